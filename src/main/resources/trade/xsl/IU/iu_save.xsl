<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted undertaking (bg_tnx_record of the form bg_create.xsl) into the bulk objects of IssuedUndertakingFile
     (STYLESHEET_IU_SAVE_URL): the undertaking's fields, and the banks and narratives as for the guarantee
     (bg_save.xsl), which IssuedUndertakingFile.fillFileWith reads by the same role and type codes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../BG/bg_save.xsl"/>
  <xsl:template match="/bg_tnx_record">
    <bulk>
      <com.oblatro.portal.product.iu.common.IssuedUndertaking>
        <xsl:copy-of select="*[not(*)][not(self::narrative_additional_instructions or self::free_format_text or self::amd_details)]"/>
      </com.oblatro.portal.product.iu.common.IssuedUndertaking>
      <xsl:apply-templates select="recipient_bank|issuing_bank|confirming_bank|advising_bank|processing_bank"/>
      <xsl:apply-templates select="narrative_additional_instructions|free_format_text|amd_details"/>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
