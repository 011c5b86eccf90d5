<?xml version="1.0" encoding="UTF-8"?>
<!-- The display of a subscription package (STYLESHEET_SY_SUBSCRIPTION_PACKAGE_URL,
     BSFSubscriptionPackagePortlet.displaySubscriptionPackageMC, the row's Display): subscription_package_record with the
     package's fields and, in group_record, the roles it holds (existing_roles), shown as text; nothing is posted.
     Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/subscription_package_record">
    <xsl:variable name="package" select="subscription_package"/>
    <h2><xsl:value-of select="localization:getGTPString($language, 'FEATURES_SUBSCRIPTION_PACKAGE')"/>: <xsl:value-of select="$package/subscription_code"/></h2>
    <p><xsl:value-of select="localization:getGTPString($language, 'SUBSCRIPTION_PACKAGE_DESCRIPTION')"/>: <span id="subscription_description"><xsl:value-of select="$package/subscription_description"/></span></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'SUBSCRIPTION_PACKAGE_CHARGE')"/>: <span id="charging_amt"><xsl:value-of select="$package/charging_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="$package/standard_charge"/></span></p>
    <ul id="roles">
      <xsl:for-each select="group_record/existing_roles/role"><li><xsl:value-of select="name"/></li></xsl:for-each>
    </ul>
  </xsl:template>
</xsl:stylesheet>
