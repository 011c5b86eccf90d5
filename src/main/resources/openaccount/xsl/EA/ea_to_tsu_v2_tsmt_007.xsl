<?xml version="1.0" encoding="UTF-8"?>
<!-- The TSU message 007 of the seller's refusal of an amendment its buyer proposed (STYLESHEET_EA_TO_TSU_V2_TSMT_007_URL:
     EOAToTMGenerator, an export open account's transaction 03, sub type 69, product status 32, "Buyer Initiated Amendment
     Request Rejected"): the refusal of the amended baseline for the transaction id, from the transaction's record.
     Parameters: tid (the baseline's transaction id), tnxId (the message's transaction, its refusal id), serviceCode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="urn:iso:std:iso:20022:tech:xsd:tsmt.007.001.03">
  <xsl:param name="tid"/>
  <xsl:param name="tnxId"/>
  <xsl:param name="serviceCode"/>
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/*">
    <Document>
      <AmdmntRjctn>
        <RjctnId><Id><xsl:value-of select="$tnxId"/></Id></RjctnId>
        <TxId><Id><xsl:value-of select="$tid"/></Id></TxId>
        <SvcCd><xsl:value-of select="$serviceCode"/></SvcCd>
        <SubmittrTxRef><Id><xsl:value-of select="ref_id"/></Id></SubmittrTxRef>
        <RjctdAmdmnt>
          <PurchsOrdrRef><Id><xsl:value-of select="issuer_ref_id"/></Id></PurchsOrdrRef>
          <TtlNetAmt Ccy="{total_net_cur_code}"><xsl:value-of select="total_net_amt"/></TtlNetAmt>
          <GoodsDesc><xsl:value-of select="goods_desc"/></GoodsDesc>
        </RjctdAmdmnt>
      </AmdmntRjctn>
    </Document>
  </xsl:template>
</xsl:stylesheet>
