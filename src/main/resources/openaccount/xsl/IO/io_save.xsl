<?xml version="1.0" encoding="UTF-8"?>
<!-- An import open account (io_tnx_record) into the bulk objects of ImportOpenAccountFile (STYLESHEET_IO_SAVE_URL):
     the baseline's fields, its banks (issuing 01, advising 02, seller's 14, buyer's 15) and its narratives (free format
     text 12), as BaseLineOAFile.fillFileWith reads them; the file reads a list of banks and of narratives in any
     case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/io_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
      </com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount>
      <xsl:apply-templates select="issuing_bank|advising_bank|seller_bank|buyer_bank"/>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>12</type_code>
        <text><xsl:value-of select="free_format_text"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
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
