<?xml version="1.0" encoding="UTF-8"?>
<!-- An entity of a customer as the bank maintains it (STYLESHEET_SY_ENTITY_URL, BankSystemFeaturesPortlet
     .addCustomerEntity, modifyCustomerEntity and, with displaymode view, displayCustomerEntity): entity_record/entity.
     The form posts the entity as transactiondata (an entity_record of its fields, which static_entity_save.xsl reads for
     saveCustomerEntity) with the operation SAVE_FEATURES, the customer (company) and, for an entity opened for a change,
     its abbreviated name as old_abbv_name. Parameters: nextscreen, option, company, token, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="company"/>
  <xsl:param name="token"/>
  <xsl:param name="displaymode">edit</xsl:param>

  <xsl:template match="/entity_record">
    <xsl:variable name="entity" select="entity"/>
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <table id="entity">
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_ABBV_NAME'"/><xsl:with-param name="value" select="$entity/abbv_name"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_NAME'"/><xsl:with-param name="value" select="$entity/name"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_ADDRESS'"/><xsl:with-param name="value" select="concat($entity/address_line_1, ' ', $entity/address_line_2)"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_CITY'"/><xsl:with-param name="value" select="$entity/dom"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_COUNTRY'"/><xsl:with-param name="value" select="$entity/country"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'XSL_ENTITY_EMAIL'"/><xsl:with-param name="value" select="$entity/contact_email"/></xsl:call-template>
        </table>
      </xsl:when>
      <xsl:otherwise>
        <form id="entityform" method="post" action="{$nextscreen}" onsubmit="return entityTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="company" value="{$company}"/>
          <input type="hidden" name="old_abbv_name" value="{$entity/entity_id[. != '']/../abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="entity_record">
            <input type="hidden" name="company_id" value="{$entity/company_id}"/>
            <input type="hidden" name="company_abbv_name" value="{$entity/company_abbv_name}"/>
            <input type="hidden" name="brch_code" value="{$entity/brch_code}"/>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_ABBV_NAME'"/><xsl:with-param name="name" select="'abbv_name'"/><xsl:with-param name="value" select="$entity/abbv_name"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_NAME'"/><xsl:with-param name="name" select="'name'"/><xsl:with-param name="value" select="$entity/name"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_ADDRESS'"/><xsl:with-param name="name" select="'address_line_1'"/><xsl:with-param name="value" select="$entity/address_line_1"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_ADDRESS'"/><xsl:with-param name="name" select="'address_line_2'"/><xsl:with-param name="value" select="$entity/address_line_2"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_CITY'"/><xsl:with-param name="name" select="'dom'"/><xsl:with-param name="value" select="$entity/dom"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_COUNTRY'"/><xsl:with-param name="name" select="'country'"/><xsl:with-param name="value" select="$entity/country"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'XSL_ENTITY_EMAIL'"/><xsl:with-param name="name" select="'contact_email'"/><xsl:with-param name="value" select="$entity/contact_email"/></xsl:call-template>
          </fieldset>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function entityTransactionData(form) {
            function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
            var xml = '&lt;entity_record&gt;', fields = form.querySelectorAll('#entity_record [name]');
            for (var i = 0; i &lt; fields.length; i++) {
              xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
            }
            form.elements['transactiondata'].value = xml + '&lt;/entity_record&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <tr><th><xsl:value-of select="localization:getGTPString($language, $label)"/></th><td><xsl:value-of select="$value"/></td></tr>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label> <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
