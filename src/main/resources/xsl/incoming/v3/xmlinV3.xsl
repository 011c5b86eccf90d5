<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmlinV3: turns an open account record in the schema-based format (SchemaBasedXMLVisitor: in_tnx_record,
  ip_tnx_record) into the bulk document that DocumentParser reads: the invoice's fields (the record's elements without
  children), its goods lines (line_items/lt_tnx_record, each a LineItemFile of the record's ref_id and tnx_id), its banks (issuing 01, advising 02,
  seller's 14, buyer's 15) and its free format text (narrative 12), as the products' save stylesheets write them.
  In its own folder: IncomingInitiator caches the compiled stylesheet under its folder.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/in_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.in.common.Invoice>
        <xsl:call-template name="fields"/>
      </com.oblatro.portal.openaccount.product.in.common.Invoice>
      <xsl:call-template name="parts"/>
    </bulk>
  </xsl:template>
  <xsl:template match="/ip_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
        <xsl:call-template name="fields"/>
      </com.oblatro.portal.openaccount.product.ip.common.InvoicePayable>
      <xsl:call-template name="parts"/>
    </bulk>
  </xsl:template>
  <xsl:template name="fields">
    <xsl:copy-of select="*[not(*)][normalize-space()][not(self::free_format_text or self::bo_comment)]"/>
    <xsl:if test="line_items/lt_tnx_record"><additional_field name="hasLineItem" type="string" scope="none">Y</additional_field></xsl:if>
  </xsl:template>
  <xsl:template name="parts">
    <xsl:for-each select="line_items/lt_tnx_record">
      <com.oblatro.portal.openaccount.product.baseline.common.LineItemFile>
        <com.oblatro.portal.openaccount.product.baseline.common.LineItem>
          <xsl:copy-of select="*[not(*)][normalize-space()][not(self::po_ref_id or self::po_tnx_id)]"/>
          <po_ref_id><xsl:value-of select="../../ref_id"/></po_ref_id>
          <po_tnx_id><xsl:value-of select="../../tnx_id"/></po_tnx_id>
        </com.oblatro.portal.openaccount.product.baseline.common.LineItem>
      </com.oblatro.portal.openaccount.product.baseline.common.LineItemFile>
    </xsl:for-each>
    <xsl:for-each select="issuing_bank[abbv_name != '']|advising_bank[abbv_name != '']|seller_bank[abbv_name != '']|buyer_bank[abbv_name != '']">
      <com.oblatro.portal.product.common.Bank>
        <role_code>
          <xsl:choose>
            <xsl:when test="self::issuing_bank">01</xsl:when>
            <xsl:when test="self::advising_bank">02</xsl:when>
            <xsl:when test="self::seller_bank">14</xsl:when>
            <xsl:otherwise>15</xsl:otherwise>
          </xsl:choose>
        </role_code>
        <xsl:copy-of select="*[not(*)][normalize-space()]"/>
      </com.oblatro.portal.product.common.Bank>
    </xsl:for-each>
    <com.oblatro.portal.product.common.Narrative>
      <type_code>12</type_code>
      <text><xsl:value-of select="free_format_text"/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
