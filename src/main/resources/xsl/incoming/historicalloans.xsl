<?xml version="1.0" encoding="UTF-8"?>
<!--
  historicalloanprocessor (included by IncomingInitiator after xmlin.xsl: master_registry.xml, type incoming): the loan
  system's answer to getLoanHistoryByIds (loans/loan: loanRid, alias, drawdownRid,
  borrowerId, facility and deal, currency, amount, rate, effective and maturity dates) into the bulk document that
  DocumentParser reads (also its answer to getRepricingDetailsByIds, fetch.repricing.historical.data: the loans that
  repricings made, with repricingRid in place of drawdownRid): one loan file per loan (DocumentParser hands them on one by one), a loan the bank reports
  (transaction type 15, status 04) under a new reference. Its customer is the one whose customer reference holds the
  borrower as its loan back-office reference (as HistoricalLoanListProcessor finds it): the company, the bank and the
  entity of that reference. The drawdown that made the loan (drawdown_rrid) lets DatabaseSerializer add the loan's
  drawdown transaction. A loan whose borrower no customer reference holds is left out.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:utils="xalan://com.oblatro.portal.common.tools.Utils"
    xmlns:boref="xalan://com.oblatro.portal.common.boreference.BOReferenceBrokerService"
    xmlns:security="xalan://com.oblatro.portal.security.GTPSecurity"
    xmlns:company="xalan://com.oblatro.portal.security.GTPCompany"
    xmlns:refid="xalan://com.oblatro.portal.product.util.generator.ReferenceIdGenerator"
    xmlns:tnxid="xalan://com.oblatro.portal.product.util.generator.TransactionIdGenerator"
    xmlns:array="xalan://java.lang.reflect.Array"
    xmlns:list="xalan://java.util.List"
    exclude-result-prefixes="utils boref security company refid tnxid array list">
  <xsl:template match="/loans">
    <bulk>
      <xsl:for-each select="loan">
        <xsl:variable name="reference" select="string(utils:getCustomerReferenceByBackOffice(string(boref:getBOTypeCustRefColumnName('LN', '')), string(borrowerId)))"/>
        <xsl:variable name="holder" select="utils:getCustomerRefInfo($reference)"/>
        <xsl:if test="array:getLength($holder) &gt; 0">
          <xsl:variable name="companyId" select="string(array:get($holder, 0))"/>
          <xsl:variable name="entities" select="boref:getEntityIdAndAbbvFromSubsidiariesCode($reference)"/>
          <com.oblatro.portal.product.ln.common.LoanFile>
            <com.oblatro.portal.product.ln.common.Loan>
              <brch_code>00001</brch_code>
              <ref_id><xsl:value-of select="refid:generate('LN')"/></ref_id>
              <tnx_id><xsl:value-of select="tnxid:generate()"/></tnx_id>
              <company_id><xsl:value-of select="$companyId"/></company_id>
              <company_name><xsl:value-of select="company:getAbbv_name(security:getCompany(number($companyId)))"/></company_name>
              <xsl:if test="list:size($entities) &gt; 0">
                <entity><xsl:value-of select="string(list:get(list:get($entities, 0), 0))"/></entity>
              </xsl:if>
              <product_code>LN</product_code>
              <sub_product_code>LNDR</sub_product_code>
              <tnx_type_code>15</tnx_type_code>
              <tnx_stat_code>04</tnx_stat_code>
              <prod_stat_code>03</prod_stat_code>
              <bo_ref_id><xsl:value-of select="alias"/></bo_ref_id>
              <cust_ref_id><xsl:value-of select="$reference"/></cust_ref_id>
              <borrower_reference><xsl:value-of select="borrowerId"/></borrower_reference>
              <bo_facility_id><xsl:value-of select="facilityId"/></bo_facility_id>
              <bo_facility_name><xsl:value-of select="facilityName"/></bo_facility_name>
              <bo_deal_id><xsl:value-of select="dealId"/></bo_deal_id>
              <bo_deal_name><xsl:value-of select="dealName"/></bo_deal_name>
              <ln_cur_code><xsl:value-of select="currency"/></ln_cur_code>
              <ln_amt><xsl:value-of select="amount"/></ln_amt>
              <tnx_cur_code><xsl:value-of select="currency"/></tnx_cur_code>
              <tnx_amt><xsl:value-of select="amount"/></tnx_amt>
              <rate><xsl:value-of select="rate"/></rate>
              <effective_date><xsl:value-of select="effectiveDate"/></effective_date>
              <ln_maturity_date><xsl:value-of select="maturityDate"/></ln_maturity_date>
              <xsl:if test="drawdownRid">
                <additional_field name="drawdown_rrid" type="string" scope="master"><xsl:value-of select="drawdownRid"/></additional_field>
              </xsl:if>
              <xsl:if test="repricingRid">
                <additional_field name="loan_repricing_trans_rid" type="string" scope="master"><xsl:value-of select="repricingRid"/></additional_field>
              </xsl:if>
            </com.oblatro.portal.product.ln.common.Loan>
            <com.oblatro.portal.product.common.Bank>
              <role_code>01</role_code>
              <abbv_name><xsl:value-of select="string(array:get($holder, 2))"/></abbv_name>
            </com.oblatro.portal.product.common.Bank>
            <com.oblatro.portal.product.common.Narrative>
              <type_code>11</type_code>
              <text/>
            </com.oblatro.portal.product.common.Narrative>
          </com.oblatro.portal.product.ln.common.LoanFile>
        </xsl:if>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
