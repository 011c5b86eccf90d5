<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of an initial baseline submission (tsmt.019) of an export open account (STYLESHEET_TSU_V2_TSMT_019_REP_URL,
     TMAMessageReportingPopupPortlet option MESSAGE, opened from the bank's list of TSU messages), as the 018 view: the
     message's reference and type and the fields of the message (narrative_xml, ea_to_tsu_v2_tsmt_019.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="tsu_v2_tsmt_018_rep.xsl"/>
  <xsl:output method="html"/>
  <xsl:template match="/tu_tnx_record">
    <xsl:variable name="m" select="narrative_xml/Document/InitlBaselnSubmissn"/>
    <table class="tsuMessage">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_MESSAGE_TYPE'"/><xsl:with-param name="value" select="message_type"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SUBMISSION_ID'"/><xsl:with-param name="value" select="$m/SubmissnId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SUBMITTER_REF'"/><xsl:with-param name="value" select="$m/SubmittrTxRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SERVICE_CODE'"/><xsl:with-param name="value" select="$m/SvcCd"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_REF_ID'"/><xsl:with-param name="value" select="$m/Baseln/PurchsOrdrRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_ISSUE_DATE'"/><xsl:with-param name="value" select="$m/Baseln/PurchsOrdrRef/DtOfIsse"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_BUYER_NAME'"/><xsl:with-param name="value" select="$m/Baseln/Buyr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'SELLER_NAME'"/><xsl:with-param name="value" select="$m/Baseln/Sellr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_GOODS_DESC'"/><xsl:with-param name="value" select="$m/Baseln/Goods/GoodsDesc"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_LINEITMSTTLAMT'"/><xsl:with-param name="value" select="concat($m/Baseln/Goods/LineItmsTtlAmt/@Ccy, ' ', $m/Baseln/Goods/LineItmsTtlAmt)"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TTLNETAMT'"/><xsl:with-param name="value" select="concat($m/Baseln/Goods/TtlNetAmt/@Ccy, ' ', $m/Baseln/Goods/TtlNetAmt)"/></xsl:call-template>
      <xsl:for-each select="$m/Baseln/PmtTerms">
        <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PAYMENT_TERMS'"/><xsl:with-param name="value" select="normalize-space(concat(OthrPmtTerms, ' ', NbOfDays, ' ', Pctg))"/></xsl:call-template>
      </xsl:for-each>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_LAST_MATCH_DATE'"/><xsl:with-param name="value" select="$m/Baseln/LatstMtchDt"/></xsl:call-template>
    </table>
    <xsl:call-template name="report"/>
  </xsl:template>
</xsl:stylesheet>
