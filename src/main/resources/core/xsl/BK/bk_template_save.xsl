<?xml version="1.0" encoding="UTF-8"?>
<!-- the posted bulk (bk_tnx_record, with template_id and template_description) into the bulk objects of
     TemplateBulkFile (STYLESHEET_BK_TEMPLATE_SAVE_URL): the template's fields, the payroll type as object data and its issuing bank (role 01); the file
     reads a list of banks and a list of narratives, so both are always there. Its transfers are read from the bulk's
     transaction (referenceid, tnxid), not from the record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bk_tnx_record">
    <bulk>
      <com.oblatro.portal.product.bk.common.TemplateBulk>
        <xsl:copy-of select="*[not(*) and local-name() != 'payroll_type']"/>
        <!-- the bulk's payroll type, object data of the template (saveTemplateBK fills it from payroll_type_hidden) -->
        <additional_field name="payroll_type" type="string" scope="master"><xsl:value-of select="payroll_type"/></additional_field>
      </com.oblatro.portal.product.bk.common.TemplateBulk>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>03</type_code>
        <text/>
      </com.oblatro.portal.product.common.TemplateNarrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
