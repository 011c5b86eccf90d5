<?xml version="1.0" encoding="UTF-8"?>
<!-- The display of a role (STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL: CSFRoleMCPortlet.displayRoleMC, BSFRoleMCPortlet and
     BankSystemFeaturesPortlet's role displays): role_record with the role (name, role_description) and, from the bank's
     displays, the permissions it holds (existing_permissions/permission/name). Read only: nothing is posted.
     Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/role_record">
    <h2><xsl:value-of select="localization:getGTPString($language, 'FEATURES_ROLE')"/>: <xsl:value-of select="role/name"/></h2>
    <p><xsl:value-of select="localization:getGTPString($language, 'ROLE_DESCRIPTION')"/>
      <xsl:text> </xsl:text><span id="role_description"><xsl:value-of select="role/role_description"/></span></p>
    <xsl:if test="existing_permissions/permission">
      <ul id="permissions">
        <xsl:for-each select="existing_permissions/permission">
          <li><xsl:value-of select="name"/></li>
        </xsl:for-each>
      </ul>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
