<?xml version="1.0" encoding="UTF-8"?>
<!--
  tsu_to_eoa (STYLESHEET_TSU_TO_EOA_URL): the full push-through report (tsmt.018) of the trade services utility that
  names this bank as the seller's bank, as the new export open account (ea_tnx_record) TM2OAGenerator makes of it: the
  transaction id, purchase order, the seller (the customer, its proprietary id its abbreviated name in the portal) and
  the buyer, their banks, the line items' total and the net amount, and the seller's bank as the issuing (main) bank.
  A new transaction reported by the bank (tnx type 01, status 04, product status 03); its reference and transaction id
  are given by TM2OAGenerator.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools"
    exclude-result-prefixes="tools">
  <xsl:template match="/*[local-name() = 'Document']">
    <xsl:variable name="sellerBank" select="string(//*[local-name() = 'SellrBk']/*[local-name() = 'BIC'])"/>
    <xsl:variable name="issued" select="string(//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'DtOfIsse'])"/>
    <xsl:variable name="amount" select="//*[local-name() = 'LineItmsTtlAmt']"/>
    <xsl:variable name="net" select="//*[local-name() = 'TtlNetAmt']"/>
    <ea_tnx_record>
      <brch_code>00001</brch_code>
      <product_code>EA</product_code>
      <tnx_type_code>01</tnx_type_code>
      <tnx_stat_code>04</tnx_stat_code>
      <prod_stat_code>03</prod_stat_code>
      <tid><xsl:value-of select="//*[local-name() = 'TxId']/*[local-name() = 'Id']"/></tid>
      <po_ref_id><xsl:value-of select="//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'Id']"/></po_ref_id>
      <xsl:if test="$issued != ''">
        <po_issue_date><xsl:value-of select="concat(substring($issued, 9, 2), '/', substring($issued, 6, 2), '/', substring($issued, 1, 4))"/></po_issue_date>
      </xsl:if>
      <seller_abbv_name><xsl:value-of select="//*[local-name() = 'Sellr']/*[local-name() = 'PrtryId']/*[local-name() = 'Id']"/></seller_abbv_name>
      <seller_name><xsl:value-of select="//*[local-name() = 'Sellr']/*[local-name() = 'Nm']"/></seller_name>
      <buyer_name><xsl:value-of select="//*[local-name() = 'Buyr']/*[local-name() = 'Nm']"/></buyer_name>
      <buyer_bank_bic><xsl:value-of select="//*[local-name() = 'BuyrBk']/*[local-name() = 'BIC']"/></buyer_bank_bic>
      <seller_bank_bic><xsl:value-of select="$sellerBank"/></seller_bank_bic>
      <total_cur_code><xsl:value-of select="$amount/@Ccy"/></total_cur_code>
      <total_amt><xsl:value-of select="$amount"/></total_amt>
      <total_net_cur_code><xsl:value-of select="$net/@Ccy"/></total_net_cur_code>
      <total_net_amt><xsl:value-of select="$net"/></total_net_amt>
      <issuing_bank>
        <abbv_name><xsl:value-of select="tools:retrieveBankAbbvNameFromBICCode($sellerBank)"/></abbv_name>
        <name><xsl:value-of select="tools:retrieveBankNameFromBICCode($sellerBank)"/></name>
        <iso_code><xsl:value-of select="$sellerBank"/></iso_code>
      </issuing_bank>
    </ea_tnx_record>
  </xsl:template>
</xsl:stylesheet>
