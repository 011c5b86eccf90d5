<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted banker's guarantee (bg_tnx_record with template_id and template_description) into the bulk objects of
     TemplateBankerGuaranteeFile (STYLESHEET_BG_TEMPLATE_SAVE_URL, as iu_template_save.xsl for an undertaking): the
     template's fields, its recipient bank (role 09)
     and its instructions (narrative 03), under its sub product ('*' without one, Template.isValid); the file reads lists of banks, narratives and parties in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bg_tnx_record">
    <bulk>
      <com.oblatro.portal.product.bg.common.TemplateBankerGuarantee>
        <xsl:copy-of select="*[not(*)][not(starts-with(local-name(), 'narrative_'))][not(self::sub_product_code)]"/>
        <!-- a guarantee without a sub product is kept for every sub product ('*', as the LC templates of V23) -->
        <sub_product_code><xsl:choose><xsl:when test="sub_product_code != ''"><xsl:value-of select="sub_product_code"/></xsl:when><xsl:otherwise>*</xsl:otherwise></xsl:choose></sub_product_code>
      </com.oblatro.portal.product.bg.common.TemplateBankerGuarantee>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>09</role_code>
        <abbv_name><xsl:value-of select="recipient_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="recipient_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>03</type_code>
        <text><xsl:value-of select="narrative_additional_instructions"/></text>
      </com.oblatro.portal.product.common.TemplateNarrative>
      <com.oblatro.portal.product.common.TemplatePartyDetails/>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
