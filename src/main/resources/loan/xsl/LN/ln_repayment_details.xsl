<?xml version="1.0" encoding="UTF-8"?>
<!-- The repayment schedule of a loan (LoanRepaymentDetailsPortlet): the loan system's answer lnRepaymentDetails, its
     type, frequency, outstanding amount and one row a cycle -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/lnRepaymentDetails">
    <div id="ln_repayment_details">
      <p>Repayment: <span id="repaymentType"><xsl:value-of select="repaymentType"/></span>,
        <span id="repaymentFrequency"><xsl:value-of select="repaymentFrequency"/></span>;
        outstanding <span id="currentOutstandingAmt"><xsl:value-of select="currentOutstandingAmt"/></span></p>
      <table border="1">
        <tr><th>Cycle</th><th>Due date</th><th>Principal</th><th>Interest</th><th>Payment</th><th>Remaining</th></tr>
        <xsl:for-each select="scheduleItems/scheduleItem">
          <tr>
            <td><xsl:value-of select="cycleNo"/></td>
            <td><xsl:value-of select="dueDate"/></td>
            <td><xsl:value-of select="principleAmt"/></td>
            <td><xsl:value-of select="interestAmt"/></td>
            <td><xsl:value-of select="paymentAmt"/></td>
            <td><xsl:value-of select="remainingAmt"/></td>
          </tr>
        </xsl:for-each>
      </table>
    </div>
  </xsl:template>
</xsl:stylesheet>
