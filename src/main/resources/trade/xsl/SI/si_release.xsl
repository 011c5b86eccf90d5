<?xml version="1.0" encoding="UTF-8"?>
<!-- The release of an issued standby letter of credit (STYLESHEET_SI_RELEASE_URL, a transaction 03 of sub type 05 opened
     on the standby LC, whose release flag openExistingSI sets): the amount released (release_amt, also the transaction's
     amount) and a message, posted as sub type 05; the rest goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="si_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/si_tnx_record">
    <xsl:call-template name="si-existing-form">
      <xsl:with-param name="shown" select="' release_amt tnx_amt tnx_cur_code sub_tnx_type_code free_format_text '"/>
      <xsl:with-param name="fields">
        <input type="hidden" name="sub_tnx_type_code" value="05"/>
        <p><xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/></p>
        <p><label for="release_amt"><xsl:value-of select="localization:getGTPString($language, 'SI_RELEASE_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="release_amt" name="release_amt" value="{release_amt}" onchange="this.form.elements['tnx_amt'].value = this.value"/>
          <input type="hidden" name="tnx_amt" value="{release_amt}"/>
          <input type="hidden" name="tnx_cur_code" value="{lc_cur_code}"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SI_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
