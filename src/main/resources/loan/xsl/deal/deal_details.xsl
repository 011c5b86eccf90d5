<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a loan deal (interface loandealdetails, REST /deal/details/{dealId}): the deal's facilities that the
     loan service gives per borrower (DealAPIProcessor: borrowerFacilities/facilities) as the LoanDealDetail that
     XMLToJsonConverter turns into JSON. A facility of several borrowers counts once; utilised = limit - available,
     repaid = utilised - outstanding, for each facility and for the deal. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8" omit-xml-declaration="yes"/>
  <xsl:template match="/borrowerFacilities">
    <xsl:variable name="facilities" select="facilities/facility[not(id = preceding::facility/id)]"/>
    <xsl:variable name="limit" select="sum($facilities/globalLimitAmount)"/>
    <xsl:variable name="available" select="sum($facilities/globalAvailableAmount)"/>
    <xsl:variable name="outstanding" select="sum($facilities/globalOutstandingAmount)"/>
    <LoanDealDetail>
      <dealId><xsl:value-of select="facilities[last()]/deal/id"/></dealId>
      <dealName><xsl:value-of select="facilities[last()]/deal/name"/></dealName>
      <dealCurrency><xsl:value-of select="facilities[last()]/deal/currency"/></dealCurrency>
      <totalFacilities><xsl:value-of select="count($facilities)"/></totalFacilities>
      <totalLimit><xsl:value-of select="format-number($limit, '0.00')"/></totalLimit>
      <availableLimit><xsl:value-of select="format-number($available, '0.00')"/></availableLimit>
      <utilisedAmount><xsl:value-of select="format-number($limit - $available, '0.00')"/></utilisedAmount>
      <balanceOutstanding><xsl:value-of select="format-number($outstanding, '0.00')"/></balanceOutstanding>
      <repaid><xsl:value-of select="format-number($limit - $available - $outstanding, '0.00')"/></repaid>
      <xsl:for-each select="$facilities">
        <facilities>
          <id><xsl:value-of select="id"/></id>
          <name><xsl:value-of select="name"/></name>
          <mainCurrency><xsl:value-of select="mainCurrency"/></mainCurrency>
          <totalLimit><xsl:value-of select="globalLimitAmount"/></totalLimit>
          <availableToDraw><xsl:value-of select="globalAvailableAmount"/></availableToDraw>
          <utilisedAmount><xsl:value-of select="format-number(globalLimitAmount - globalAvailableAmount, '0.00')"/></utilisedAmount>
          <balanceOutStanding><xsl:value-of select="globalOutstandingAmount"/></balanceOutStanding>
          <repaid><xsl:value-of select="format-number(globalLimitAmount - globalAvailableAmount - globalOutstandingAmount, '0.00')"/></repaid>
        </facilities>
      </xsl:for-each>
    </LoanDealDetail>
  </xsl:template>
</xsl:stylesheet>
