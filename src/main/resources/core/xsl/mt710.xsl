<?xml version="1.0" encoding="UTF-8"?>
<!-- The MT710 (advice of a third bank's documentary credit) that the bank uploads for an export LC
     (TradeAdminPortlet.uploadSaveEL and uploadSubmitEL, STYLESHEET_MT710): read as the MT700 (core/xsl/mt700.xsl), but the
     LC's reference is the documentary credit number (21), field 20 being the advising bank's own, and the issuing bank
     is field 52a (its BIC, or the first line of its name), the sender being the advising bank. Parameters: product,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="mt700.xsl"/>

  <xsl:template name="lc_ref_id">
    <xsl:param name="m"/>
    <xsl:value-of select="normalize-space($m/*[@tag = '21'])"/>
  </xsl:template>

  <xsl:template name="issuing_bank">
    <xsl:param name="m"/>
    <xsl:choose>
      <xsl:when test="$m/*[@tag = '52A']"><iso_code><xsl:call-template name="line"><xsl:with-param name="text" select="$m/*[@tag = '52A']"/></xsl:call-template></iso_code></xsl:when>
      <xsl:when test="$m/*[starts-with(@tag, '52')]"><name><xsl:call-template name="line"><xsl:with-param name="text" select="$m/*[starts-with(@tag, '52')]"/></xsl:call-template></name></xsl:when>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
