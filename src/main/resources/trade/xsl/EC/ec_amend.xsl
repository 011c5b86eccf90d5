<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an export collection (STYLESHEET_EC_AMEND_URL, a transaction 03 opened on the collection): the
     new amount and the details of the amendment; the collection goes as it is (its fields that hold a value, its narratives and
     its remitting bank as hidden fields), posted as the form of ec_create.xsl posts it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ec_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/ec_tnx_record">
    <form id="ecform" method="post" action="{$servletPath}/screen/ExportCollectionScreen" onsubmit="return ecTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ec_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']
            | *[starts-with(local-name(), 'narrative_')][not(starts-with(local-name(), 'narrative_master_'))][not(*)][. != '']">
          <xsl:if test="local-name() != 'ec_amt'">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="remitting_bank/abbv_name" value="{remitting_bank/abbv_name}"/>
        <input type="hidden" name="remitting_bank/name" value="{remitting_bank/name}"/>
        <input type="hidden" name="remitting_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'EC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'EC_DRAWEE_NAME')"/>: <xsl:value-of select="drawee_name"/>
          (<xsl:value-of select="localization:getGTPString($language, 'EC_AMD_NO')"/>: <xsl:value-of select="amd_no"/>)</p>
        <p><xsl:value-of select="localization:getGTPString($language, 'EC_CUR_CODE')"/>: <xsl:value-of select="ec_cur_code"/></p>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">ec_amt</xsl:with-param><xsl:with-param name="label">EC_AMT</xsl:with-param><xsl:with-param name="value" select="ec_amt"/></xsl:call-template>
        <p><label for="amd_details"><xsl:value-of select="localization:getGTPString($language, 'EC_AMD_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="amd_details" name="amd_details" rows="4" cols="65"><xsl:value-of select="amd_details/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="ec-script"/>
  </xsl:template>
</xsl:stylesheet>
