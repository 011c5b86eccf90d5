<?xml version="1.0" encoding="UTF-8"?>
<!-- The TSU message 019 of a new export open account (STYLESHEET_EA_TO_TSU_V2_TSMT_019_URL: EOAToTMGenerator, an export
     open account's transaction 01, "New TM Generated"): the baseline the seller's bank submits to the utility, from the
     transaction's record (ea_tnx_record: its baseline number, parties, amounts, dates, payment terms and goods).
     Parameters: tnxId (the message's transaction, its submission id), serviceCode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="urn:iso:std:iso:20022:tech:xsd:tsmt.019.001.03">
  <xsl:param name="tnxId"/>
  <xsl:param name="serviceCode"/>
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/*">
    <Document>
      <InitlBaselnSubmissn>
        <SubmissnId><Id><xsl:value-of select="$tnxId"/></Id></SubmissnId>
        <SubmittrTxRef><Id><xsl:value-of select="ref_id"/></Id></SubmittrTxRef>
        <SvcCd><xsl:value-of select="$serviceCode"/></SvcCd>
        <Baseln>
          <SubmittrBaselnId><Id><xsl:value-of select="issuer_ref_id"/></Id></SubmittrBaselnId>
          <PurchsOrdrRef><Id><xsl:value-of select="issuer_ref_id"/></Id><DtOfIsse><xsl:value-of select="iss_date"/></DtOfIsse></PurchsOrdrRef>
          <Buyr><Nm><xsl:value-of select="buyer_name"/></Nm>
            <PstlAdr><StrtNm><xsl:value-of select="buyer_street_name"/></StrtNm><TwnNm><xsl:value-of select="buyer_town_name"/></TwnNm><Ctry><xsl:value-of select="buyer_country"/></Ctry></PstlAdr></Buyr>
          <Sellr><Nm><xsl:value-of select="seller_name"/></Nm><PrtryId><Id><xsl:value-of select="seller_abbv_name"/></Id></PrtryId>
            <PstlAdr><Ctry><xsl:value-of select="seller_country"/></Ctry></PstlAdr></Sellr>
          <Goods><GoodsDesc><xsl:value-of select="goods_desc"/></GoodsDesc>
            <LineItmsTtlAmt Ccy="{total_cur_code}"><xsl:value-of select="total_amt"/></LineItmsTtlAmt>
            <TtlNetAmt Ccy="{total_net_cur_code}"><xsl:value-of select="total_net_amt"/></TtlNetAmt></Goods>
          <xsl:for-each select="payments/payment">
            <PmtTerms><OthrPmtTerms><xsl:value-of select="code"/></OthrPmtTerms><NbOfDays><xsl:value-of select="nb_days"/></NbOfDays><Pctg><xsl:value-of select="pct"/></Pctg></PmtTerms>
          </xsl:for-each>
          <LatstMtchDt><xsl:value-of select="exp_date"/></LatstMtchDt>
        </Baseln>
      </InitlBaselnSubmissn>
    </Document>
  </xsl:template>
</xsl:stylesheet>
