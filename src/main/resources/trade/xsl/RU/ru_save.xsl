<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted received undertaking (br_tnx_record of the claim form br_message_claim.xsl) into the bulk objects of
     ReceivedUndertakingFile (STYLESHEET_RU_SAVE_URL): the undertaking's fields, and the banks and narratives as for the
     received guarantee (br_save.xsl), which ReceivedUndertakingFile.fillFileWith reads by the same role and type codes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../BR/br_save.xsl"/>
  <xsl:template match="/br_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ru.common.ReceivedUndertaking>
        <xsl:copy-of select="*[not(*)][not(self::narrative_additional_instructions or self::free_format_text or self::amd_details)]"/>
      </com.oblatro.portal.product.ru.common.ReceivedUndertaking>
      <xsl:apply-templates select="issuing_bank|advising_bank|recipient_bank|confirming_bank"/>
      <xsl:apply-templates select="narrative_additional_instructions|free_format_text|amd_details"/>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
