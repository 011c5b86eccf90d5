<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted cash loan transaction (la_tnx_record) into the bulk objects of CashLoanFile (STYLESHEET_LA_SAVE_URL): one
     element per object, named after its class, holding one element per field: the loan, its bank (issuing_bank: role
     01) and the customer's message (remarks: narrative 15). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/la_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.la.common.CashLoan>
        <xsl:copy-of select="*[not(*) and local-name() != 'remarks']"/>
      </com.oblatro.portal.cash.product.la.common.CashLoan>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <!-- the link of standing instructions to the bank's transaction asking for them (la_si_message.xsl) -->
      <xsl:for-each select="cross_reference">
        <com.oblatro.portal.product.common.CrossReference>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.CrossReference>
      </xsl:for-each>
      <!-- the customer's message to the bank (narrative 15, the loan file's remarks) -->
      <com.oblatro.portal.product.common.Narrative>
        <type_code>15</type_code>
        <text><xsl:value-of select="remarks"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
