<?xml version="1.0" encoding="UTF-8"?>
<!-- The factoring client's invoice enquiry (STYLESHEET_FACTOR_PRO_INVOICE_DETAILS): FactoringPortlet.clientInvoiceEnquiryDetails
     hands the factoring file whose presentation fields client_contract_info (the contract) and client_invc_info (its
     invoices, client_invoice_info) hold the enquiry; each invoice is a row of its values. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <div id="factoring">
      <h3>Invoice enquiry</h3>
      <xsl:for-each select="(//client_contract_info[not(client_contract_info)])[1]">
        <p><xsl:value-of select="client_code"/><xsl:text> </xsl:text><xsl:value-of select="client_short_name"/>,
          <xsl:value-of select="account_type_des"/>, <xsl:value-of select="cont_code"/>, <xsl:value-of select="currency_code"/></p>
      </xsl:for-each>
      <table class="client_invoice_info">
        <tr><th>Debtor</th><th>Document</th><th>Document date</th><th>Due date</th><th>Invoice amount</th><th>Paid</th>
          <th>Outstanding</th><th>Days overdue</th><th>Remarks</th></tr>
        <xsl:for-each select="//client_invoice_info">
          <tr><td><xsl:value-of select="customer_short_name"/></td><td><xsl:value-of select="doc_ref"/></td>
            <td><xsl:value-of select="document_date"/></td><td><xsl:value-of select="due_date"/></td>
            <td><xsl:value-of select="invoice_amt"/></td><td><xsl:value-of select="total_amt_paid"/></td>
            <td><xsl:value-of select="outstanding_amt"/></td><td><xsl:value-of select="overdue_days"/></td>
            <td><xsl:value-of select="remarks"/></td></tr>
        </xsl:for-each>
      </table>
    </div>
  </xsl:template>
</xsl:stylesheet>
