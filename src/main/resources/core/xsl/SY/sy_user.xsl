<?xml version="1.0" encoding="UTF-8"?>
<!-- A user opened for a change (STYLESHEET_SY_USER_URL; a customer's user by the bank:
     BankSystemFeaturesPortlet.modifyCustomerUserProfile; a new one, without login, by addCustomerUserProfile, with its
     login and password twice, posted with SUBMIT_FEATURES for saveNewCustomerUserProfile / UserHandler.processNewUser): the fields that the save (saveCustomerUserProfile,
     UserHandler.processUser) reads from the posted record static_user (transactiondata): names, e-mail and phone, with
     the user's language, time zone and status kept. The form posts to the screen the option, the operation
     SAVE_FEATURES, the login (featureid) and its company (static_company). Parameters: option, nextscreen, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_user">
    <form id="userform" method="post" action="{$nextscreen}" onsubmit="return userTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <!-- a new user (addCustomerUserProfile, no login yet) is saved by SUBMIT_FEATURES (saveNewCustomerUserProfile) -->
      <input type="hidden" name="operation" value="SAVE_FEATURES">
        <xsl:if test="login_id = ''"><xsl:attribute name="value">SUBMIT_FEATURES</xsl:attribute></xsl:if>
      </input>
      <input type="hidden" name="featureid" value="{login_id}"/>
      <input type="hidden" name="company" value="{static_company/abbv_name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'USER_LOGIN_ID')"/>: <xsl:value-of select="login_id"/></p>
      <fieldset id="static_user">
        <input type="hidden" name="language" value="{language}"/>
        <input type="hidden" name="time_zone" value="{time_zone}"/>
        <!-- an existing user's status is kept; a new user has none (saveNewCustomerUserProfile makes it active) -->
        <xsl:if test="actv_flag != '' and login_id != ''"><input type="hidden" name="actv_flag" value="{actv_flag}"/></xsl:if>
        <xsl:if test="login_id = ''">
          <p><label for="login_id"><xsl:value-of select="localization:getGTPString($language, 'USER_LOGIN_ID')"/></label> <input type="text" id="login_id" name="login_id"/></p>
          <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'USER_PASSWORD')"/></label> <input type="password" id="password_value" name="password_value"/></p>
          <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'USER_PASSWORD_CONFIRM')"/></label> <input type="password" id="password_confirm" name="password_confirm"/></p>
        </xsl:if>
        <p><label for="first_name"><xsl:value-of select="localization:getGTPString($language, 'USER_FIRST_NAME')"/></label> <input type="text" id="first_name" name="first_name" value="{first_name}"/></p>
        <p><label for="last_name"><xsl:value-of select="localization:getGTPString($language, 'USER_LAST_NAME')"/></label> <input type="text" id="last_name" name="last_name" value="{last_name}"/></p>
        <p><label for="email"><xsl:value-of select="localization:getGTPString($language, 'USER_EMAIL')"/></label> <input type="text" id="email" name="email" value="{email}"/></p>
        <p><label for="phone"><xsl:value-of select="localization:getGTPString($language, 'USER_PHONE')"/></label> <input type="text" id="phone" name="phone" value="{phone}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'USER_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function userTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;static_user&gt;', fields = form.querySelectorAll('#static_user [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_user&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
