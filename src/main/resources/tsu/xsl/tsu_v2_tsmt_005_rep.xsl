<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of an amendment acceptance (tsmt.005) of an amendment the buyer proposed (STYLESHEET_TSU_V2_TSMT_005_REP_URL,
     TMAMessageReportingPopupPortlet option MESSAGE), as the 018 view: the message's reference and type and the fields of
     the message (narrative_xml, ea_to_tsu_v2_tsmt_005.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="tsu_v2_tsmt_018_rep.xsl"/>
  <xsl:output method="html"/>
  <xsl:template match="/tu_tnx_record">
    <xsl:variable name="m" select="narrative_xml/Document/AmdmntAccptnc"/>
    <table class="tsuMessage">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_MESSAGE_TYPE'"/><xsl:with-param name="value" select="message_type"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_ACCEPTANCE_ID'"/><xsl:with-param name="value" select="$m/AccptncId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TID'"/><xsl:with-param name="value" select="$m/TxId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SERVICE_CODE'"/><xsl:with-param name="value" select="$m/SvcCd"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SUBMITTER_REF'"/><xsl:with-param name="value" select="$m/SubmittrTxRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_REF_ID'"/><xsl:with-param name="value" select="$m/AccptdAmdmnt/PurchsOrdrRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TTLNETAMT'"/><xsl:with-param name="value" select="concat($m/AccptdAmdmnt/TtlNetAmt/@Ccy, ' ', $m/AccptdAmdmnt/TtlNetAmt)"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_GOODS_DESC'"/><xsl:with-param name="value" select="$m/AccptdAmdmnt/GoodsDesc"/></xsl:call-template>
    </table>
    <xsl:call-template name="report"/>
  </xsl:template>
</xsl:stylesheet>
