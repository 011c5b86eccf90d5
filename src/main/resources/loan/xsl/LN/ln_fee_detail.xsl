<?xml version="1.0" encoding="UTF-8"?>
<!-- The ongoing fees of a facility (STYLESHEET_LN_FEE_DETAIL_URL, LoanInterestDetailsPopupPortlet.openFeeDetails): the
     loan system's answer facilityFees/fee (type, frequency, currency, base amount, rate, yearly amount). Parameters:
     facilityid, borrowerid. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="facilityid"/>
  <xsl:param name="borrowerid"/>
  <xsl:template match="/">
    <div id="facilityFees">
      <p>Fees of the facility <xsl:value-of select="$facilityid"/> (borrower <xsl:value-of select="$borrowerid"/>)</p>
      <xsl:choose>
        <xsl:when test="facilityFees/fee">
          <table>
            <tr><th>Fee</th><th>Frequency</th><th>Currency</th><th>On</th><th>Rate (%)</th><th>Yearly amount</th></tr>
            <xsl:for-each select="facilityFees/fee">
              <tr><td><xsl:value-of select="type"/></td><td><xsl:value-of select="frequency"/></td>
                <td><xsl:value-of select="currency"/></td><td><xsl:value-of select="baseAmt"/></td>
                <td><xsl:value-of select="rate"/></td><td><xsl:value-of select="yearlyAmt"/></td></tr>
            </xsl:for-each>
          </table>
        </xsl:when>
        <xsl:otherwise><p>The loan system holds no fee of this facility for this borrower.</p></xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>
</xsl:stylesheet>
