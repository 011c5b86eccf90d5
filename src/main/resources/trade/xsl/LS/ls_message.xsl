<?xml version="1.0" encoding="UTF-8"?>
<!-- The customer's answer to the bank's request on a licence (STYLESHEET_LS_MESSAGE_URL, a transaction 13 opened on
     the bank's request): the message to the bank; the licence, the request's amount and the link to the request (the
     cross reference, as "cross_reference/..." fields) go as they are, posted as the form of ls_create.xsl posts it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ls_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/ls_tnx_record">
    <form id="lsform" method="post" action="{$servletPath}/screen/LicenseScreen" onsubmit="return lsTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ls_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <xsl:for-each select="cross_references/cross_reference[1]/*[not(*)][. != '']">
          <input type="hidden" name="cross_reference/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'LS_REF_ID')"/>: <xsl:value-of select="ref_id"/>,
          <xsl:value-of select="localization:getGTPString($language, 'LS_NUMBER')"/>: <xsl:value-of select="ls_number"/>,
          <xsl:value-of select="beneficiary_name"/>, <xsl:value-of select="tnx_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="tnx_amt"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'LS_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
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
