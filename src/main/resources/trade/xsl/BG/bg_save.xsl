<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted banker's guarantee (bg_tnx_record) into the bulk objects of BankerGuaranteeFile
     (STYLESHEET_BG_SAVE_URL): the guarantee's fields, its banks (recipient 09, issuing 01, confirming 10, advising 02,
     processing 16) and its narratives (additional instructions 03, free format text 12, amendment details 13), as
     BankerGuaranteeFile.fillFileWith reads them; the file reads a list of banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bg_tnx_record">
    <bulk>
      <com.oblatro.portal.product.bg.common.BankerGuarantee>
        <xsl:copy-of select="*[not(*)][not(self::narrative_additional_instructions or self::free_format_text or self::amd_details or self::old_ctl_dttm)]"/>
        <!-- the control time of the transaction as the bank's report form showed it, which the submission checks -->
        <xsl:for-each select="old_ctl_dttm">
          <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.bg.common.BankerGuarantee>
      <xsl:apply-templates select="recipient_bank|issuing_bank|confirming_bank|advising_bank|processing_bank"/>
      <xsl:apply-templates select="narrative_additional_instructions|free_format_text|amd_details"/>
    </bulk>
  </xsl:template>
  <xsl:template match="recipient_bank|issuing_bank|confirming_bank|advising_bank|processing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::recipient_bank">09</xsl:when>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::confirming_bank">10</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:otherwise>16</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="narrative_additional_instructions|free_format_text|amd_details">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:when test="self::free_format_text">12</xsl:when>
          <xsl:otherwise>13</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
