<?xml version="1.0" encoding="UTF-8"?>
<!-- The cash flows of a swap's leg (GetCashFlowData, STYLESHEET_SUMMIT_CASH_FLOW_SW_JSON_URL: the derivatives system's
     answer to s_tradebo::SwapGetCashFlows, or the action's error answer) as the data of a store: one item per event
     (its period, payment date, currency, notional, rate and amount) and the errors (the action quotes them for
     single-quoted strings):
     {identifier: 'id', label: 'pay_date', items: [{id: '1', start_date: 'YYYYMMDD', ...}], errors: ['...']} -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:variable name="events" select="/Response/MethodResults/Method/Output/Response/Values/Events"/>
    <xsl:text>{identifier: 'id', label: 'pay_date', items: [</xsl:text>
    <xsl:for-each select="$events/Event">
      <xsl:if test="position() &gt; 1">, </xsl:if>
      <xsl:text>{id: '</xsl:text><xsl:value-of select="position()"/>
      <xsl:text>', start_date: '</xsl:text><xsl:value-of select="StartDate"/>
      <xsl:text>', end_date: '</xsl:text><xsl:value-of select="EndDate"/>
      <xsl:text>', pay_date: '</xsl:text><xsl:value-of select="PayDate"/>
      <xsl:text>', cur_code: '</xsl:text><xsl:value-of select="Ccy"/>
      <xsl:text>', notional: '</xsl:text><xsl:value-of select="Notional"/>
      <xsl:text>', rate: '</xsl:text><xsl:value-of select="Rate"/>
      <xsl:text>', amount: '</xsl:text><xsl:value-of select="Amount"/>
      <xsl:text>'}</xsl:text>
    </xsl:for-each>
    <xsl:text>], errors: [</xsl:text>
    <xsl:for-each select="$events/Error">
      <xsl:if test="position() &gt; 1">, </xsl:if>
      <xsl:text>'</xsl:text><xsl:value-of select="."/><xsl:text>'</xsl:text>
    </xsl:for-each>
    <xsl:text>]}</xsl:text>
  </xsl:template>
</xsl:stylesheet>
