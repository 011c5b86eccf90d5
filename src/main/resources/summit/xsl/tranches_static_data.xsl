<?xml version="1.0" encoding="UTF-8"?>
<!-- Static data of the derivatives system (s_base:GetStaticData, SummitStaticDataLoaderDaemon) as the rows of
     parameter P233 that SummitStaticDataService reads: one parameter_data per /Response/Tranches/Tranche element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <parameters>
      <xsl:for-each select="/Response/Tranches/Tranche">
        <parameter_data><brch_code>00001</brch_code><company_id>**</company_id><parm_id>P233</parm_id><key_1><xsl:value-of select="Entity"/></key_1><key_2><xsl:value-of select="Id"/></key_2><key_3><xsl:value-of select="Name"/></key_3><data_1><xsl:value-of select="Name"/></data_1></parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
