<?xml version="1.0" encoding="UTF-8"?>
<!-- A transfer of an export letter of credit (STYLESHEET_EL_MESSAGE_TRANSFER_URL, a message 13 of sub type 12 opened on
     the advised LC): the second beneficiary, the amount transferred (tnx_amt, in the LC's currency) and the covering
     message; the LC goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="el_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/el_tnx_record">
    <xsl:call-template name="el-form">
      <xsl:with-param name="shown" select="' free_format_text tnx_amt tnx_cur_code sec_beneficiary_name sec_beneficiary_address_line_1 '"/>
      <xsl:with-param name="fields">
        <input type="hidden" name="tnx_cur_code" value="{lc_cur_code}"/>
        <p><label for="sec_beneficiary_name"><xsl:value-of select="localization:getGTPString($language, 'EL_SEC_BENEFICIARY_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="sec_beneficiary_name" name="sec_beneficiary_name" value="{sec_beneficiary_name}"/></p>
        <p><label for="sec_beneficiary_address_line_1"><xsl:value-of select="localization:getGTPString($language, 'EL_SEC_BENEFICIARY_ADDRESS')"/></label><xsl:text> </xsl:text>
          <input type="text" id="sec_beneficiary_address_line_1" name="sec_beneficiary_address_line_1" value="{sec_beneficiary_address_line_1}"/></p>
        <p><label for="tnx_amt"><xsl:value-of select="localization:getGTPString($language, 'EL_TRANSFER_AMT')"/></label><xsl:text> </xsl:text>
          <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><input type="text" id="tnx_amt" name="tnx_amt" value="{tnx_amt}"/></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
