<?xml version="1.0" encoding="UTF-8"?>
<!-- The password change of a customer user's first log-in through the QA log-in (GTPLoginQA, GTPLoginUserQA and
     ChangePasswordQAModeHandler: mode change_password_qa). Parameters: url (the login action), language, pb_min and
     pb_max (the password's length). Posts the current password, the new one twice (password, password_value,
     password_confirm) and the user's contact details (phone, email). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="url"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="pb_min"/>
  <xsl:param name="pb_max"/>
  <xsl:template match="/login_page">
    <form id="changepasswordform" name="changepasswordform" method="post" action="{$url}">
      <input type="hidden" name="nextscreen" value="{$nextscreen}"/>
      <input type="hidden" name="mode" value="change_password_qa"/>
      <input type="hidden" name="company" value="{company}"/>
      <input type="hidden" name="username" value="{username}"/>
      <p><xsl:value-of select="company"/> / <xsl:value-of select="username"/></p>
      <p><label for="password"><xsl:value-of select="localization:getGTPString($language, 'OLD_PASSWORD')"/></label>
        <input type="password" id="password" name="password" autocomplete="off"/></p>
      <p><label for="password_value"><xsl:value-of select="localization:getGTPString($language, 'NEW_PASSWORD')"/></label>
        <input type="password" id="password_value" name="password_value" autocomplete="off" maxlength="{$pb_max}"/></p>
      <p><label for="password_confirm"><xsl:value-of select="localization:getGTPString($language, 'CONFIRM_PASSWORD')"/></label>
        <input type="password" id="password_confirm" name="password_confirm" autocomplete="off" maxlength="{$pb_max}"/></p>
      <p><label for="phone"><xsl:value-of select="localization:getGTPString($language, 'USER_PHONE')"/></label>
        <input type="text" id="phone" name="phone" value="{phone}"/></p>
      <p><label for="email"><xsl:value-of select="localization:getGTPString($language, 'USER_EMAIL')"/></label>
        <input type="text" id="email" name="email" value="{email}"/></p>
      <p><input type="submit" value="{localization:getGTPString($language, 'CHANGE_PASSWORD')}"/></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
