<?xml version="1.0" encoding="UTF-8"?>
<!--
  SWIFT MT798 message sets (swiftmt798in): the messages a bank envelopes in MT798s, as the SWIFT transformer writes
  them (MeridianMessages, one MeridianMessage each: the header items, then one element per field, attribute tag), into
  the product transaction that xmlin imports. The stylesheet of a set (MT<detail types>_<index type>.xsl) imports
  this one and gives its product (used when the set names no portal reference) and product status code.
  The transaction is a reporting of the bank (tnx type 15, acknowledged): its reference is the related reference
  (field 21) of the set, or the stylesheet parameter "reference"; its product the reference's first two letters;
  its bank reference field 20; its currency and amount field 32B (or 32A, 33B); its full details the fields of the
  set, one ":tag:value" line each.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:param name="reference"/>
  <xsl:variable name="product">LC</xsl:variable>
  <xsl:variable name="prod_stat_code">07</xsl:variable>

  <xsl:template match="/MeridianMessages">
    <xsl:variable name="related" select="normalize-space(MeridianMessage/*[@tag = '21'][1])"/>
    <xsl:variable name="ref_id">
      <xsl:choose>
        <xsl:when test="$related != ''"><xsl:value-of select="$related"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="$reference"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="code">
      <xsl:choose>
        <xsl:when test="contains('|LC|EL|SI|SR|BG|BR|', concat('|', substring($ref_id, 1, 2), '|'))"><xsl:value-of select="substring($ref_id, 1, 2)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="$product"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="prefix">
      <xsl:choose>
        <xsl:when test="$code = 'BG' or $code = 'BR'">bg</xsl:when>
        <xsl:otherwise>lc</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="amount" select="normalize-space(MeridianMessage/*[@tag = '32B' or @tag = '32A' or @tag = '33B'][1])"/>
    <xsl:element name="{concat(translate($code, 'ELCGISRB', 'elcgisrb'), '_tnx_record')}">
      <brch_code>00001</brch_code>
      <ref_id><xsl:value-of select="$ref_id"/></ref_id>
      <bo_ref_id><xsl:value-of select="normalize-space(MeridianMessage/*[@tag = '20'][1])"/></bo_ref_id>
      <product_code><xsl:value-of select="$code"/></product_code>
      <tnx_type_code>15</tnx_type_code>
      <tnx_stat_code>04</tnx_stat_code>
      <prod_stat_code><xsl:value-of select="$prod_stat_code"/></prod_stat_code>
      <xsl:if test="$amount != ''">
        <!-- 32A: date (6), currency, amount; 32B and 33B: currency, amount -->
        <xsl:variable name="value">
          <xsl:choose>
            <xsl:when test="MeridianMessage/*[@tag = '32B' or @tag = '32A' or @tag = '33B'][1]/@tag = '32A'"><xsl:value-of select="substring($amount, 7)"/></xsl:when>
            <xsl:otherwise><xsl:value-of select="$amount"/></xsl:otherwise>
          </xsl:choose>
        </xsl:variable>
        <xsl:element name="{$prefix}_cur_code"><xsl:value-of select="substring($value, 1, 3)"/></xsl:element>
        <xsl:element name="{$prefix}_amt"><xsl:value-of select="translate(substring($value, 4), ',', '.')"/></xsl:element>
      </xsl:if>
      <issuing_bank/>
      <narrative_full_details>
        <xsl:for-each select="MeridianMessage/*[@tag]">
          <xsl:value-of select="concat(':', @tag, ':', ., '&#10;')"/>
        </xsl:for-each>
      </narrative_full_details>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
