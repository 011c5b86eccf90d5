<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted term deposit (td_tnx_record) into the bulk objects of TermDepositFile (STYLESHEET_TD_SAVE_URL): one
     element per object, named after its class, holding one element per field: the deposit, its bank (issuing_bank:
     role 01) and its counterparties (counterparty). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/td_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.td.common.TermDeposit>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.td.common.TermDeposit>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <!-- the Open API's deposit (TermDepositService) names the bank in flat fields -->
      <xsl:if test="not(issuing_bank) and issuing_bank_abbv_name">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <abbv_name><xsl:value-of select="issuing_bank_abbv_name"/></abbv_name>
          <name><xsl:value-of select="issuing_bank_name"/></name>
        </com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <!-- the link of standing instructions to the bank's transaction asking for them (td_si_message.xsl) -->
      <xsl:for-each select="cross_reference">
        <com.oblatro.portal.product.common.CrossReference>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.CrossReference>
      </xsl:for-each>
      <xsl:for-each select="counterparty|counterparties/counterparty">
        <com.oblatro.portal.product.common.Counterparty>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Counterparty>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
