<?xml version="1.0" encoding="UTF-8"?>
<!-- The answer to clean documents under an import letter of credit (STYLESHEET_LC_LCSTD_MESSAGE_CLEAN_URL, a transaction
     13 opened in mode CLEAN on the bank's report, action required 26): the amount to debit and a message; the LC and its
     link to the report (the cross reference, as "cross_reference/..." fields) go as they are. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/lc_tnx_record">
    <xsl:call-template name="lc-form">
      <xsl:with-param name="shown" select="' free_format_text debit_amt '"/>
      <xsl:with-param name="fields">
        <xsl:for-each select="cross_references/cross_reference[1]/*[not(*)][. != '']">
          <input type="hidden" name="cross_reference/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/>,
          <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">debit_amt</xsl:with-param><xsl:with-param name="label">LC_DEBIT_AMT</xsl:with-param><xsl:with-param name="value" select="debit_amt"/></xsl:call-template>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'LC_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
