<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted counterparty alerts (alert_records of collaboration_counterparty_sy_alert.xsl's form) into the large
     parameters P251 that LargeParameterHandler reads (STYLESHEET_COLLABORATION_COUNTERPARTY_ALERT_SAVE_URL), one per
     alert with an address (DATA_1), as modifyNotificationAlert reads them back: KEY_1 the alert type, KEY_2 the
     product, KEY_3 the transaction type, KEY_5 the language, KEY_6 the entity (* any); "**" when empty. Parameter:
     parm_id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="parm_id"/>
  <xsl:template match="/alert_records">
    <parameters>
      <xsl:for-each select="alert[normalize-space(address) != '']">
        <parameter_data>
          <brch_code>00001</brch_code>
          <parm_id><xsl:value-of select="$parm_id"/></parm_id>
          <key_1><xsl:call-template name="v"><xsl:with-param name="v" select="alert_type"/></xsl:call-template></key_1>
          <key_2><xsl:call-template name="v"><xsl:with-param name="v" select="prod_code"/></xsl:call-template></key_2>
          <key_3><xsl:call-template name="v"><xsl:with-param name="v" select="tnx_type_code"/></xsl:call-template></key_3>
          <key_4>**</key_4>
          <key_5><xsl:call-template name="v"><xsl:with-param name="v" select="alertlanguage"/></xsl:call-template></key_5>
          <key_6><xsl:choose><xsl:when test="normalize-space(entity) != ''"><xsl:value-of select="normalize-space(entity)"/></xsl:when><xsl:otherwise>*</xsl:otherwise></xsl:choose></key_6>
          <data_1><xsl:value-of select="normalize-space(address)"/></data_1>
        </parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
  <xsl:template name="v">
    <xsl:param name="v"/>
    <xsl:choose><xsl:when test="normalize-space($v) != ''"><xsl:value-of select="normalize-space($v)"/></xsl:when><xsl:otherwise>**</xsl:otherwise></xsl:choose>
  </xsl:template>
</xsl:stylesheet>
