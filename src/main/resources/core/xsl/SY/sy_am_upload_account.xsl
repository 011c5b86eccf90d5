<?xml version="1.0" encoding="UTF-8"?>
<!-- The MT940 upload form of an account held with another bank (AccountsManagementPortlet.UploadMT940Data: the
     account's fields under one root): it posts the file mt940file (multipart) with the account's accountid and the
     operation SAVE_MT940 (AccountsManagementPortlet.SaveMT940Data). Parameters: servletPath, language, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="token"/>
  <xsl:template match="/*">
    <form id="mt940form" method="post" enctype="multipart/form-data" action="{$servletPath}/screen/CustomerSystemFeaturesScreen">
      <input type="hidden" name="option" value="OTHER_ACCOUNT_MAINTENANCE"/>
      <input type="hidden" name="operation" value="SAVE_MT940"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="accountid" value="{account_id}"/>
      <p><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_ACCOUNT_NO')"/>: <xsl:value-of select="account_no"/>
        <xsl:text> </xsl:text><xsl:value-of select="description"/></p>
      <p><label for="mt940file"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_MT940_FILE')"/></label>
        <xsl:text> </xsl:text><input type="file" id="mt940file" name="mt940file"/></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_UPLOAD')"/></button></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
