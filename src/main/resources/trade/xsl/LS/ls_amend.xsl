<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of a licence (STYLESHEET_LS_AMEND_URL, a transaction 03 opened on the licence): the new amount,
     validity and goods and the details of the amendment; the licence goes as it is (its fields that hold a value and
     its issuing bank as hidden fields), posted as the form of ls_create.xsl posts it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ls_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="amended" select="' ls_amt valid_from_date valid_to_date latest_payment_date '"/>

  <xsl:template match="/ls_tnx_record">
    <form id="lsform" method="post" action="{$servletPath}/screen/LicenseScreen" onsubmit="return lsTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ls_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($amended, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'LS_REF_ID')"/>: <xsl:value-of select="ref_id"/>
          (<xsl:value-of select="localization:getGTPString($language, 'EC_AMD_NO')"/>: <xsl:value-of select="amd_no"/>)</p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LS_NUMBER')"/>: <xsl:value-of select="ls_number"/>,
          <xsl:value-of select="beneficiary_name"/>, <xsl:value-of select="ls_cur_code"/></p>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">ls_amt</xsl:with-param><xsl:with-param name="label">LS_AMT</xsl:with-param><xsl:with-param name="value" select="ls_amt"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">valid_from_date</xsl:with-param><xsl:with-param name="label">LS_VALID_FROM_DATE</xsl:with-param><xsl:with-param name="value" select="valid_from_date"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">valid_to_date</xsl:with-param><xsl:with-param name="label">LS_VALID_TO_DATE</xsl:with-param><xsl:with-param name="value" select="valid_to_date"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">latest_payment_date</xsl:with-param><xsl:with-param name="label">LS_LATEST_PAYMENT_DATE</xsl:with-param><xsl:with-param name="value" select="latest_payment_date"/></xsl:call-template>
        <p><label for="narrative_description_goods"><xsl:value-of select="localization:getGTPString($language, 'LS_GOODS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_description_goods" name="narrative_description_goods" rows="4" cols="65"><xsl:value-of select="narrative_description_goods/text"/></textarea></p>
        <p><label for="amd_details"><xsl:value-of select="localization:getGTPString($language, 'EC_AMD_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="amd_details" name="amd_details" rows="4" cols="65"><xsl:value-of select="amd_details/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'LS_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'LS_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="ls-script"/>
  </xsl:template>
</xsl:stylesheet>
