<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted counterparty file upload (counterparty_upload, built by the form of SY/sy_customer_counterparty_upload.xsl)
     into the bulk object that CounterpartyUploadFile reads (STYLESHEET_COUNTRPARTY_UPLOAD_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/counterparty_upload">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.CounterpartyUpload>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.CounterpartyUpload>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
