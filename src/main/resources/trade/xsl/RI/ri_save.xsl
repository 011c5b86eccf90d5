<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted received letter of indemnity (ri_tnx_record, the bank's form ri_bank.xsl) into the bulk objects of
     ReceivedLetterOfIndemnityFile (STYLESHEET_RI_SAVE_URL): the letter's fields and its issuing bank (role 01), as
     ReceivedLetterOfIndemnityFile.fillFileWith reads them, and the bank's comment (bo_comment, narrative 11); the file
     reads a list of banks and of narratives in any case: the issuing bank and the comment are always written. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ri_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity>
        <xsl:copy-of select="*[not(*)][not(self::bo_comment)]"/>
      </com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity>
      <com.oblatro.portal.product.common.Bank>
        <role_code>01</role_code>
        <xsl:copy-of select="issuing_bank/*[not(*)]"/>
      </com.oblatro.portal.product.common.Bank>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>11</type_code>
        <text><xsl:value-of select="bo_comment"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
