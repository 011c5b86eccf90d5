<?xml version="1.0" encoding="UTF-8"?>
<!-- A message to the bank on an issued standby letter of credit (STYLESHEET_SI_MESSAGE_URL, a transaction 13 opened
     on the standby LC): its free format text; the standby LC goes as it is -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="si_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/si_tnx_record">
    <xsl:call-template name="si-existing-form">
      <xsl:with-param name="shown" select="' free_format_text '"/>
      <xsl:with-param name="fields">
        <p><xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SI_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
