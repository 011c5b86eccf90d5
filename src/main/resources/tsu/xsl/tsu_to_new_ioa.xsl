<?xml version="1.0" encoding="UTF-8"?>
<!--
  tsu_to_new_ioa (STYLESHEET_TSU_TO_NEW_IOA_URL): the full push-through report (tsmt.018) of the trade services utility
  that names this bank as the buyer's bank, as the new import open account (io_tnx_record) TM2OAGenerator makes of it:
  the transaction id, purchase order, the buyer (the customer, its proprietary id its abbreviated name in the portal)
  and the seller, their banks, the line items' total and the net amount, and the buyer's bank as the issuing (main) bank. A new
  transaction reported by the bank (tnx type 01, status 04, product status 03); its reference and transaction id are
  given by TM2OAGenerator.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools"
    exclude-result-prefixes="tools">
  <xsl:template match="/*[local-name() = 'Document']">
    <xsl:variable name="buyerBank" select="string(//*[local-name() = 'BuyrBk']/*[local-name() = 'BIC'])"/>
    <xsl:variable name="issued" select="string(//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'DtOfIsse'])"/>
    <xsl:variable name="amount" select="//*[local-name() = 'LineItmsTtlAmt']"/>
    <xsl:variable name="net" select="//*[local-name() = 'TtlNetAmt']"/>
    <io_tnx_record>
      <brch_code>00001</brch_code>
      <product_code>IO</product_code>
      <tnx_type_code>01</tnx_type_code>
      <tnx_stat_code>04</tnx_stat_code>
      <prod_stat_code>03</prod_stat_code>
      <tid><xsl:value-of select="//*[local-name() = 'TxId']/*[local-name() = 'Id']"/></tid>
      <po_ref_id><xsl:value-of select="//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'Id']"/></po_ref_id>
      <xsl:if test="$issued != ''">
        <po_issue_date><xsl:value-of select="concat(substring($issued, 9, 2), '/', substring($issued, 6, 2), '/', substring($issued, 1, 4))"/></po_issue_date>
      </xsl:if>
      <buyer_abbv_name><xsl:value-of select="//*[local-name() = 'Buyr']/*[local-name() = 'PrtryId']/*[local-name() = 'Id']"/></buyer_abbv_name>
      <buyer_name><xsl:value-of select="//*[local-name() = 'Buyr']/*[local-name() = 'Nm']"/></buyer_name>
      <seller_name><xsl:value-of select="//*[local-name() = 'Sellr']/*[local-name() = 'Nm']"/></seller_name>
      <buyer_bank_bic><xsl:value-of select="$buyerBank"/></buyer_bank_bic>
      <seller_bank_bic><xsl:value-of select="//*[local-name() = 'SellrBk']/*[local-name() = 'BIC']"/></seller_bank_bic>
      <total_cur_code><xsl:value-of select="$amount/@Ccy"/></total_cur_code>
      <total_amt><xsl:value-of select="$amount"/></total_amt>
      <total_net_cur_code><xsl:value-of select="$net/@Ccy"/></total_net_cur_code>
      <total_net_amt><xsl:value-of select="$net"/></total_net_amt>
      <issuing_bank>
        <abbv_name><xsl:value-of select="tools:retrieveBankAbbvNameFromBICCode($buyerBank)"/></abbv_name>
        <name><xsl:value-of select="tools:retrieveBankNameFromBICCode($buyerBank)"/></name>
        <iso_code><xsl:value-of select="$buyerBank"/></iso_code>
      </issuing_bank>
    </io_tnx_record>
  </xsl:template>
</xsl:stylesheet>
