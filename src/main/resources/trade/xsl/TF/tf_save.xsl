<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted trade financing request (tf_tnx_record) into the bulk objects of FinancingRequestFile
     (STYLESHEET_TF_SAVE_URL): the request's fields (the amount of the bill financed, bill_amt, as an object data field
     that TFValidatorServiceImpl compares with the financed collection), its bank (role 01), its narratives (description
     of the goods 14, free format text 12) and its link to the financed product (cross reference), as
     FinancingRequestFile.fillFileWith reads them; the file reads a list of banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/tf_tnx_record">
    <bulk>
      <com.oblatro.portal.product.tf.common.FinancingRequest>
        <xsl:copy-of select="*[not(*)][not(self::goods_desc or self::free_format_text or self::bill_amt or self::repayment_amt or self::repayment_cur_code or self::old_ctl_dttm)][not(../repayment_amt != '' and (self::tnx_amt or self::tnx_cur_code))]"/>
        <!-- a repayment (tf_message.xsl): the amount repaid is the transaction's amount and the object data fields
             repayment_amt, repayment_cur_code that submitTF reads -->
        <xsl:if test="repayment_amt != ''">
          <tnx_amt><xsl:value-of select="repayment_amt"/></tnx_amt>
          <tnx_cur_code><xsl:value-of select="repayment_cur_code"/></tnx_cur_code>
          <additional_field name="repayment_amt" type="amount" scope="transaction" currency="{repayment_cur_code}"><xsl:value-of select="repayment_amt"/></additional_field>
          <additional_field name="repayment_cur_code" type="string" scope="transaction"><xsl:value-of select="repayment_cur_code"/></additional_field>
        </xsl:if>
        <xsl:if test="bill_amt != ''">
          <additional_field name="bill_amt" type="amount" scope="transaction" currency="{fin_cur_code}"><xsl:value-of select="bill_amt"/></additional_field>
        </xsl:if>
        <!-- the control time of the transaction as the bank's report form showed it, which the submission checks -->
        <xsl:for-each select="old_ctl_dttm">
          <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.tf.common.FinancingRequest>
      <xsl:apply-templates select="issuing_bank"/>
      <xsl:apply-templates select="goods_desc|free_format_text"/>
      <xsl:apply-templates select="cross_reference"/>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="cross_reference">
    <com.oblatro.portal.product.common.CrossReference>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.CrossReference>
  </xsl:template>
  <xsl:template match="goods_desc|free_format_text">
    <com.oblatro.portal.product.common.Narrative>
      <type_code><xsl:choose><xsl:when test="self::goods_desc">14</xsl:when><xsl:otherwise>12</xsl:otherwise></xsl:choose></type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
