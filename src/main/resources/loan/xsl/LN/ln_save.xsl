<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted loan transaction (ln_tnx_record) into the bulk objects of LoanFile (STYLESHEET_LN_SAVE_URL): the loan, its
     issuing bank (role 01) and its message to the bank (free_format_text, narrative 12); LoanFile reads a bank and a
     narrative list, so both are always given. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../xsl/incoming/xmlin.xsl"/>
  <xsl:template match="/ln_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ln.common.Loan>
        <xsl:copy-of select="*[not(*)][local-name() != 'free_format_text']"/>
      </com.oblatro.portal.product.ln.common.Loan>
      <xsl:apply-templates select="issuing_bank"/>
      <xsl:if test="not(issuing_bank)"><com.oblatro.portal.product.common.Bank><role_code>01</role_code></com.oblatro.portal.product.common.Bank></xsl:if>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>12</type_code>
        <text><xsl:value-of select="free_format_text"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
