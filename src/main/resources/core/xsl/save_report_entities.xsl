<?xml version="1.0" encoding="UTF-8"?>
<!-- The entities a designed report is shown to (ReportDesignerPortlet.saveReport; STYLESHEET_SAVE_REPORT_ENTITIES_URL):
     a P310 row (key_1 the report, key_2 its name, key_3 the entity) per entities/entity of the posted report_record,
     which the report lists read (ReportDesignerListPortlet); a report with no entity gives no row and shows to all. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml"/>
  <xsl:param name="language"/>
  <xsl:template match="/report_record">
    <parameters>
      <xsl:variable name="record" select="."/>
      <xsl:for-each select="entities/entity[normalize-space(.) != '']">
        <parameter_data>
          <brch_code>00001</brch_code>
          <parm_id>P310</parm_id>
          <key_1><xsl:value-of select="$record/reportId"/></key_1>
          <key_2><xsl:value-of select="$record/name"/></key_2>
          <key_3><xsl:value-of select="normalize-space(.)"/></key_3>
        </parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
