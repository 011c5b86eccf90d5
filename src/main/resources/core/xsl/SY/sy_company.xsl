<?xml version="1.0" encoding="UTF-8"?>
<!-- The new customer form (STYLESHEET_SY_COMPANY_URL, BankSystemFeaturesPortlet.addCustomerAccount): the fields that
     the save (saveNewCustomerAccount, CompanyHandler) reads from the posted record static_company (transactiondata):
     the company's abbreviated name, name, country, currency, type and owner (the bank), and the creation of its
     administrator with the password typed twice. The form posts to the screen the option and the operation
     SAVE_ACCOUNT (url/module_bsf.xml: the code's save of a new account, token-checked). Parameters: option, nextscreen, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_company">
    <form id="companyform" method="post" action="{$nextscreen}" onsubmit="return companyTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_ACCOUNT"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_company">
        <input type="hidden" name="type" value="{type}"/>
        <input type="hidden" name="owner_id" value="{owner_id}"/>
        <input type="hidden" name="language" value="{language}"/>
        <input type="hidden" name="base_cur_code" value="{base_cur_code}"/>
        <p><label for="abbv_name"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ABBV_NAME')"/></label> <input type="text" id="abbv_name" name="abbv_name" value=""/></p>
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_NAME')"/></label> <input type="text" id="name" name="name" value=""/></p>
        <p><label for="country"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_COUNTRY')"/></label> <input type="text" id="country" name="country" value="{country}"/></p>
        <p><label><input type="checkbox" name="create_admin" value="Y" checked="checked"/><xsl:value-of select="localization:getGTPString($language, 'COMPANY_CREATE_ADMIN')"/></label></p>
        <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ADMIN_PASSWORD')"/></label> <input type="password" id="password_value" name="password_value" value=""/></p>
        <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ADMIN_PASSWORD_CONFIRM')"/></label> <input type="password" id="password_confirm" name="password_confirm" value=""/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function companyTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;static_company&gt;', fields = form.querySelectorAll('#static_company [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          if (fields[i].type != 'checkbox' || fields[i].checked) {
            xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
          }
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_company&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
