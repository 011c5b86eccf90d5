<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of a mismatch acceptance notification (tsmt.021) of the trade services utility
     (STYLESHEET_TSU_V2_TSMT_021_REP_URL, TMAMessageReportingPopupPortlet option MESSAGE), as the 018 view: the message's
     reference and type and the fields of the notification (narrative_xml). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="tsu_v2_tsmt_018_rep.xsl"/>
  <xsl:output method="html"/>
  <xsl:template match="/tu_tnx_record">
    <xsl:variable name="m" select="narrative_xml/Document/MisMtchAccptncNtfctn"/>
    <table class="tsuMessage">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_MESSAGE_TYPE'"/><xsl:with-param name="value" select="message_type"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_NOTIFICATION_ID'"/><xsl:with-param name="value" select="$m/NtfctnId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_NOTIFICATION_DATE'"/><xsl:with-param name="value" select="$m/NtfctnId/CreDtTm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TID'"/><xsl:with-param name="value" select="$m/TxId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TX_STATUS'"/><xsl:with-param name="value" select="$m/TxSts/Sts"/></xsl:call-template>
    </table>
    <xsl:call-template name="report"/>
  </xsl:template>
</xsl:stylesheet>
