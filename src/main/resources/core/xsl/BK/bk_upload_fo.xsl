<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of the report of an uploaded bulk payment file (BulkUploadFileDetailsReportingPopupPortlet.getErrorLog, option
     PDF_BK_UPLOAD_DETAILS of the report's "Export as": STYLESHEET_BK_UPLOAD_FO_URL): XSL-FO of what the report
     (bk_file_upload_details.xsl) shows, as the transactions' PDF (trade/xsl/details_fo.xsl): each field of the upload
     (se_tnx_record) that holds a value, then those of each error of the file, its bulks and lines (error_log/errors).
     Parameters: systemDate. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:import href="../../../trade/xsl/details_fo.xsl"/>
  <xsl:template match="/bulk_upload_file_details">
    <xsl:for-each select="se_tnx_record">
      <xsl:call-template name="fo-page">
        <xsl:with-param name="rows" select=".//*[not(*)][normalize-space(.) != ''][not(ancestor-or-self::original_xml)][local-name() != 'token']
            | ../error_log/errors//*[not(*)][normalize-space(.) != '']"/>
      </xsl:call-template>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
