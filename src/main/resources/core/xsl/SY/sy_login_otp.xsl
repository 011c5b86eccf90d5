<?xml version="1.0" encoding="UTF-8"?>
<!-- One-time password at log-in, first step (mode otp_auth of GTPLoginScreen, OtpHandler): the button has the
     one-time password sent to the user's e-mail address (MultiFactorAuthenticationService). Parameters: url (the login
     action), language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/login_page">
    <form id="otpform" name="otpform" method="post" action="{$url}">
      <input type="hidden" name="company" value="{company}"/>
      <input type="hidden" name="username" value="{username}"/>
      <p><xsl:value-of select="company"/> / <xsl:value-of select="username"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'LOGIN_OTP_SEND_INFO')"/></p>
      <p><input type="submit" id="send_otp" value="{localization:getGTPString($language, 'LOGIN_OTP_SEND')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
