<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted standing order (to_tnx_record) into the bulk objects of TransferOrderFile (STYLESHEET_TO_SAVE_URL): one
     element per object, named after its class, holding one element per field: the order, its bank (issuing_bank: role
     01), its instructions to the bank (narrative 03) and its beneficiary (counterparty). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/to_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.to.common.TransferOrder>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.to.common.TransferOrder>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <!-- the order's instructions to the bank (narrative 03), which the order file takes with its fields -->
      <com.oblatro.portal.product.common.Narrative>
        <type_code>03</type_code>
        <text><xsl:value-of select="narrative_additional_instructions"/></text>
      </com.oblatro.portal.product.common.Narrative>
      <xsl:for-each select="counterparty|counterparties/counterparty">
        <com.oblatro.portal.product.common.Counterparty>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Counterparty>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
