<?xml version="1.0" encoding="UTF-8"?>
<!-- The company's document parameters of the reports' PDF (ReportDesignerPortlet.saveParameters;
     STYLESHEET_SAVE_PARAMETER_REPORT_URL) from the report_parameters_record that parameter_report.xsl posts: the P060
     row (the portlet sets the company) with data_1 to data_6, ** for a field left empty (ViewerPDF skips those). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml"/>
  <xsl:param name="language"/>
  <xsl:template match="/report_parameters_record">
    <parameters>
      <parameter_data>
        <brch_code>00001</brch_code>
        <parm_id>P060</parm_id>
        <xsl:for-each select="data_1 | data_2 | data_3 | data_4 | data_5 | data_6">
          <xsl:element name="{local-name()}">
            <xsl:choose>
              <xsl:when test="normalize-space(.) = ''">**</xsl:when>
              <xsl:otherwise><xsl:value-of select="normalize-space(.)"/></xsl:otherwise>
            </xsl:choose>
          </xsl:element>
        </xsl:for-each>
      </parameter_data>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
