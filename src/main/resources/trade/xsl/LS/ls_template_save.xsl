<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted licence (ls_tnx_record with template_id and template_description) into the bulk objects of
     TemplateLicenseProductFile (STYLESHEET_LS_TEMPLATE_SAVE_URL, as ec_template_save.xsl for a collection): the
     template's fields, its issuing bank (role 01) and its narratives (goods 01, additional instructions 03, additional
     amount 05), under the sub product '*'. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ls_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ls.common.TemplateLicense>
        <xsl:copy-of select="*[not(*)][not(starts-with(local-name(), 'narrative_'))][not(self::sub_product_code)]"/>
        <sub_product_code>*</sub_product_code>
      </com.oblatro.portal.product.ls.common.TemplateLicense>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
      <xsl:call-template name="narrative"><xsl:with-param name="type">01</xsl:with-param><xsl:with-param name="text" select="narrative_description_goods"/></xsl:call-template>
      <xsl:call-template name="narrative"><xsl:with-param name="type">03</xsl:with-param><xsl:with-param name="text" select="narrative_additional_instructions"/></xsl:call-template>
      <xsl:call-template name="narrative"><xsl:with-param name="type">05</xsl:with-param><xsl:with-param name="text" select="narrative_additional_amount"/></xsl:call-template>
    </bulk>
  </xsl:template>
  <xsl:template name="narrative">
    <xsl:param name="type"/>
    <xsl:param name="text"/>
    <com.oblatro.portal.product.common.TemplateNarrative>
      <type_code><xsl:value-of select="$type"/></type_code>
      <text><xsl:value-of select="$text"/></text>
    </com.oblatro.portal.product.common.TemplateNarrative>
  </xsl:template>
</xsl:stylesheet>
