<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted credit note (cn_tnx_record) into the bulk objects of CreditNoteFile (STYLESHEET_CN_SAVE_URL): the
     credit note's fields, its bank (issuing 01, the only role BaseLineCreditNoteFile.fillFileWith keeps) and its
     narrative (free format text 12), as fillFileWith reads them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/cn_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.cn.common.CreditNote>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
      </com.oblatro.portal.openaccount.product.cn.common.CreditNote>
      <xsl:apply-templates select="issuing_bank"/>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>12</type_code>
        <text><xsl:value-of select="free_format_text"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
</xsl:stylesheet>
