<?xml version="1.0" encoding="UTF-8"?>
<!-- The presentation of a document folder to the bank (STYLESHEET_DM_PRESENT_URL, tnxtype 18): the amount presented
     (tnx_amt, in the folder's currency) and the covering message; the folder goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="dm_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <xsl:call-template name="dm-form">
      <xsl:with-param name="tnxtype" select="'18'"/>
      <xsl:with-param name="shown" select="' tnx_amt tnx_cur_code free_format_text '"/>
      <xsl:with-param name="fields">
        <p><xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/>: <xsl:value-of select="cust_ref_id"/>;
          <xsl:value-of select="localization:getGTPString($language, 'DM_COUNTERPARTY_NAME')"/>: <xsl:value-of select="counterparty_name"/></p>
        <input type="hidden" name="tnx_cur_code" value="{cur_code}"/>
        <p><label for="tnx_amt"><xsl:value-of select="localization:getGTPString($language, 'DM_TNX_AMT')"/></label><xsl:text> </xsl:text>
          <xsl:value-of select="cur_code"/><xsl:text> </xsl:text><input type="text" id="tnx_amt" name="tnx_amt" value="{tnx_amt}"/></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
