<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted licence (ls_tnx_record) into the bulk objects of LicenseProductFile (STYLESHEET_LS_SAVE_URL): the
     licence's fields, its issuing bank (role 01) and its narratives (goods 01, additional instructions 03, additional
     amount 05, free format text 12, amendment details 13) and the cross reference of an answer, as LicenseProductFile.fillFileWith reads them. A licence
     posted without its total takes the licence amount and currency as total (the additional amount added when given),
     which NCLicenseValidatorServiceImpl checks. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:variable name="narratives" select="' narrative_description_goods narrative_additional_instructions narrative_additional_amount free_format_text amd_details '"/>
  <xsl:template match="/ls_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ls.common.License>
        <xsl:copy-of select="*[not(*)][not(contains($narratives, concat(' ', local-name(), ' ')))][not(self::total_amt or self::total_cur_code)]"/>
        <xsl:choose>
          <xsl:when test="total_amt != ''"><xsl:copy-of select="total_amt|total_cur_code"/></xsl:when>
          <xsl:otherwise>
            <total_cur_code><xsl:value-of select="ls_cur_code"/></total_cur_code>
            <total_amt>
              <xsl:choose>
                <xsl:when test="additional_amt != ''"><xsl:value-of select="number(translate(ls_amt, ',', '')) + number(translate(additional_amt, ',', ''))"/></xsl:when>
                <xsl:otherwise><xsl:value-of select="ls_amt"/></xsl:otherwise>
              </xsl:choose>
            </total_amt>
          </xsl:otherwise>
        </xsl:choose>
      </com.oblatro.portal.product.ls.common.License>
      <xsl:apply-templates select="issuing_bank"/>
      <xsl:apply-templates select="*[contains($narratives, concat(' ', local-name(), ' '))]"/>
      <xsl:apply-templates select="cross_reference"/>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <!-- the link of an answer to the bank's request it answers (ls_message.xsl) -->
  <xsl:template match="cross_reference">
    <com.oblatro.portal.product.common.CrossReference>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.CrossReference>
  </xsl:template>
  <xsl:template match="*">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_description_goods">01</xsl:when>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:when test="self::narrative_additional_amount">05</xsl:when>
          <xsl:when test="self::free_format_text">12</xsl:when>
          <xsl:otherwise>13</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
