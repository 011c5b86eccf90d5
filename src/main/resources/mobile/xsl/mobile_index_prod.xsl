<?xml version="1.0" encoding="UTF-8"?>
<!-- The mobile web channel's log-in page (MobileLoginScreen): company, user and password posted to the
     log-in action (parameter url); the action's answer is JSON (the user and the next log-in mode, or the message of
     the refusal). Parameters: url, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/mobile_record">
    <form id="mobileloginform" name="mobileloginform" method="post" action="{$url}">
      <p><label for="company"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_COMPANY')"/></label>
        <input type="text" id="company" name="company"/></p>
      <p><label for="username"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_USERNAME')"/></label>
        <input type="text" id="username" name="username"/></p>
      <p><label for="password"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_PASSWORD')"/></label>
        <input type="password" id="password" name="password" autocomplete="off"/></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'LOGIN_SUBMIT')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
