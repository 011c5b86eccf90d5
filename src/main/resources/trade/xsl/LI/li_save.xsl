<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted letter of indemnity (li_tnx_record) into the bulk objects of LetterOfIndemnityFile
     (STYLESHEET_LI_SAVE_URL): the letter's fields, its issuing bank (role 01) and its narratives (description of the
     goods 01, free format text 12), as LetterOfIndemnityFile.fillFileWith reads them; the file reads a list of banks and
     of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/li_tnx_record">
    <bulk>
      <com.oblatro.portal.product.li.common.LetterOfIndemnity>
        <xsl:copy-of select="*[not(*)][not(self::goods_desc or self::free_format_text)]"/>
      </com.oblatro.portal.product.li.common.LetterOfIndemnity>
      <xsl:apply-templates select="issuing_bank"/>
      <xsl:apply-templates select="goods_desc|free_format_text"/>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="goods_desc|free_format_text">
    <com.oblatro.portal.product.common.Narrative>
      <type_code><xsl:choose><xsl:when test="self::goods_desc">01</xsl:when><xsl:otherwise>12</xsl:otherwise></xsl:choose></type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
