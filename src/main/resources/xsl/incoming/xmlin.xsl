<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmlin: turns a product transaction record (lc_tnx_record) into the bulk document that DocumentParser
  reads: one element per object, named after its class, holding one element per field.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/lc_tnx_record">
    <bulk>
      <com.oblatro.portal.product.lc.common.LetterOfCredit>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.lc.common.LetterOfCredit>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank"/>
    </bulk>
  </xsl:template>
  <!-- banks, with the role code of their element -->
  <xsl:template match="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::advise_thru_bank">03</xsl:when>
          <xsl:when test="self::credit_available_with_bank">04</xsl:when>
          <xsl:otherwise>05</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
</xsl:stylesheet>
