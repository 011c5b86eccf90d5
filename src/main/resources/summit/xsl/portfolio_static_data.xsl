<?xml version="1.0" encoding="UTF-8"?>
<!-- Static data of the derivatives system (s_base:GetStaticData, SummitStaticDataLoaderDaemon) as the rows of
     parameter P221 that SummitStaticDataService reads: one parameter_data per /Response/Records/Record element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <parameters>
      <xsl:for-each select="/Response/Records/Record">
        <parameter_data><brch_code>00001</brch_code><company_id>**</company_id><parm_id>P221</parm_id><key_1><xsl:value-of select="Id"/></key_1><data_1><xsl:value-of select="Id"/></data_1><data_2><xsl:value-of select="Name"/></data_2></parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
