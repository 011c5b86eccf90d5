<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted MT940 statement file upload (statement_upload, built by the form of SY/sy_external_accounts_upload_mc.xsl)
     into the bulk object that ExternalAccountStatementUploadFile reads: one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/statement_upload">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
