<?xml version="1.0" encoding="UTF-8"?>
<!-- The new password of the forgotten password (screen GTPResetPassword, mode change_password, after the questions).
     Parameters: url (the action GTPResetPasswordUser), token, language, pb_min and pb_max (the password's length).
     Posts the new password twice (password_value, password_confirm). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="pb_min"/>
  <xsl:param name="pb_max"/>
  <xsl:template match="/reset_password_page">
    <form id="changepasswordform" name="changepasswordform" method="post" action="{$url}">
      <input type="hidden" name="token" value="{$token}"/>
      <p><xsl:value-of select="company"/> / <xsl:value-of select="username"/></p>
      <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'NEW_PASSWORD')"/></label>
        <input type="password" id="password_value" name="password_value" autocomplete="off" maxlength="{$pb_max}"/></p>
      <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'CONFIRM_PASSWORD')"/></label>
        <input type="password" id="password_confirm" name="password_confirm" autocomplete="off" maxlength="{$pb_max}"/></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'CHANGE_PASSWORD')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
