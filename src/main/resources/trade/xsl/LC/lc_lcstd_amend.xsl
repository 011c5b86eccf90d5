<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an import letter of credit (STYLESHEET_LC_LCSTD_AMEND_URL, a transaction 03 opened on the LC):
     the new amount, expiry and shipment dates and the details of the amendment; the rest of the LC goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/lc_tnx_record">
    <xsl:call-template name="lc-form">
      <xsl:with-param name="shown" select="' lc_amt exp_date last_ship_date amd_details '"/>
      <xsl:with-param name="fields">
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
          (<xsl:value-of select="localization:getGTPString($language, 'LC_AMD_NO')"/>: <xsl:value-of select="amd_no"/>)</p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_CUR_CODE')"/>: <xsl:value-of select="lc_cur_code"/></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">LC_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">LC_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">last_ship_date</xsl:with-param><xsl:with-param name="label">LC_LAST_SHIP_DATE</xsl:with-param><xsl:with-param name="value" select="last_ship_date"/></xsl:call-template>
        <p><label for="amd_details"><xsl:value-of select="localization:getGTPString($language, 'LC_AMD_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="amd_details" name="amd_details" rows="4" cols="65"><xsl:value-of select="amd_details/text"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
