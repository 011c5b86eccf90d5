<?xml version="1.0" encoding="UTF-8"?>
<!-- The release of an issued banker's guarantee (STYLESHEET_BG_RELEASE_URL, a transaction 03 of sub type 05 opened on
     the guarantee): the amount released (release_amt, also the transaction's amount) and a message, posted as sub type
     05 (N003_AMEND_RELEASE); the guarantee's other fields and its recipient bank go as hidden fields, as they are. The
     form posts as bg_create.xsl's does. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:turbine="xalan://org.apache.turbine.util.RunData"
    exclude-result-prefixes="localization turbine">
  <xsl:import href="bg_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/bg_tnx_record">
    <form id="bgform" method="post" action="{$servletPath}/screen/{turbine:getScreen($rundata)}" onsubmit="return bgTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="bg_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][not(self::release_amt or self::tnx_amt or self::tnx_cur_code or self::sub_tnx_type_code)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="sub_tnx_type_code" value="05"/>
        <input type="hidden" name="recipient_bank/abbv_name" value="{recipient_bank/abbv_name}"/>
        <input type="hidden" name="recipient_bank/name" value="{recipient_bank/name}"/>
        <input type="hidden" name="recipient_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'BG_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'BG_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/>,
          <xsl:value-of select="bg_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="bg_amt"/></p>
        <p><label for="release_amt"><xsl:value-of select="localization:getGTPString($language, 'BG_RELEASE_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="release_amt" name="release_amt" value="{release_amt}" onchange="this.form.elements['tnx_amt'].value = this.value"/>
          <input type="hidden" name="tnx_amt" value="{release_amt}"/>
          <input type="hidden" name="tnx_cur_code" value="{bg_cur_code}"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'BG_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'BG_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'BG_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="bg-script"/>
  </xsl:template>
</xsl:stylesheet>
