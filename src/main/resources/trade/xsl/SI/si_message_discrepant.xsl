<?xml version="1.0" encoding="UTF-8"?>
<!-- The answer to discrepant documents under a standby letter of credit (STYLESHEET_SI_MESSAGE_DISCREPANT_URL, a
     transaction 13 opened in mode DISCREPANT on the bank's report): acceptance (sub type 08) or refusal (09) and a
     message; the report's amount, the standby LC and its link to the report (the cross reference, as
     "cross_reference/..." fields) go as they are. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="si_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/si_tnx_record">
    <xsl:call-template name="si-existing-form">
      <xsl:with-param name="shown" select="' free_format_text sub_tnx_type_code '"/>
      <xsl:with-param name="fields">
        <xsl:for-each select="cross_references/cross_reference[1]/*[not(*)][. != '']">
          <input type="hidden" name="cross_reference/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_DISCREPANT_DOCUMENTS')"/>:
          <xsl:value-of select="tnx_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="tnx_amt"/></p>
        <p><select id="sub_tnx_type_code" name="sub_tnx_type_code">
          <option value="08"><xsl:value-of select="localization:getGTPString($language, 'LC_ACCEPT_DISCREPANCIES')"/></option>
          <option value="09"><xsl:if test="sub_tnx_type_code = '09'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'LC_REFUSE_DISCREPANCIES')"/></option>
        </select></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SI_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
