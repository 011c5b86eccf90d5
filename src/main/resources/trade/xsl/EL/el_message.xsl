<?xml version="1.0" encoding="UTF-8"?>
<!-- A message to the bank on an export letter of credit (STYLESHEET_EL_MESSAGE_URL, a transaction 13 opened on the
     advised LC): its free format text; the LC goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="el_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/el_tnx_record">
    <xsl:call-template name="el-form">
      <xsl:with-param name="shown" select="' free_format_text '"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
