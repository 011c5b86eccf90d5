<?xml version="1.0" encoding="UTF-8"?>
<!-- The view of a full push-through report (tsmt.018) of the trade services utility (STYLESHEET_TSU_V2_TSMT_018_REP_URL,
     TMAMessageReportingPopupPortlet option MESSAGE, opened from the bank's list of TSU messages): the message's
     reference and type, and the report as received (narrative_xml: the Document without its namespace); the link to the
     middle office's reporting on the message (template report, which the views of the other types call too). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:param name="servletPath"/>
  <xsl:template match="/tu_tnx_record">
    <xsl:variable name="rpt" select="narrative_xml/Document/FullPushThrghRpt"/>
    <xsl:variable name="baseline" select="$rpt/PushdThrghBaseln"/>
    <table class="tsuMessage">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_MESSAGE_TYPE'"/><xsl:with-param name="value" select="message_type"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_REPORT_ID'"/><xsl:with-param name="value" select="$rpt/RptId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_REPORT_DATE'"/><xsl:with-param name="value" select="$rpt/RptId/CreDtTm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_TID'"/><xsl:with-param name="value" select="$rpt/TxId/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_REF_ID'"/><xsl:with-param name="value" select="$baseline/PurchsOrdrRef/Id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_PO_ISSUE_DATE'"/><xsl:with-param name="value" select="$baseline/PurchsOrdrRef/DtOfIsse"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_BUYER_NAME'"/><xsl:with-param name="value" select="$baseline/Buyr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'SELLER_NAME'"/><xsl:with-param name="value" select="$baseline/Sellr/Nm"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_BUYER_BANK'"/><xsl:with-param name="value" select="$baseline/BuyrBk/BIC"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'TM_SELLER_BANK'"/><xsl:with-param name="value" select="$baseline/SellrBk/BIC"/></xsl:call-template>
      <xsl:for-each select="$baseline/Goods/LineItmsTtlAmt | $baseline/Goods/TtlNetAmt">
        <xsl:call-template name="row">
          <xsl:with-param name="key" select="concat('TM_', translate(name(), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ'))"/>
          <xsl:with-param name="value" select="concat(@Ccy, ' ', .)"/>
        </xsl:call-template>
      </xsl:for-each>
      <xsl:for-each select="$baseline/PmtTerms">
        <xsl:call-template name="row">
          <xsl:with-param name="key" select="'TM_PAYMENT_TERMS'"/>
          <xsl:with-param name="value" select="normalize-space(concat(Pctg, ' ', Amt/@Ccy, ' ', Amt))"/>
        </xsl:call-template>
      </xsl:for-each>
    </table>
    <xsl:call-template name="report"/>
  </xsl:template>
  <!-- the middle office's reporting on the message (TMAScreen, TMAPortlet.createReportingFromPending) -->
  <xsl:template name="report">
    <p><a href="{$servletPath}/screen/TMAScreen?option=MESSAGE&amp;operation=CREATE_REPORTING&amp;productcode=TM&amp;referenceid={ref_id}&amp;tnxid={tnx_id}"><xsl:value-of select="localization:getGTPString($language, 'TM_REPORTING')"/></a></p>
  </xsl:template>
  <xsl:template name="row">
    <xsl:param name="key"/>
    <xsl:param name="value"/>
    <xsl:if test="normalize-space($value) != ''">
      <tr><th><xsl:value-of select="localization:getGTPString($language, $key)"/></th><td><xsl:value-of select="$value"/></td></tr>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
