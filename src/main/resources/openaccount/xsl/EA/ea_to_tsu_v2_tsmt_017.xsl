<?xml version="1.0" encoding="UTF-8"?>
<!-- The TSU message 017 of a seller's payment initiation (STYLESHEET_EA_TO_TSU_V2_TSMT_017_URL: EOAToTMGenerator, an
     export open account's transaction with product status A6, the "data set submission" its code names): the
     transaction's record (ea_tnx_record) as the data set of the invoice the seller submits for the baseline's transaction
     id. Parameters: tid (the baseline's transaction id), tnxId (the message's transaction, its submission id),
     serviceCode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="urn:iso:std:iso:20022:tech:xsd:tsmt.017.001.03">
  <xsl:param name="tid"/>
  <xsl:param name="tnxId"/>
  <xsl:param name="serviceCode"/>
  <xsl:output method="xml" omit-xml-declaration="yes"/>

  <xsl:template match="/*">
    <Document>
      <FwdDataSetSubmissnRpt>
        <RptId><Id><xsl:value-of select="$tnxId"/></Id></RptId>
        <TxId><Id><xsl:value-of select="$tid"/></Id></TxId>
        <SvcCd><xsl:value-of select="$serviceCode"/></SvcCd>
        <SubmittrTxRef><Id><xsl:value-of select="ref_id"/></Id></SubmittrTxRef>
        <ComrclDataSet>
          <DataSetId><Id><xsl:value-of select="invoice_number"/></Id><CreDtTm><xsl:value-of select="invoice_iss_date"/></CreDtTm></DataSetId>
          <Buyr><Nm><xsl:value-of select="buyer_name"/></Nm></Buyr>
          <Sellr><Nm><xsl:value-of select="seller_name"/></Nm></Sellr>
          <Goods><PurchsOrdrRef><Id><xsl:value-of select="issuer_ref_id"/></Id></PurchsOrdrRef>
            <TtlNetAmt Ccy="{total_net_cur_code}"><xsl:value-of select="total_net_amt"/></TtlNetAmt></Goods>
          <PmtDueDt><xsl:value-of select="pymnt_due_date"/></PmtDueDt>
          <LastMtchDt><xsl:value-of select="last_match_date"/></LastMtchDt>
        </ComrclDataSet>
      </FwdDataSetSubmissnRpt>
    </Document>
  </xsl:template>
</xsl:stylesheet>
