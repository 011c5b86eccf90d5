<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an issued standby letter of credit (STYLESHEET_SI_AMEND_URL, a transaction 03 opened on the
     standby LC): the new amount, the new expiry date and the details of the amendment; the rest goes as it is -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="si_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/si_tnx_record">
    <xsl:call-template name="si-existing-form">
      <xsl:with-param name="shown" select="' lc_amt exp_date amd_details '"/>
      <xsl:with-param name="fields">
        <p><xsl:value-of select="localization:getGTPString($language, 'SI_CUR_CODE')"/>: <xsl:value-of select="lc_cur_code"/>
          (<xsl:value-of select="localization:getGTPString($language, 'SI_AMD_NO')"/>: <xsl:value-of select="amd_no"/>)</p>
        <xsl:call-template name="si-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">SI_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">SI_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="amd_details"><xsl:value-of select="localization:getGTPString($language, 'SI_AMD_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="amd_details" name="amd_details" rows="4" cols="65"><xsl:value-of select="amd_details/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
