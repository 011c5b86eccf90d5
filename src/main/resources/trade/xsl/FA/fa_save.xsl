<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted factoring request (fa_tnx_record) into the bulk objects of FactoringFile (STYLESHEET_FA_SAVE_URL): the
     factoring's fields, its issuing bank (role 01) and the message to the factor (free_format_text, narrative 12), as FactoringFile.fillFileWith reads them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/fa_tnx_record">
    <bulk>
      <com.oblatro.portal.product.fa.common.Factoring>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
      </com.oblatro.portal.product.fa.common.Factoring>
      <com.oblatro.portal.product.common.Bank>
        <role_code>01</role_code>
        <xsl:copy-of select="issuing_bank/*[not(*)]"/>
      </com.oblatro.portal.product.common.Bank>
      <xsl:if test="free_format_text != ''">
        <com.oblatro.portal.product.common.Narrative>
          <type_code>12</type_code>
          <text><xsl:value-of select="free_format_text"/></text>
        </com.oblatro.portal.product.common.Narrative>
      </xsl:if>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
