<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer's user as the bank sees it (STYLESHEET_SY_DISPLAY_USER_URL, BankSystemFeaturesPortlet
     .displayCustomerUserProfile): its company, login, names, e-mail, phone, language and status. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_user">
    <table id="static_user">
      <xsl:call-template name="row"><xsl:with-param name="label" select="'FEATURES_CUSTOMER'"/><xsl:with-param name="value" select="static_company/abbv_name"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="label" select="'USER_LOGIN_ID'"/><xsl:with-param name="value" select="login_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="label" select="'USER_FIRST_NAME'"/><xsl:with-param name="value" select="first_name"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="label" select="'USER_LAST_NAME'"/><xsl:with-param name="value" select="last_name"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="label" select="'USER_EMAIL'"/><xsl:with-param name="value" select="email"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="label" select="'USER_PHONE'"/><xsl:with-param name="value" select="phone"/></xsl:call-template>
    </table>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <tr><th><xsl:value-of select="localization:getGTPString($language, $label)"/></th><td><xsl:value-of select="$value"/></td></tr>
  </xsl:template>
</xsl:stylesheet>
