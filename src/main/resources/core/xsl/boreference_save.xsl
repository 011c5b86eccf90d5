<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted range of back-office references (boreference_record, from the form of SY/sy_boreference.xsl) into the
     large parameter that LargeParameterHandler reads (STYLESHEET_BOREFERENCE_SAVE_URL) for P225: KEY_1 the bank,
     KEY_2 the entity, KEY_3 the product, KEY_4 and KEY_5 the first and last references of the range, KEY_9 the
     customer reference, KEY_10 its back-office customer id; "**" when empty. The references themselves (DATA_1, DATA_2
     used or not) are the rows GTPBOReferenceService.generateBOReferences makes of the range. Parameter: parm_id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="parm_id"/>
  <xsl:template match="/boreference_record">
    <parameters>
      <parameter_data>
        <brch_code>00001</brch_code>
        <parm_id><xsl:value-of select="$parm_id"/></parm_id>
        <key_1><xsl:call-template name="v"><xsl:with-param name="v" select="bank_abbv_name"/></xsl:call-template></key_1>
        <key_2><xsl:call-template name="v"><xsl:with-param name="v" select="entity"/></xsl:call-template></key_2>
        <key_3><xsl:call-template name="v"><xsl:with-param name="v" select="product_code"/></xsl:call-template></key_3>
        <key_4><xsl:call-template name="v"><xsl:with-param name="v" select="bo_ref_from"/></xsl:call-template></key_4>
        <key_5><xsl:call-template name="v"><xsl:with-param name="v" select="bo_ref_to"/></xsl:call-template></key_5>
        <key_9><xsl:call-template name="v"><xsl:with-param name="v" select="cust_reference"/></xsl:call-template></key_9>
        <key_10><xsl:call-template name="v"><xsl:with-param name="v" select="back_office_1"/></xsl:call-template></key_10>
      </parameter_data>
    </parameters>
  </xsl:template>
  <xsl:template name="v">
    <xsl:param name="v"/>
    <xsl:choose><xsl:when test="normalize-space($v) != ''"><xsl:value-of select="normalize-space($v)"/></xsl:when><xsl:otherwise>**</xsl:otherwise></xsl:choose>
  </xsl:template>
</xsl:stylesheet>
