<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of one of the bank's beneficiaries (TradeAdminPortlet.addBeneficiaries, modifyBeneficiaries:
     static_beneficiary with its fields; beneficiary_id empty until it is saved): it posts the beneficiary as
     transactiondata (a static_beneficiary of the fields of the fieldset static_beneficiary, in their order) with
     operation SAVE_FEATURES. The form of one of its banks (addBanks, modifyBanks: static_bank, with the currencies
     offered, avail_cur_details, and those it is correspondent for, existing_cur_details) the same way, with the
     currencies ticked as correspondent_cur_code and, for a bank that exists, featureid. Parameters: servletPath,
     language, nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:template match="/static_beneficiary">
    <form id="beneficiaryform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return beneficiaryTransactionData(this)">
      <input type="hidden" name="option">
        <xsl:attribute name="value"><xsl:choose><xsl:when test="$option != ''"><xsl:value-of select="$option"/></xsl:when><xsl:otherwise>BENEFICIARIES_MAINTENANCE</xsl:otherwise></xsl:choose></xsl:attribute>
      </input>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_beneficiary">
        <input type="hidden" name="beneficiary_id" value="{beneficiary_id}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">abbv_name</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="abbv_name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">name</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">address_line_1</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="address_line_1"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">dom</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_CITY</xsl:with-param><xsl:with-param name="value" select="dom"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">country</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="country"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">contact_name</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_CONTACT</xsl:with-param><xsl:with-param name="value" select="contact_name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">email</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_EMAIL</xsl:with-param><xsl:with-param name="value" select="email"/></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function beneficiaryTransactionData(form) {
        var xml = '&lt;static_beneficiary&gt;', fields = document.querySelectorAll('#static_beneficiary input');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_beneficiary&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template match="/static_bank">
    <form id="bankform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return bankTransactionData(this)">
      <input type="hidden" name="option">
        <xsl:attribute name="value"><xsl:choose><xsl:when test="$option != ''"><xsl:value-of select="$option"/></xsl:when><xsl:otherwise>BANKS_MAINTENANCE</xsl:otherwise></xsl:choose></xsl:attribute>
      </input>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <!-- only a bank that exists (modifyBanks hands on the currencies it holds) is posted with its id: a new one is
           checked against the names in use -->
      <xsl:if test="existing_cur_details"><input type="hidden" name="featureid" value="{bank_id}"/></xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_bank">
        <input type="hidden" name="bank_id" value="{bank_id}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">abbv_name</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="abbv_name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">name</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">address_line_1</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="address_line_1"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">dom</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_CITY</xsl:with-param><xsl:with-param name="value" select="dom"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">country</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="country"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">iso_code</xsl:with-param><xsl:with-param name="label">XSL_BANK_BIC</xsl:with-param><xsl:with-param name="value" select="iso_code"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">email</xsl:with-param><xsl:with-param name="label">XSL_BANKBENEFICIARY_EMAIL</xsl:with-param><xsl:with-param name="value" select="email"/></xsl:call-template>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_BANK_CORRESPONDENT')"/>:
          <xsl:for-each select="existing_cur_details/currency_details">
            <label><input type="checkbox" name="correspondent_cur_code" value="{cur_code}" checked="checked"/><xsl:value-of select="cur_code"/></label>
          </xsl:for-each>
          <xsl:for-each select="avail_cur_details/currency_details">
            <label><input type="checkbox" name="correspondent_cur_code" value="{cur_code}"/><xsl:value-of select="cur_code"/></label>
          </xsl:for-each>
        </p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function bankTransactionData(form) {
        var xml = '&lt;static_bank&gt;', fields = document.querySelectorAll('#static_bank input');
        for (var i = 0; i &lt; fields.length; i++) {
          if (fields[i].type == 'checkbox' &amp;&amp; !fields[i].checked) { continue; }
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_bank&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
