<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted bulk (bk_tnx_record) into the bulk objects of BulkFile (STYLESHEET_BK_SAVE_URL): one element per object,
     named after its class, holding one element per field: the bulk and its bank (issuing_bank: role 01); a loan fee
     payment's fees (fee_tnx_list/ft_tnx_record, BLFP) are its fund transfers (FundTransferFile), each fee's reference,
     transaction, entity, borrower and date those of the transfer, its fee details object data. -->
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
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
