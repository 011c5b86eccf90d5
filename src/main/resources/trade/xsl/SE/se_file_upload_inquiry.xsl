<?xml version="1.0" encoding="UTF-8"?>
<!-- The inquiry of a file uploaded to the bank (SecureEmailPortlet.openExistingSEFileUpload:
     STYLESHEET_SE_FILE_UPLOAD_INQUIRY_URL): the secure e-mail of sub product ULOAD as the bank holds it (the master
     record): its reference, the entity, the type of the file (upload_file_type), the date it was sent and the status the
     bank reported (prod_stat_code, N005). Read only. Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/se_tnx_record">
    <table id="se_file_upload_inquiry">
      <tr><td><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/></td><td><xsl:value-of select="ref_id"/></td></tr>
      <tr><td><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></td><td><xsl:value-of select="entity"/></td></tr>
      <tr><td><xsl:value-of select="localization:getGTPString($language, 'SE_ULOAD_FILE_TYPE')"/></td><td><xsl:value-of select="upload_file_type"/></td></tr>
      <tr><td><xsl:value-of select="localization:getGTPString($language, 'SE_INP_DTTM')"/></td><td><xsl:value-of select="appl_date"/></td></tr>
      <tr><td><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></td><td><xsl:value-of select="localization:getDecode($language, 'N005', prod_stat_code)"/></td></tr>
    </table>
  </xsl:template>
</xsl:stylesheet>
