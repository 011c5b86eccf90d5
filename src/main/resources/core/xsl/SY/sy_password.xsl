<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer user's password set by the bank (STYLESHEET_SY_PASSWORD_URL, BankSystemFeaturesPortlet.modifyCustomerUserAuthentication
     and, for the customer's administrator, modifyCustomerAuthentication / saveCustomerAuthentication):
     static_user with the user's fields and its company (static_company). The form posts the new password twice as
     transactiondata (a static_user with password_value and password_confirm, read by UserHandler for
     saveCustomerUserAuthentication) with the operation SAVE_FEATURES, the login (featureid) and the company.
     Parameters: option, nextscreen, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_user">
    <form id="passwordform" method="post" action="{$nextscreen}" onsubmit="return passwordTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="featureid" value="{login_id}"/>
      <input type="hidden" name="company" value="{static_company/abbv_name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="static_company/abbv_name"/> / <xsl:value-of select="login_id"/> - <xsl:value-of select="first_name"/><xsl:text> </xsl:text><xsl:value-of select="last_name"/></p>
      <fieldset id="static_user">
        <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'NEW_PASSWORD')"/></label> <input type="password" id="password_value" name="password_value"/></p>
        <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'CONFIRM_PASSWORD')"/></label> <input type="password" id="password_confirm" name="password_confirm"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'USER_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function passwordTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        form.elements['transactiondata'].value = '&lt;static_user&gt;&lt;password_value&gt;' + esc(form.elements['password_value'].value)
          + '&lt;/password_value&gt;&lt;password_confirm&gt;' + esc(form.elements['password_confirm'].value) + '&lt;/password_confirm&gt;&lt;/static_user&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
