<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted alerts (alert_records, from the form of SY/sy_alert.xsl) into the large parameters that
     LargeParameterHandler reads (STYLESHEET_ALERT_SAVE_URL), one per alert with an address (DATA_1); the alerts of the
     same keys share one parameter. P200 (submission): KEY_1 the alert type, KEY_2 the product, KEY_3 the transaction
     type, KEY_4 the issuer, KEY_5 the language, KEY_6 the entity (* any), KEY_11 the customer, KEY_12 the amount's sign,
     KEY_13 its currency, KEY_14 the amount, KEY_15 the product status, KEY_16 the sub product. P201 (calendar): KEY_3
     the date, KEY_17 the child transaction (date_code "child@date"), KEY_7 the offset in days, KEY_8 its sign; "**"
     when empty. Parameter: parm_id. -->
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
          <key_4><xsl:call-template name="v"><xsl:with-param name="v" select="issuer_abbv_name"/></xsl:call-template></key_4>
          <key_5><xsl:call-template name="v"><xsl:with-param name="v" select="alertlanguage"/></xsl:call-template></key_5>
          <key_11><xsl:call-template name="v"><xsl:with-param name="v" select="customer_abbv_name"/></xsl:call-template></key_11>
          <key_16><xsl:call-template name="v"><xsl:with-param name="v" select="sub_prod_code"/></xsl:call-template></key_16>
          <xsl:choose>
            <xsl:when test="$parm_id = 'P201'">
              <xsl:choose>
                <xsl:when test="contains(date_code, '@')">
                  <key_3><xsl:value-of select="substring-after(date_code, '@')"/></key_3>
                  <key_17><xsl:value-of select="substring-before(date_code, '@')"/></key_17>
                </xsl:when>
                <xsl:otherwise><key_3><xsl:call-template name="v"><xsl:with-param name="v" select="date_code"/></xsl:call-template></key_3></xsl:otherwise>
              </xsl:choose>
              <key_7><xsl:call-template name="v"><xsl:with-param name="v" select="offset"/></xsl:call-template></key_7>
              <key_8><xsl:call-template name="v"><xsl:with-param name="v" select="offsetsign"/></xsl:call-template></key_8>
            </xsl:when>
            <xsl:otherwise>
              <key_3><xsl:call-template name="v"><xsl:with-param name="v" select="tnx_type_code"/></xsl:call-template></key_3>
              <key_6>*</key_6>
              <key_12><xsl:call-template name="v"><xsl:with-param name="v" select="tnx_amount_sign"/></xsl:call-template></key_12>
              <key_13><xsl:call-template name="v"><xsl:with-param name="v" select="tnx_currency"/></xsl:call-template></key_13>
              <key_14><xsl:call-template name="v"><xsl:with-param name="v" select="tnx_amount"/></xsl:call-template></key_14>
              <key_15><xsl:call-template name="v"><xsl:with-param name="v" select="prod_stat_code"/></xsl:call-template></key_15>
            </xsl:otherwise>
          </xsl:choose>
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
