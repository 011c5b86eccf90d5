<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted form parameters of a product form (section_records: the customer's abbreviated name and the hidden
     sections) into the large parameter P650 that LargeParameterHandler reads (STYLESHEET_FORM_PARAMETERS_SAVE_URL): one
     parameter_data a hidden section (DATA_1: the section's name), keyed by the customer (KEY_1) and the product (KEY_2,
     parameter product, PO by default); with no section hidden, one whose DATA_1 is a blank, as saveFormParameters stores a parameter without data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="product_code" select="'PO'"/>
  <xsl:template match="/section_records">
    <parameters>
      <xsl:for-each select="hidden">
        <xsl:call-template name="parameter"><xsl:with-param name="section" select="."/></xsl:call-template>
      </xsl:for-each>
      <xsl:if test="not(hidden)">
        <xsl:call-template name="parameter"><xsl:with-param name="section" select="' '"/></xsl:call-template>
      </xsl:if>
    </parameters>
  </xsl:template>
  <xsl:template name="parameter">
    <xsl:param name="section"/>
    <parameter_data>
      <brch_code>00001</brch_code>
      <parm_id>P650</parm_id>
      <key_1><xsl:value-of select="/section_records/company_abbv_name"/></key_1>
      <key_2><xsl:value-of select="$product_code"/></key_2>
      <data_1><xsl:value-of select="$section"/></data_1>
    </parameter_data>
  </xsl:template>
</xsl:stylesheet>
