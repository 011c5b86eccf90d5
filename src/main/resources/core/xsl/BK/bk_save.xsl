<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted bulk (bk_tnx_record) into the bulk objects of BulkFile (STYLESHEET_BK_SAVE_URL): one element per object,
     named after its class, holding one element per field: the bulk and its bank (issuing_bank: role 01); a loan fee
     payment's fees (fee_tnx_list/ft_tnx_record, BLFP) are its fund transfers (FundTransferFile), each fee's reference,
     transaction, entity, borrower and date those of the transfer, its fee details object data; a loan repricing's new loans (repricing_new_loans/ln_tnx_record, LNRPN) are its loans
     (LoanFile, sub transaction type 97: a loan a repricing makes), each new_loan_* field the loan's, and the loans it
     reprices (linked_loans/loan_ref_id) its cross references (type 09, repricing of; the
     bulk's transaction as child transaction, which the submission's context check of a repricing, sub type 97, reads
     with the bulk's reference). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bk_tnx_record">
    <bulk>
      <com.oblatro.portal.product.bk.common.Bulk>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.bk.common.Bulk>
      <xsl:for-each select="fee_tnx_list/ft_tnx_record">
        <com.oblatro.portal.cash.product.ft.common.FundTransferFile>
          <com.oblatro.portal.cash.product.ft.common.FundTransfer>
            <ref_id><xsl:value-of select="fee_ref_id"/></ref_id>
            <tnx_id><xsl:value-of select="fee_tnx_id"/></tnx_id>
            <product_code><xsl:value-of select="../../child_product_code"/></product_code>
            <sub_product_code><xsl:value-of select="sub_product_code|../../child_sub_product_code[not(current()/sub_product_code)]"/></sub_product_code>
            <tnx_type_code><xsl:value-of select="../../tnx_type_code"/></tnx_type_code>
            <company_id><xsl:value-of select="../../company_id"/></company_id>
            <company_name><xsl:value-of select="../../company_name"/></company_name>
            <entity><xsl:value-of select="fee_entity"/></entity>
            <applicant_reference><xsl:value-of select="fee_borrower_reference"/></applicant_reference>
            <iss_date><xsl:value-of select="fee_effective_date"/></iss_date>
            <xsl:copy-of select="ft_amt|ft_cur_code|tnx_amt|tnx_cur_code"/>
            <xsl:for-each select="*[starts-with(local-name(), 'fee_') or starts-with(local-name(), 'cycle_')][. != '']">
              <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
            </xsl:for-each>
          </com.oblatro.portal.cash.product.ft.common.FundTransfer>
        </com.oblatro.portal.cash.product.ft.common.FundTransferFile>
      </xsl:for-each>
      <xsl:for-each select="repricing_new_loans/ln_tnx_record">
        <com.oblatro.portal.product.ln.common.LoanFile>
          <com.oblatro.portal.product.ln.common.Loan>
            <ref_id><xsl:value-of select="new_loan_ref_id"/></ref_id>
            <tnx_id><xsl:value-of select="new_loan_tnx_id"/></tnx_id>
            <product_code><xsl:value-of select="../../child_product_code"/></product_code>
            <sub_product_code><xsl:value-of select="../../child_sub_product_code"/></sub_product_code>
            <tnx_type_code><xsl:value-of select="../../tnx_type_code"/></tnx_type_code>
            <sub_tnx_type_code>97</sub_tnx_type_code>
            <company_id><xsl:value-of select="../../company_id"/></company_id>
            <company_name><xsl:value-of select="../../company_name"/></company_name>
            <entity><xsl:value-of select="new_loan_entity"/></entity>
            <borrower_reference><xsl:value-of select="new_loan_borrower_reference"/></borrower_reference>
            <cust_ref_id><xsl:value-of select="new_loan_our_ref"/></cust_ref_id>
            <bo_deal_id><xsl:value-of select="new_loan_deal_id"/></bo_deal_id>
            <bo_deal_name><xsl:value-of select="new_loan_deal_name"/></bo_deal_name>
            <bo_facility_id><xsl:value-of select="new_loan_facility_id"/></bo_facility_id>
            <bo_facility_name><xsl:value-of select="new_loan_facility_name"/></bo_facility_name>
            <fcn><xsl:value-of select="new_loan_fcn"/></fcn>
            <ln_cur_code><xsl:value-of select="new_loan_ccy"/></ln_cur_code>
            <ln_amt><xsl:value-of select="new_loan_outstanding_amt"/></ln_amt>
            <tnx_cur_code><xsl:value-of select="new_loan_ccy"/></tnx_cur_code>
            <tnx_amt><xsl:value-of select="new_loan_outstanding_amt"/></tnx_amt>
            <fac_cur_code><xsl:value-of select="new_fac_cur_code"/></fac_cur_code>
            <fx_conversion_rate><xsl:value-of select="new_fx_conversion_rate"/></fx_conversion_rate>
            <effective_date><xsl:value-of select="new_loan_effective_date"/></effective_date>
            <ln_maturity_date><xsl:value-of select="new_loan_maturity_date"/></ln_maturity_date>
            <repricing_date><xsl:value-of select="new_loan_repricing_date"/></repricing_date>
            <repricing_frequency><xsl:value-of select="new_loan_repricing_frequency"/></repricing_frequency>
            <pricing_option><xsl:value-of select="new_loan_pricing_option"/></pricing_option>
            <risk_type><xsl:value-of select="new_loan_repricing_riskType"/></risk_type>
            <match_funding><xsl:value-of select="new_loan_matchFunding"/></match_funding>
          </com.oblatro.portal.product.ln.common.Loan>
          <com.oblatro.portal.product.common.Bank>
            <role_code>01</role_code>
            <xsl:copy-of select="../../issuing_bank/*[not(*)]"/>
          </com.oblatro.portal.product.common.Bank>
          <com.oblatro.portal.product.common.Narrative><type_code>12</type_code><text/></com.oblatro.portal.product.common.Narrative>
        </com.oblatro.portal.product.ln.common.LoanFile>
      </xsl:for-each>
      <xsl:for-each select="linked_loans/loan_ref_id">
        <com.oblatro.portal.product.common.CrossReference>
          <ref_id><xsl:value-of select="../../ref_id"/></ref_id>
          <tnx_id><xsl:value-of select="../../tnx_id"/></tnx_id>
          <product_code>BK</product_code>
          <child_product_code>LN</child_product_code>
          <child_ref_id><xsl:value-of select="."/></child_ref_id>
          <child_tnx_id><xsl:value-of select="../../tnx_id"/></child_tnx_id>
          <type_code>09</type_code>
        </com.oblatro.portal.product.common.CrossReference>
      </xsl:for-each>
      <xsl:for-each select="invoice_items/invoice[invoice_ref_id != '']">
        <com.oblatro.portal.openaccount.product.in.common.InvoiceFile>
          <com.oblatro.portal.openaccount.product.in.common.Invoice>
            <ref_id><xsl:value-of select="invoice_ref_id"/></ref_id>
            <tnx_id><xsl:value-of select="invoice_tnx_id"/></tnx_id>
          </com.oblatro.portal.openaccount.product.in.common.Invoice>
        </com.oblatro.portal.openaccount.product.in.common.InvoiceFile>
      </xsl:for-each>
      <xsl:for-each select="invoice_payable_items/invoice_payable[invoice_payable_ref_id != '']">
        <com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile>
          <com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
            <ref_id><xsl:value-of select="invoice_payable_ref_id"/></ref_id>
            <tnx_id><xsl:value-of select="invoice_payable_tnx_id"/></tnx_id>
          </com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
        </com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile>
      </xsl:for-each>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
