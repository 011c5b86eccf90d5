<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted import letter of credit (lc_tnx_record, with template_id and template_description) into the bulk objects
     of TemplateLetterOfCreditFile (STYLESHEET_LC_LCSTD_TEMPLATE_SAVE_URL): the template's fields, its issuing bank
     (role 01) and its description of the goods (narrative 01); the file reads a list of banks and a list of
     narratives, so both are always there. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/lc_tnx_record">
    <bulk>
      <com.oblatro.portal.product.lc.common.TemplateLetterOfCredit>
        <xsl:copy-of select="*[not(*)][not(starts-with(local-name(), 'narrative_'))]"/>
      </com.oblatro.portal.product.lc.common.TemplateLetterOfCredit>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>01</type_code>
        <text><xsl:value-of select="narrative_description_goods"/></text>
      </com.oblatro.portal.product.common.TemplateNarrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
