<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted fund transfer (ft_tnx_record, with template_id and template_description) into the bulk objects of
     TemplateFundTransferFile (STYLESHEET_FT_TEMPLATE_SAVE_URL): the template's fields, its issuing bank (role 01), its
     counterparties and the beneficiary picked from the master (pre_approved, pre_approved_status) as object data; the
     file reads a list of banks and a list of narratives, so both are always there. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ft_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.ft.common.TemplateFundTransfer>
        <xsl:copy-of select="*[not(*) and local-name() != 'pre_approved' and local-name() != 'pre_approved_status' and not(starts-with(local-name(), 'recurring_'))]"/>
        <xsl:for-each select="pre_approved[. != '']|pre_approved_status[../pre_approved != '']">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.cash.product.ft.common.TemplateFundTransfer>
      <com.oblatro.portal.product.common.TemplateBank>
        <role_code>01</role_code>
        <abbv_name><xsl:value-of select="issuing_bank/abbv_name"/></abbv_name>
        <name><xsl:value-of select="issuing_bank/name"/></name>
      </com.oblatro.portal.product.common.TemplateBank>
      <com.oblatro.portal.product.common.TemplateNarrative>
        <type_code>03</type_code>
        <text/>
      </com.oblatro.portal.product.common.TemplateNarrative>
      <xsl:for-each select="counterparty|counterparties/counterparty">
        <com.oblatro.portal.product.common.TemplateCounterparty>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.TemplateCounterparty>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
