<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted export collection (ec_tnx_record with template_id and template_description) into the bulk objects of
     TemplateExportCollectionFile (STYLESHEET_EC_TEMPLATE_SAVE_URL, as bg_template_save.xsl for a guarantee): the
     template's fields, its banks (remitting 06, collecting 07, presenting 08, correspondent 13: the file saves the
     four), its narratives (description of the goods 01, additional instructions 03), under the sub product '*'. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ec_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ec.common.TemplateExportCollection>
        <xsl:copy-of select="*[not(*)][not(starts-with(local-name(), 'narrative_'))][not(self::sub_product_code)]"/>
        <sub_product_code>*</sub_product_code>
      </com.oblatro.portal.product.ec.common.TemplateExportCollection>
      <xsl:call-template name="bank"><xsl:with-param name="role">06</xsl:with-param><xsl:with-param name="bank" select="remitting_bank"/></xsl:call-template>
      <xsl:call-template name="bank"><xsl:with-param name="role">07</xsl:with-param><xsl:with-param name="bank" select="collecting_bank"/></xsl:call-template>
      <xsl:call-template name="bank"><xsl:with-param name="role">08</xsl:with-param><xsl:with-param name="bank" select="presenting_bank"/></xsl:call-template>
      <xsl:call-template name="bank"><xsl:with-param name="role">13</xsl:with-param><xsl:with-param name="bank" select="correspondent_bank"/></xsl:call-template>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>01</type_code>
        <text><xsl:value-of select="narrative_description_goods"/></text>
      </com.oblatro.portal.product.common.TemplateNarrative>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>03</type_code>
        <text><xsl:value-of select="narrative_additional_instructions"/></text>
      </com.oblatro.portal.product.common.TemplateNarrative>
    </bulk>
  </xsl:template>
  <xsl:template name="bank">
    <xsl:param name="role"/>
    <xsl:param name="bank"/>
    <com.oblatro.portal.product.common.TemplateBank>
      <role_code><xsl:value-of select="$role"/></role_code>
      <abbv_name><xsl:value-of select="$bank/abbv_name"/></abbv_name>
      <name><xsl:value-of select="$bank/name"/></name>
    </com.oblatro.portal.product.common.TemplateBank>
  </xsl:template>
</xsl:stylesheet>
