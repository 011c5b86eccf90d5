<?xml version="1.0" encoding="UTF-8"?>
<!-- The login form (screen GTPLogin). Parameters: url (the login action), nextscreen, action, language,
     resetPasswordUrl (the forgotten password's screen, mode-driven log-in). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="action"/>
  <xsl:param name="language"/>
  <xsl:param name="resetPasswordUrl"/>
  <xsl:template match="/login_page">
    <form id="loginform" name="loginform" method="post" action="{$url}">
      <input type="hidden" name="nextscreen" value="{$nextscreen}"/>
      <p><label for="company"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_COMPANY')"/></label>
        <input type="text" id="company" name="company" value="{company}"/></p>
      <p><label for="username"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_USERNAME')"/></label>
        <input type="text" id="username" name="username" value="{username}"/></p>
      <p><label for="password"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_PASSWORD')"/></label>
        <input type="password" id="password" name="password" autocomplete="off"/></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'LOGIN_SUBMIT')}"/></p>
    </form>
    <xsl:if test="$resetPasswordUrl != ''">
      <p><a href="{$resetPasswordUrl}"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_FORGOTTEN_PASSWORD')"/></a></p>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
