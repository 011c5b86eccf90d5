<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted factoring request (fa_tnx_record) into the bulk objects of FactoringFile (STYLESHEET_FA_SAVE_URL): the
     factoring's fields and its issuing bank (role 01), as FactoringFile.fillFileWith reads them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/fa_tnx_record">
    <bulk>
      <com.oblatro.portal.product.fa.common.Factoring>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.fa.common.Factoring>
      <com.oblatro.portal.product.common.Bank>
        <role_code>01</role_code>
        <xsl:copy-of select="issuing_bank/*[not(*)]"/>
      </com.oblatro.portal.product.common.Bank>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
