<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of a data set submission (tsmt.017) of an export open account's payment initiation
     (STYLESHEET_TSU_V2_TSMT_017_REP_URL, TMAMessageReportingPopupPortlet option MESSAGE), as the 018 view: the message's
     reference and type and the fields of the message (narrative_xml, ea_to_tsu_v2_tsmt_017.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="tsu_v2_tsmt_018_rep.xsl"/>
  <xsl:output method="html"/>
  <xsl:template match="/tu_tnx_record">
    <xsl:variable name="m" select="narrative_xml/Document/FwdDataSetSubmissnRpt"/>
    <table class="tsuMessage">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_MESSAGE_TYPE'"/><xsl:with-param name="value" select="message_type"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_REPORT_ID'"/><xsl:with-param name="value" select="$m/RptId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TID'"/><xsl:with-param name="value" select="$m/TxId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SERVICE_CODE'"/><xsl:with-param name="value" select="$m/SvcCd"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SUBMITTER_REF'"/><xsl:with-param name="value" select="$m/SubmittrTxRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_DATA_SET_ID'"/><xsl:with-param name="value" select="$m/ComrclDataSet/DataSetId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_DATA_SET_DATE'"/><xsl:with-param name="value" select="$m/ComrclDataSet/DataSetId/CreDtTm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_BUYER_NAME'"/><xsl:with-param name="value" select="$m/ComrclDataSet/Buyr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'SELLER_NAME'"/><xsl:with-param name="value" select="$m/ComrclDataSet/Sellr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_REF_ID'"/><xsl:with-param name="value" select="$m/ComrclDataSet/Goods/PurchsOrdrRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TTLNETAMT'"/><xsl:with-param name="value" select="concat($m/ComrclDataSet/Goods/TtlNetAmt/@Ccy, ' ', $m/ComrclDataSet/Goods/TtlNetAmt)"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PAYMENT_DUE_DATE'"/><xsl:with-param name="value" select="$m/ComrclDataSet/PmtDueDt"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_LAST_MATCH_DATE'"/><xsl:with-param name="value" select="$m/ComrclDataSet/LastMtchDt"/></xsl:call-template>
    </table>
    <xsl:call-template name="report"/>
  </xsl:template>
</xsl:stylesheet>
