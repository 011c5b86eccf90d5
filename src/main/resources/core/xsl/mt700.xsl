<?xml version="1.0" encoding="UTF-8"?>
<!-- The MT700 (issue of a documentary credit) that the bank uploads for an export LC (TradeAdminPortlet.uploadSaveEL and
     uploadSubmitEL, STYLESHEET_MT700): the uploaded messages as MeridianMessages (each a MeridianMessage with the
     header items and one element per field, attribute tag) become the export LC (el_tnx_record, read through
     el_save.xsl) that completes the bank's form: the issuing bank's reference (20), issue date (31C), expiry date and
     place (31D), applicant (50), beneficiary (59), currency and amount (32B), latest shipment date (44C), the goods (45A), documents
     (46A) and additional conditions (47A), and the issuing bank, the sender. Dates are written dd/MM/yyyy, amounts with a decimal point. Parameters: product,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/MeridianMessages">
    <xsl:variable name="m" select="MeridianMessage[*[@tag = '32B']][1]"/>
    <xsl:variable name="expiry" select="normalize-space($m/*[@tag = '31D'])"/>
    <xsl:variable name="amount" select="normalize-space($m/*[@tag = '32B'])"/>
    <el_tnx_record>
      <lc_ref_id><xsl:call-template name="lc_ref_id"><xsl:with-param name="m" select="$m"/></xsl:call-template></lc_ref_id>
      <xsl:if test="$m/*[@tag = '31C']">
        <iss_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="normalize-space($m/*[@tag = '31C'])"/></xsl:call-template></iss_date>
      </xsl:if>
      <exp_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="substring($expiry, 1, 6)"/></xsl:call-template></exp_date>
      <expiry_place><xsl:value-of select="normalize-space(substring($expiry, 7))"/></expiry_place>
      <xsl:if test="$m/*[@tag = '44C']">
        <last_ship_date><xsl:call-template name="date"><xsl:with-param name="yymmdd" select="normalize-space($m/*[@tag = '44C'])"/></xsl:call-template></last_ship_date>
      </xsl:if>
      <applicant_name><xsl:call-template name="line"><xsl:with-param name="text" select="$m/*[starts-with(@tag, '50')]"/></xsl:call-template></applicant_name>
      <beneficiary_name><xsl:call-template name="line"><xsl:with-param name="text" select="$m/*[starts-with(@tag, '59')]"/></xsl:call-template></beneficiary_name>
      <lc_cur_code><xsl:value-of select="substring($amount, 1, 3)"/></lc_cur_code>
      <lc_amt><xsl:value-of select="translate(substring($amount, 4), ',', '.')"/></lc_amt>
      <narrative_description_goods><xsl:value-of select="$m/*[@tag = '45A']"/></narrative_description_goods>
      <xsl:if test="$m/*[@tag = '46A']"><narrative_documents_required><xsl:value-of select="$m/*[@tag = '46A']"/></narrative_documents_required></xsl:if>
      <xsl:if test="$m/*[@tag = '47A']"><narrative_additional_instructions><xsl:value-of select="$m/*[@tag = '47A']"/></narrative_additional_instructions></xsl:if>
      <issuing_bank><xsl:call-template name="issuing_bank"><xsl:with-param name="m" select="$m"/></xsl:call-template></issuing_bank>
    </el_tnx_record>
  </xsl:template>

  <!-- the LC's reference: the issuing bank's, field 20 -->
  <xsl:template name="lc_ref_id">
    <xsl:param name="m"/>
    <xsl:value-of select="normalize-space($m/*[@tag = '20'])"/>
  </xsl:template>

  <!-- the issuing bank: the sender -->
  <xsl:template name="issuing_bank">
    <xsl:param name="m"/>
    <iso_code>
      <xsl:choose>
        <xsl:when test="string-length($m/Sender) = 12"><xsl:value-of select="concat(substring($m/Sender, 1, 8), substring($m/Sender, 10, 3))"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="$m/Sender"/></xsl:otherwise>
      </xsl:choose>
    </iso_code>
  </xsl:template>

  <!-- the first line of a party field that is not its account (/...) -->
  <xsl:template name="line">
    <xsl:param name="text"/>
    <xsl:variable name="first" select="normalize-space(substring-before(concat($text, '&#10;'), '&#10;'))"/>
    <xsl:choose>
      <xsl:when test="starts-with($first, '/')"><xsl:value-of select="normalize-space(substring-before(concat(substring-after($text, '&#10;'), '&#10;'), '&#10;'))"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$first"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- YYMMDD as dd/MM/yyyy -->
  <xsl:template name="date">
    <xsl:param name="yymmdd"/>
    <xsl:value-of select="concat(substring($yymmdd, 5, 2), '/', substring($yymmdd, 3, 2), '/20', substring($yymmdd, 1, 2))"/>
  </xsl:template>
</xsl:stylesheet>
