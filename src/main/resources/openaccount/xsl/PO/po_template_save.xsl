<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted purchase order (po_tnx_record, with template_id and template_description) into the bulk objects of
     TemplatePurchaseOrderFile (STYLESHEET_PO_TEMPLATE_SAVE_URL): the template's fields and its issuing bank (role 01,
     as TemplateBaseLineFile reads the banks by role); the file reads a list of banks, so it is always there. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/po_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
      </com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
