<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted FX deal (fx_tnx_record) into the bulk objects of ForeignExchangeFile (STYLESHEET_FX_SAVE_URL): one element
     per object, named after its class, holding one element per field: the deal and its bank (issuing_bank: role 01). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/fx_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.fx.common.ForeignExchange>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.fx.common.ForeignExchange>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
