<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted beneficiary advice template (beneficiary_advice, built by the form of beneficiary_advice.xsl) into the
     large parameter P115 that LargeParameterHandler reads (STYLESHEET_SAVE_BENEFICIARY_ADVICE_TEMPLATE_URL): KEY_1 the
     template, KEY_2 its description, KEY_3 Y when it is for all customers; one data row per column: DATA_1 its position,
     DATA_2 its label, DATA_3 its type, DATA_4 its alignment, DATA_5 its width. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/beneficiary_advice">
    <parameter_data>
      <brch_code>00001</brch_code>
      <parm_id>P115</parm_id>
      <key_1><xsl:value-of select="templateId"/></key_1>
      <key_2><xsl:value-of select="description"/></key_2>
      <key_3><xsl:choose><xsl:when test="all_entities = 'Y'">Y</xsl:when><xsl:otherwise>N</xsl:otherwise></xsl:choose></key_3>
      <xsl:for-each select="column[label != '']">
        <data>
          <data_1><xsl:value-of select="position()"/></data_1>
          <data_2><xsl:value-of select="label"/></data_2>
          <data_3><xsl:value-of select="type"/></data_3>
          <data_4><xsl:value-of select="alignment"/></data_4>
          <data_5><xsl:value-of select="width"/></data_5>
        </data>
      </xsl:for-each>
    </parameter_data>
  </xsl:template>
</xsl:stylesheet>
