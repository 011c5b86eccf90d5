<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of a factoring request the factor has granted (STYLESHEET_FA_AMEND_URL, a transaction 03 opened on
     it by FactoringPortlet.openExistingFA): the new amount, the account to credit and the details to the factor; the
     request goes as it is (its fields that hold a value and its issuing bank as hidden fields, the bank also as
     main_bank_abbv_name), posted as the form of fa_create.xsl posts it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="fa_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/fa_tnx_record">
    <xsl:call-template name="fa-existing-form">
      <xsl:with-param name="shown" select="' fa_amt principal_act_no '"/>
      <xsl:with-param name="fields">
        <xsl:call-template name="fa-text"><xsl:with-param name="name">fa_amt</xsl:with-param><xsl:with-param name="label">FA_AMT</xsl:with-param><xsl:with-param name="value" select="fa_amt"/></xsl:call-template>
        <xsl:call-template name="fa-text"><xsl:with-param name="name">principal_act_no</xsl:with-param><xsl:with-param name="label">FA_PRINCIPAL_ACT_NO</xsl:with-param><xsl:with-param name="value" select="principal_act_no"/></xsl:call-template>
        <xsl:call-template name="fa-message"/>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- the form on an existing request: its fields not shown as hidden fields, then the fields shown -->
  <xsl:template name="fa-existing-form">
    <xsl:param name="shown"/>
    <xsl:param name="fields"/>
    <form id="faform" method="post" action="{$servletPath}/screen/FactoringScreen" onsubmit="return faTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="main_bank_abbv_name" value="{issuing_bank/abbv_name}"/>
      <fieldset id="fa_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FA_REF_ID')"/>: <xsl:value-of select="ref_id"/>,
          <xsl:value-of select="fa_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="fa_amt"/></p>
        <xsl:copy-of select="$fields"/>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FA_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FA_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="fa-script"/>
  </xsl:template>

  <!-- the message to the factor (narrative 12) -->
  <xsl:template name="fa-message">
    <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'FA_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
      <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
  </xsl:template>
</xsl:stylesheet>
