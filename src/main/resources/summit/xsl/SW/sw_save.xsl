<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted swap (sw_tnx_record) into the bulk objects of SwapFile
     (STYLESHEET_SW_SAVE_URL): one element per
     object, named after its class, holding one element per field: the swap, its bank (issuing_bank: role 01) and its
     free format text (narrative 12). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/sw_tnx_record">
    <bulk>
      <com.oblatro.portal.summit.product.sw.common.Swap>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.summit.product.sw.common.Swap>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <xsl:for-each select="free_format_text">
        <com.oblatro.portal.product.common.Narrative>
          <type_code>12</type_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Narrative>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
