<?xml version="1.0" encoding="UTF-8"?>
<!-- The interest details of a loan (STYLESHEET_LN_INTEREST_DETAIL_URL, LoanInterestDetailsPopupPortlet): the loan
     system's answer (currency, total_interest_amount, interestCycles/interestCycle) and the loan's alias, facility and
     deal that the portlet adds. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/loan">
    <div id="loanInterestDetails">
      <p>Loan <span id="loan_alias"><xsl:value-of select="loan_alias"/></span>
        <xsl:if test="facility_name != ''">, facility <xsl:value-of select="facility_name"/></xsl:if>
        <xsl:if test="deal_name != ''">, deal <xsl:value-of select="deal_name"/></xsl:if> (<xsl:value-of select="today_date"/>)</p>
      <xsl:choose>
        <xsl:when test="interestCycles/interestCycle">
          <table>
            <tr><th>From</th><th>To</th><th>Principal</th><th>Rate (%)</th><th>Interest</th></tr>
            <xsl:for-each select="interestCycles/interestCycle">
              <tr><td><xsl:value-of select="startDate"/></td><td><xsl:value-of select="endDate"/></td>
                <td><xsl:value-of select="principalAmt"/></td><td><xsl:value-of select="rate"/></td>
                <td><xsl:value-of select="interestAmt"/></td></tr>
            </xsl:for-each>
          </table>
          <p>Total interest: <span id="total_interest_amount"><xsl:value-of select="currency"/><xsl:text> </xsl:text><xsl:value-of select="total_interest_amount"/></span></p>
        </xsl:when>
        <xsl:otherwise><p>The loan system holds no interest for this loan.</p></xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>
</xsl:stylesheet>
