<?xml version="1.0" encoding="UTF-8"?>
<!-- One-time password at log-in, second step (mode otp_auth_validate of GTPLoginScreen, OtpValidateHandler): the user
     types the one-time password received by e-mail (field password, which the check reads). Parameters: url (the login
     action), language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/login_page">
    <form id="otpvalidateform" name="otpvalidateform" method="post" action="{$url}">
      <input type="hidden" name="company" value="{company}"/>
      <input type="hidden" name="username" value="{username}"/>
      <p><xsl:value-of select="company"/> / <xsl:value-of select="username"/></p>
      <p><label for="otp"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_OTP_PROMPT')"/></label>
        <input type="password" id="otp" name="password" autocomplete="off"/></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'LOGIN_SUBMIT')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
