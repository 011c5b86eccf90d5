<?xml version="1.0" encoding="UTF-8"?>
<!-- The re-authentication dialog of the list screens (Ajax ReAuthenticationAjax with reauth_operation GET_REAUTH_DIALOG,
     ReauthTool.getReAuthDialog): asked before the transactions selected in a list are submitted (RunSubmission with
     list_keys), whose re-authentication reads the field reauth_password posted with them. Input: <reauthentication/>;
     parameter language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/">
    <div id="reauthenticationDialog">
      <p><label for="reauth_password"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_PASSWORD')"/></label>
        <input type="password" id="reauth_password" name="reauth_password" autocomplete="off"/></p>
    </div>
  </xsl:template>
</xsl:stylesheet>
