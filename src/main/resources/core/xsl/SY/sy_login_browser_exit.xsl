<?xml version="1.0" encoding="UTF-8"?>
<!-- Continue in a new session (mode browser_exit of GTPLoginScreen, SingleSessionModeHandler): the user's other session
     has been closed (the screen's message); the button goes on with the log-in in this session. Parameters: url (the
     login action), language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/login_page">
    <form id="browserexitform" name="browserexitform" method="post" action="{$url}">
      <input type="hidden" name="nextscreen" value="{$nextscreen}"/>
      <input type="hidden" name="company" value="{company}"/>
      <input type="hidden" name="username" value="{username}"/>
      <input type="hidden" name="mode" value="browser_exit"/>
      <p><xsl:value-of select="company"/> / <xsl:value-of select="username"/></p>
      <p><input type="submit" id="continue_new_session" value="{localization:getGTPString($language, 'CONTINUE')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
