<?xml version="1.0" encoding="UTF-8"?>
<!-- The terms and conditions of the log-in (mode accept_terms of GTPLoginScreen). Parameters: url (the login
     action), language. Posts tandcflag=on when the box is ticked. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/login_page">
    <form id="termsform" name="termsform" method="post" action="{$url}">
      <input type="hidden" name="nextscreen" value="{$nextscreen}"/>
      <input type="hidden" name="company" value="{company}"/>
      <input type="hidden" name="username" value="{username}"/>
      <p><xsl:value-of select="localization:getGTPString($language, 'TERMS_AND_CONDITIONS')"/></p>
      <p><input type="checkbox" id="tandcflag" name="tandcflag"/>
        <label for="tandcflag"><xsl:value-of select="localization:getGTPString($language, 'ACCEPT_TERMS_LABEL')"/></label></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'CONTINUE')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
