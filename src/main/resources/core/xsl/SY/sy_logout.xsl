<?xml version="1.0" encoding="UTF-8"?>
<!-- The page after log-out (screen MPLogout). Parameters: homeAction (the login screen), language, loginDetails and,
     when it is true, loginTime, logoutTime and duration of the session that ended. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="homeAction"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="loginDetails"/>
  <xsl:param name="loginTime"/>
  <xsl:param name="logoutTime"/>
  <xsl:param name="duration"/>
  <xsl:template match="/login_page">
    <div id="logout">
      <p><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_LOGIN_OUT')"/></p>
      <xsl:if test="$loginDetails = 'true'">
        <p><xsl:value-of select="localization:getGTPString($language, 'LOGIN_TIME')"/>: <xsl:value-of select="$loginTime"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LOGOUT_TIME')"/>: <xsl:value-of select="$logoutTime"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SESSION_DURATION')"/>: <xsl:value-of select="$duration"/></p>
      </xsl:if>
      <p><a href="{$homeAction}"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_AGAIN')"/></a></p>
    </div>
  </xsl:template>
</xsl:stylesheet>
