<?xml version="1.0" encoding="UTF-8"?>
<!-- The re-authentication asked before a submission (Ajax ReAuthenticationAjax, when the type GTPSecurityCheck.getReAuthType
     gives for the transaction is not 01). Parameters: reauth_type (DATA_1 of P998, e.g. PASSWORD), language. The page adds
     the field reauth_password to the transaction it posts. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="reauth_type"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/">
    <div id="reauthentication" class="{$reauth_type}">
      <p><xsl:value-of select="localization:getGTPString($language, concat('REAUTHENTICATION_', $reauth_type))"/></p>
      <p><label for="reauth_password"><xsl:value-of select="localization:getGTPString($language, 'LOGIN_PASSWORD')"/></label>
        <input type="password" id="reauth_password" name="reauth_password" autocomplete="off"/></p>
    </div>
  </xsl:template>
</xsl:stylesheet>
