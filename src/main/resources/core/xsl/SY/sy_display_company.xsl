<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer's profile (STYLESHEET_SY_DISPLAY_COMPANY_URL): with displaymode view its display
     (BankSystemFeaturesPortlet.displayCustomerAccount), else its form (modifyCustomerAccount) whose record static_company
     (transactiondata) the save (saveCustomerAccount, CompanyHandler) reads: the company's name, address, town, country,
     base currency, contact, phone and e-mail, its authorisation settings (dual_control 01: its administration goes
     through maker/checker when makerchecker.enabled is on; authorize_own_transaction), with its abbreviated name, type, owner and language kept. The form posts
     to the screen the option, the operation SAVE_FEATURES and the customer (featureid). Parameters: option,
     nextscreen, token, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="displaymode">edit</xsl:param>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_company">
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <table id="static_company">
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_ABBV_NAME'"/><xsl:with-param name="value" select="abbv_name"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_NAME'"/><xsl:with-param name="value" select="name"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_ADDRESS'"/><xsl:with-param name="value" select="concat(address_line_1, ' ', address_line_2)"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_DOM'"/><xsl:with-param name="value" select="dom"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_COUNTRY'"/><xsl:with-param name="value" select="country"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_BASE_CURRENCY'"/><xsl:with-param name="value" select="base_cur_code"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_CONTACT_NAME'"/><xsl:with-param name="value" select="contact_name"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_PHONE'"/><xsl:with-param name="value" select="phone"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_EMAIL'"/><xsl:with-param name="value" select="email"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_DUAL_CONTROL'"/><xsl:with-param name="value" select="dual_control"/></xsl:call-template>
          <xsl:call-template name="row"><xsl:with-param name="label" select="'COMPANY_AUTHORIZE_OWN_TRANSACTION'"/><xsl:with-param name="value" select="authorize_own_transaction"/></xsl:call-template>
        </table>
      </xsl:when>
      <xsl:otherwise>
        <form id="companyform" method="post" action="{$nextscreen}" onsubmit="return companyTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="static_company">
            <input type="hidden" name="abbv_name" value="{abbv_name}"/>
            <input type="hidden" name="type" value="{type}"/>
            <input type="hidden" name="owner_id" value="{owner_id}"/>
            <input type="hidden" name="language" value="{language}"/>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_NAME'"/><xsl:with-param name="name" select="'name'"/><xsl:with-param name="value" select="name"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_ADDRESS'"/><xsl:with-param name="name" select="'address_line_1'"/><xsl:with-param name="value" select="address_line_1"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_ADDRESS'"/><xsl:with-param name="name" select="'address_line_2'"/><xsl:with-param name="value" select="address_line_2"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_DOM'"/><xsl:with-param name="name" select="'dom'"/><xsl:with-param name="value" select="dom"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_COUNTRY'"/><xsl:with-param name="name" select="'country'"/><xsl:with-param name="value" select="country"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_BASE_CURRENCY'"/><xsl:with-param name="name" select="'base_cur_code'"/><xsl:with-param name="value" select="base_cur_code"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_CONTACT_NAME'"/><xsl:with-param name="name" select="'contact_name'"/><xsl:with-param name="value" select="contact_name"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_PHONE'"/><xsl:with-param name="name" select="'phone'"/><xsl:with-param name="value" select="phone"/></xsl:call-template>
            <xsl:call-template name="field"><xsl:with-param name="label" select="'COMPANY_EMAIL'"/><xsl:with-param name="name" select="'email'"/><xsl:with-param name="value" select="email"/></xsl:call-template>
            <p><label for="dual_control"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_DUAL_CONTROL')"/></label>
              <select id="dual_control" name="dual_control">
                <option value="02"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_DUAL_CONTROL_02')"/></option>
                <option value="01"><xsl:if test="dual_control = '01'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'COMPANY_DUAL_CONTROL_01')"/></option>
              </select></p>
            <p><label for="authorize_own_transaction"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_AUTHORIZE_OWN_TRANSACTION')"/></label>
              <select id="authorize_own_transaction" name="authorize_own_transaction">
                <option value="N">N</option>
                <option value="Y"><xsl:if test="authorize_own_transaction = 'Y'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Y</option>
              </select></p>
          </fieldset>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function companyTransactionData(form) {
            function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
            var xml = '&lt;static_company&gt;', fields = form.querySelectorAll('#static_company [name]');
            for (var i = 0; i &lt; fields.length; i++) {
              xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
            }
            form.elements['transactiondata'].value = xml + '&lt;/static_company&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <tr><th><xsl:value-of select="localization:getGTPString($language, $label)"/></th><td class="{$label}"><xsl:value-of select="$value"/></td></tr>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="label"/>
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label> <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
