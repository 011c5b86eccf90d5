<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an issued banker's guarantee (STYLESHEET_BG_AMEND_URL, a transaction 03 opened on the guarantee):
     the new amount, the new expiry date and the details of the amendment; the guarantee's other fields and its
     recipient bank go as hidden fields, as they are. The form posts as bg_create.xsl's does. Parameters: servletPath,
     language. -->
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
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][not(self::bg_amt or self::exp_date)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="recipient_bank/abbv_name" value="{recipient_bank/abbv_name}"/>
        <input type="hidden" name="recipient_bank/name" value="{recipient_bank/name}"/>
        <input type="hidden" name="recipient_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'BG_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'BG_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/>,
          <xsl:value-of select="bg_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="bg_amt"/></p>
        <p><label for="bg_amt"><xsl:value-of select="localization:getGTPString($language, 'BG_NEW_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="bg_amt" name="bg_amt" value="{bg_amt}"/></p>
        <p><label for="exp_date"><xsl:value-of select="localization:getGTPString($language, 'BG_NEW_EXP_DATE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="exp_date" name="exp_date" value="{exp_date}"/></p>
        <p><label for="amd_details"><xsl:value-of select="localization:getGTPString($language, 'BG_AMD_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="amd_details" name="amd_details" rows="6" cols="65"><xsl:value-of select="amd_details/text"/></textarea></p>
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
