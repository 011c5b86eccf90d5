<?xml version="1.0" encoding="UTF-8"?>
<!-- An assignment of the proceeds of an export letter of credit (STYLESHEET_EL_MESSAGE_ASSIGNEE_URL, a message 13 of
     sub type 19 opened on the advised LC): the assignee, the amount assigned (tnx_amt, in the LC's currency) and the covering
     message; the LC goes as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="el_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/el_tnx_record">
    <xsl:call-template name="el-form">
      <xsl:with-param name="shown" select="' free_format_text tnx_amt tnx_cur_code assignee_name assignee_address_line_1 '"/>
      <xsl:with-param name="fields">
        <input type="hidden" name="tnx_cur_code" value="{lc_cur_code}"/>
        <p><label for="assignee_name"><xsl:value-of select="localization:getGTPString($language, 'EL_ASSIGNEE_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="assignee_name" name="assignee_name" value="{assignee_name}"/></p>
        <p><label for="assignee_address_line_1"><xsl:value-of select="localization:getGTPString($language, 'EL_ASSIGNEE_ADDRESS')"/></label><xsl:text> </xsl:text>
          <input type="text" id="assignee_address_line_1" name="assignee_address_line_1" value="{assignee_address_line_1}"/></p>
        <p><label for="tnx_amt"><xsl:value-of select="localization:getGTPString($language, 'EL_ASSIGNMENT_AMT')"/></label><xsl:text> </xsl:text>
          <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><input type="text" id="tnx_amt" name="tnx_amt" value="{tnx_amt}"/></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
