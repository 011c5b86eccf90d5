<?xml version="1.0" encoding="UTF-8"?>
<!-- The delivery dates of a listed option contract (SummitStaticDataService.retrieveSummitListedOptionDeliveryAndExpiryDatesData, the answer of s_tradebo::ListedOptGetContractDates) as the data of a store that the form reads (the caller's fallback is the same object with no items):
     {data:{items: [{id: "YYYYMMDD", name: "YYYYMMDD"}, ...], label: "name", identifier: "id"}}; an error answer gives
     no items. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:text>{data:{items: [</xsl:text>
    <xsl:for-each select="/Response/ContractDates/DeliveryDate">
      <xsl:if test="position() &gt; 1">, </xsl:if>
      <xsl:text>{id: "</xsl:text><xsl:value-of select="."/><xsl:text>", name: "</xsl:text><xsl:value-of select="."/><xsl:text>"}</xsl:text>
    </xsl:for-each>
    <xsl:text>], label: "name", identifier: "id"}}</xsl:text>
  </xsl:template>
</xsl:stylesheet>
