<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted invoice payable (ip_tnx_record) into the bulk objects of InvoicePayableFile
     (STYLESHEET_IP_SAVE_URL): the invoice's fields, its banks (issuing 01, advising 02, seller's 14, buyer's 15) its narratives (free format
     text 12) and its goods line (a LineItemFile, the invoice flagged hasLineItem), as BaseLineFile.fillFileWith reads
     them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ip_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
        <xsl:if test="line_item"><additional_field name="hasLineItem" type="string" scope="none">Y</additional_field></xsl:if>
      </com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
      <xsl:apply-templates select="line_item"/>
      <xsl:apply-templates select="issuing_bank|advising_bank|seller_bank|buyer_bank"/>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>12</type_code>
        <text><xsl:value-of select="free_format_text"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
  <!-- a goods line of the invoice (po_ref_id / po_tnx_id: the invoice it belongs to), in the invoice's currency; its net amount is its amount (the form takes no
       adjustment, tax or freight charge of a line) -->
  <xsl:template match="line_item">
    <com.oblatro.portal.openaccount.product.baseline.common.LineItemFile>
      <com.oblatro.portal.openaccount.product.baseline.common.LineItem>
        <xsl:copy-of select="*[not(*)]"/>
        <po_ref_id><xsl:value-of select="../ref_id"/></po_ref_id>
        <po_tnx_id><xsl:value-of select="../tnx_id"/></po_tnx_id>
        <price_cur_code><xsl:value-of select="../total_cur_code"/></price_cur_code>
        <total_cur_code><xsl:value-of select="../total_cur_code"/></total_cur_code>
        <total_net_amt><xsl:value-of select="total_amt"/></total_net_amt>
        <total_net_cur_code><xsl:value-of select="../total_cur_code"/></total_net_cur_code>
      </com.oblatro.portal.openaccount.product.baseline.common.LineItem>
    </com.oblatro.portal.openaccount.product.baseline.common.LineItemFile>
  </xsl:template>
  <xsl:template match="issuing_bank|advising_bank|seller_bank|buyer_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::seller_bank">14</xsl:when>
          <xsl:otherwise>15</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
</xsl:stylesheet>
