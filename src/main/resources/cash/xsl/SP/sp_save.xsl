<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted sweep (sp_tnx_record) into the bulk objects of SweepFile (STYLESHEET_SP_SAVE_URL): one element per object,
     named after its class, holding one element per field: the sweep, its bank (issuing_bank: role 01) and its accounts
     (SweepAccount of type N419: the funding accounts swept, the receiving accounts swept into). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/sp_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.sp.common.Sweep>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.sp.common.Sweep>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <xsl:for-each select="funding_account|funding_accounts/funding_account">
        <com.oblatro.portal.cash.product.sp.common.SweepAccount>
          <type>FUNDING_ACCT</type>
          <xsl:copy-of select="*[not(*)][local-name() != 'type']"/>
        </com.oblatro.portal.cash.product.sp.common.SweepAccount>
      </xsl:for-each>
      <xsl:for-each select="receiving_account|receiving_accounts/receiving_account">
        <com.oblatro.portal.cash.product.sp.common.SweepAccount>
          <type>RECEIVING_ACCT</type>
          <xsl:copy-of select="*[not(*)][local-name() != 'type']"/>
        </com.oblatro.portal.cash.product.sp.common.SweepAccount>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
