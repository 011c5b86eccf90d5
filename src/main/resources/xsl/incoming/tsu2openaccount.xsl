<?xml version="1.0" encoding="UTF-8"?>
<!--
  tsu2openaccount: turns a TMA message of the trade services utility (ISO 20022 tsmt Document, its type the three
  digits after "tsmt." of its namespace) into the bulk document of a TSU message (TSUMessageFile): the message with a
  new reference (for a later message of a transaction id already known: that transaction's TM reference and the open
  account it is linked to, Tools.getTSUMessageDetailsByTid) and transaction, the transaction id, its status (TxSts: the
  baseline status that TM2OAGenerator's later events read), report id, purchase order, parties and banks it names, the bank
  of the portal (the buyer's or seller's bank, found by its BIC) as main bank, and the message itself as the
  narrative of type 16 (interface_processing_object_content, the text IncomingInitiator received). A notification that
  names no bank (e.g. the mismatch acceptance notification, tsmt.021, its id the report id) goes to the bank of the
  transaction id's TSU message.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools"
    xmlns:ref="xalan://com.oblatro.portal.product.util.generator.ReferenceIdGenerator"
    xmlns:tnx="xalan://com.oblatro.portal.product.util.generator.TransactionIdGenerator"
    exclude-result-prefixes="tools ref tnx">
  <xsl:param name="interface_processing_object_content"/>
  <xsl:template match="/*[local-name() = 'Document']">
    <xsl:variable name="buyerBank" select="string(//*[local-name() = 'BuyrBk']/*[local-name() = 'BIC'])"/>
    <xsl:variable name="sellerBank" select="string(//*[local-name() = 'SellrBk']/*[local-name() = 'BIC'])"/>
    <xsl:variable name="bankBic">
      <xsl:choose>
        <xsl:when test="string(tools:retrieveBankAbbvNameFromBICCode($buyerBank)) != ''"><xsl:value-of select="$buyerBank"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="$sellerBank"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="tid" select="string(//*[local-name() = 'TxId']/*[local-name() = 'Id'])"/>
    <xsl:variable name="known" select="tools:getTSUMessageDetailsByTid($tid)/tsu_message_details"/>
    <xsl:variable name="bank">
      <xsl:choose>
        <xsl:when test="$buyerBank = '' and $sellerBank = ''"><xsl:value-of select="$known/company_name"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="tools:retrieveBankAbbvNameFromBICCode(string($bankBic))"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="issued" select="string(//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'DtOfIsse'])"/>
    <xsl:variable name="amount" select="//*[local-name() = 'LineItmsTtlAmt']"/>
    <bulk>
      <com.oblatro.portal.tsu.common.TSUMessage>
        <xsl:choose>
          <xsl:when test="string($known/ref_id) != ''">
            <ref_id><xsl:value-of select="$known/ref_id"/></ref_id>
            <link_ref_id><xsl:value-of select="$known/link_ref_id"/></link_ref_id>
          </xsl:when>
          <xsl:otherwise><ref_id><xsl:value-of select="ref:generate('TM')"/></ref_id></xsl:otherwise>
        </xsl:choose>
        <tnx_id><xsl:value-of select="tnx:generate()"/></tnx_id>
        <brch_code>00001</brch_code>
        <product_code>TM</product_code>
        <tnx_type_code>15</tnx_type_code>
        <tnx_stat_code>04</tnx_stat_code>
        <prod_stat_code>03</prod_stat_code>
        <company_id><xsl:value-of select="tools:getCompanyIdFromCompName(string($bank))"/></company_id>
        <company_name><xsl:value-of select="$bank"/></company_name>
        <message_type><xsl:value-of select="substring(substring-after(namespace-uri(), 'tsmt.'), 1, 3)"/></message_type>
        <tid><xsl:value-of select="$tid"/></tid>
        <xsl:if test="//*[local-name() = 'TxSts']">
          <baseline_stat_code><xsl:value-of select="//*[local-name() = 'TxSts']/*[local-name() = 'Sts']"/></baseline_stat_code>
        </xsl:if>
        <rptid><xsl:value-of select="//*[local-name() = 'RptId' or local-name() = 'NtfctnId']/*[local-name() = 'Id']"/></rptid>
        <po_ref_id><xsl:value-of select="//*[local-name() = 'PurchsOrdrRef']/*[local-name() = 'Id']"/></po_ref_id>
        <xsl:if test="$issued != ''">
          <po_issue_date><xsl:value-of select="concat(substring($issued, 9, 2), '/', substring($issued, 6, 2), '/', substring($issued, 1, 4))"/></po_issue_date>
        </xsl:if>
        <buyer_name><xsl:value-of select="//*[local-name() = 'Buyr']/*[local-name() = 'Nm']"/></buyer_name>
        <seller_name><xsl:value-of select="//*[local-name() = 'Sellr']/*[local-name() = 'Nm']"/></seller_name>
        <buyer_bank_bic><xsl:value-of select="$buyerBank"/></buyer_bank_bic>
        <seller_bank_bic><xsl:value-of select="$sellerBank"/></seller_bank_bic>
        <xsl:if test="$amount">
          <cur_code><xsl:value-of select="$amount/@Ccy"/></cur_code>
          <ordered_amt><xsl:value-of select="$amount"/></ordered_amt>
        </xsl:if>
      </com.oblatro.portal.tsu.common.TSUMessage>
      <com.oblatro.portal.product.common.Bank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="$bank"/></abbv_name>
        <name><xsl:value-of select="tools:retrieveBankNameFromBICCode(string($bankBic))"/></name>
        <iso_code><xsl:value-of select="$bankBic"/></iso_code>
      </com.oblatro.portal.product.common.Bank>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>16</type_code>
        <text><xsl:value-of select="$interface_processing_object_content"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
