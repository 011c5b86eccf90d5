<?xml version="1.0" encoding="UTF-8"?>
<!-- The sub-limits of a facility for a borrower (STYLESHEET_LN_SUBLIMIT_DETAIL_URL,
     LoanInterestDetailsPopupPortlet.openSublimitsDetails): the loan system's answer facility/sublimit (name, risk type,
     currency, limit). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/">
    <div id="facilitySublimits">
      <xsl:choose>
        <xsl:when test="facility/sublimit">
          <table>
            <tr><th>Sub-limit</th><th>Risk type</th><th>Currency</th><th>Limit</th></tr>
            <xsl:for-each select="facility/sublimit">
              <tr><td><xsl:value-of select="name"/></td><td><xsl:value-of select="riskType"/></td>
                <td><xsl:value-of select="currency"/></td><td><xsl:value-of select="limitAmt"/></td></tr>
            </xsl:for-each>
          </table>
        </xsl:when>
        <xsl:otherwise><p>The loan system holds no sub-limit of this facility for this borrower.</p></xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>
</xsl:stylesheet>
