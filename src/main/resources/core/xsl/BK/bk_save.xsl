<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted bulk (bk_tnx_record) into the bulk objects of BulkFile (STYLESHEET_BK_SAVE_URL): one element per object,
     named after its class, holding one element per field: the bulk and its bank (issuing_bank: role 01). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bk_tnx_record">
    <bulk>
      <com.oblatro.portal.product.bk.common.Bulk>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.bk.common.Bulk>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
