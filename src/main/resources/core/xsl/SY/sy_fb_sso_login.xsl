<?xml version="1.0" encoding="UTF-8"?>
<!-- The log-in screen of the FB single sign-on (FBSSOModeHandler, fusionbanking.sso.enabled): no fields, the
     button posts to the log-in action (FBSSOLoginAction), which sends the browser to the single sign-on's log-in page.
     Parameters: url (the login action), nextscreen, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="language"/>
  <xsl:template match="/">
    <form id="fbssologinform" name="loginform" method="post" action="{$url}">
      <input type="hidden" name="nextscreen" value="{$nextscreen}"/>
      <p><input type="submit" value="{localization:getGTPString($language, 'LOGIN_FB_SSO_SUBMIT')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
