<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted swap (sw_tnx_record, with template_id and template_description) into the bulk objects of
     TemplateSwapFile (STYLESHEET_SW_TEMPLATE_SAVE_URL): the template's fields and its issuing bank (role 01), which the
     file always reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/sw_tnx_record">
    <bulk>
      <com.oblatro.portal.summit.product.sw.common.TemplateSwap>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.summit.product.sw.common.TemplateSwap>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
