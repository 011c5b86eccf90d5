<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted TSU message (tu_tnx_record, the middle office's form tm_bank.xsl) into the bulk objects of TSUMessageFile
     (STYLESHEET_TSU_MESSAGE_SAVE_URL): the message's fields, its issuing bank (role 01) and the message itself
     (narrative_xml, narrative 16), as TSUMessageFile.fillFileWith reads them (a list of banks and of narratives in any
     case). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/tu_tnx_record">
    <bulk>
      <com.oblatro.portal.tsu.common.TSUMessage>
        <xsl:copy-of select="*[not(*)][not(self::narrative_xml)]"/>
      </com.oblatro.portal.tsu.common.TSUMessage>
      <com.oblatro.portal.product.common.Bank>
        <xsl:copy-of select="issuing_bank/*[not(*)]"/>
        <role_code>01</role_code>
      </com.oblatro.portal.product.common.Bank>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>16</type_code>
        <text><xsl:value-of select="narrative_xml"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
