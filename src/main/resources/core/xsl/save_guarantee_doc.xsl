<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted template (a guarantee or a standbyLC, from the form of guarantee.xsl) into its parameter row
     (STYLESHEET_SAVE_GUARANTEE_DOC_URL, read by ParameterHandler): P226 for a guarantee, P799 for a standby LC; KEY_1 the
     name; DATA_1 the type, DATA_2 the description, DATA_3 active, DATA_4 standard (for all customers), DATA_6 the text
     type (02: DATA_7 is the text, which the portlet keeps in GTP_GUARANTEE_TEXT), DATA_8 the specimen name, DATA_9 the
     specimen document, DATA_11 the stylesheet and specimen file name; "**" when empty. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/guarantee | /standbyLC">
    <parameter_data>
      <brch_code>00001</brch_code>
      <company_id><xsl:value-of select="company_id"/></company_id>
      <parm_id><xsl:choose><xsl:when test="name() = 'guarantee'">P226</xsl:when><xsl:otherwise>P799</xsl:otherwise></xsl:choose></parm_id>
      <key_1><xsl:value-of select="name_"/></key_1>
      <data_1><xsl:call-template name="value"><xsl:with-param name="v" select="type_code"/></xsl:call-template></data_1>
      <data_2><xsl:call-template name="value"><xsl:with-param name="v" select="description"/></xsl:call-template></data_2>
      <data_3><xsl:choose><xsl:when test="activated = 'N'">N</xsl:when><xsl:otherwise>Y</xsl:otherwise></xsl:choose></data_3>
      <data_4><xsl:choose><xsl:when test="standard = 'N'">N</xsl:when><xsl:otherwise>Y</xsl:otherwise></xsl:choose></data_4>
      <data_6><xsl:call-template name="value"><xsl:with-param name="v" select="text_type_code"/></xsl:call-template></data_6>
      <data_7><xsl:call-template name="value"><xsl:with-param name="v" select="bg_document | si_document"/></xsl:call-template></data_7>
      <data_8><xsl:call-template name="value"><xsl:with-param name="v" select="specimen_name"/></xsl:call-template></data_8>
      <data_9><xsl:call-template name="value"><xsl:with-param name="v" select="document_id"/></xsl:call-template></data_9>
      <data_11><xsl:call-template name="value"><xsl:with-param name="v" select="auto_specimen_name"/></xsl:call-template></data_11>
    </parameter_data>
  </xsl:template>
  <xsl:template name="value">
    <xsl:param name="v"/>
    <xsl:choose><xsl:when test="normalize-space($v) != ''"><xsl:value-of select="$v"/></xsl:when><xsl:otherwise>**</xsl:otherwise></xsl:choose>
  </xsl:template>
</xsl:stylesheet>
