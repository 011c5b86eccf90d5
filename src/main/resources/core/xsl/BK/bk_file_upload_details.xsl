<?xml version="1.0" encoding="UTF-8"?>
<!-- The report of an uploaded bulk payment file (BulkUploadFileDetailsReportingPopupPortlet.getErrorLog:
     STYLESHEET_BK_FILE_UPLOAD_DETAILS): the upload (se_tnx_record: its reference, status, the bulks it gave,
     upload_resulting_bulk) and the errors of the file, its bulks and lines (error_log/errors: line, column, code and
     text). Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/bulk_upload_file_details">
    <xsl:variable name="se" select="se_tnx_record"/>
    <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="$se/ref_id"/></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_STATUS')"/>: <xsl:value-of select="localization:getDecode($language, 'N005', $se/prod_stat_code)"/></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_RESULTING_BULKS')"/>: <xsl:value-of select="$se/upload_resulting_bulk"/></p>
    <table id="upload_errors" border="1">
      <tr>
        <th><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_LINE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_COLUMN')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_ERROR_CODE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_ERROR')"/></th>
      </tr>
      <xsl:for-each select="error_log/errors/*">
        <tr><td><xsl:value-of select="line_number"/></td><td><xsl:value-of select="column_number"/></td>
          <td><xsl:value-of select="error_code"/></td><td><xsl:value-of select="error_value"/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
