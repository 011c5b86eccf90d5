<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted import collection (ic_tnx_record) into the bulk objects of ImportCollectionFile
     (STYLESHEET_IC_SAVE_URL): the collection's fields, its banks (remitting 06, collecting 07, presenting 08) and its
     narratives (description of goods 01, additional instructions 03, free format text 12), as
     ImportCollectionFile.fillFileWith reads them; the file reads a list of banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ic_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ic.common.ImportCollection>
        <xsl:copy-of select="*[not(*)][not(self::narrative_description_goods or self::narrative_additional_instructions or self::free_format_text)]"/>
      </com.oblatro.portal.product.ic.common.ImportCollection>
      <xsl:apply-templates select="remitting_bank|collecting_bank|presenting_bank"/>
      <xsl:apply-templates select="narrative_description_goods|narrative_additional_instructions|free_format_text"/>
    </bulk>
  </xsl:template>
  <xsl:template match="remitting_bank|collecting_bank|presenting_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::remitting_bank">06</xsl:when>
          <xsl:when test="self::collecting_bank">07</xsl:when>
          <xsl:otherwise>08</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="narrative_description_goods|narrative_additional_instructions|free_format_text">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_description_goods">01</xsl:when>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:otherwise>12</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
