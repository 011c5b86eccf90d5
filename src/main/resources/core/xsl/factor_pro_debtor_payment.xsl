<?xml version="1.0" encoding="UTF-8"?>
<!-- The factoring client's debtor payment enquiry (STYLESHEET_FACTOR_PRO_DEBTOR_PAYMENT): FactoringPortlet.clientDebtorInfoDetails
     hands the factoring file whose presentation field client_debtor_info holds the debtors' payments, each a row; without
     payments (debtor_details_present N) it holds the client and the debtor as the request named them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <xsl:variable name="payments" select="//client_debtor_info[debtor_details_present = 'Y']"/>
    <div id="factoring">
      <h3>Debtor payments</h3>
      <xsl:for-each select="(//client_debtor_info[not(client_debtor_info)])[1]">
        <p><xsl:value-of select="client_code"/><xsl:text> </xsl:text><xsl:value-of select="client_short_name"/>,
          <xsl:value-of select="account_type_des"/>, <xsl:value-of select="customer_code"/><xsl:text> </xsl:text><xsl:value-of select="customer_short_name"/></p>
      </xsl:for-each>
      <xsl:choose>
        <xsl:when test="$payments">
          <table class="client_debtor_info">
            <tr><th>Debtor</th><th>Document</th><th>Payment date</th><th>Amount paid</th><th>Month to date</th>
              <th>Invoices</th><th>Remark</th></tr>
            <xsl:for-each select="$payments">
              <tr><td><xsl:value-of select="customer_short_name"/></td><td><xsl:value-of select="doc_ref"/></td>
                <td><xsl:value-of select="payment_date"/></td><td><xsl:value-of select="document_amt"/></td>
                <td><xsl:value-of select="mtd_amt"/></td><td><xsl:value-of select="total_invoice_amt"/></td>
                <td><xsl:value-of select="remark"/></td></tr>
            </xsl:for-each>
          </table>
        </xsl:when>
        <xsl:otherwise><p>No payment of the debtor.</p></xsl:otherwise>
      </xsl:choose>
    </div>
  </xsl:template>
</xsl:stylesheet>
