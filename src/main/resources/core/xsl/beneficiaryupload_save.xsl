<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted beneficiary file upload (beneficiary_upload, built by the form of SY/sy_customer_beneficiary_upload_mc.xsl)
     into the bulk object that BeneficiaryUploadFile reads (STYLESHEET_BENEFICIARYUPLOAD_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/beneficiary_upload">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.BeneficiaryUpload>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.BeneficiaryUpload>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
