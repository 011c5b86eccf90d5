<?xml version="1.0" encoding="UTF-8"?>
<!-- A message to the bank on a financing the bank has granted (STYLESHEET_TF_MESSAGE_URL, a transaction 13 opened on the
     financing: FinancingRequestPortlet.openExistingTF): its free format text; the financing (its fields that hold a
     value) and its bank go as hidden fields, posted as the form of tf_create.xsl posts it; or a repayment (sub type
     38 partial, 39 full) of the amount typed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="tf_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/tf_tnx_record">
    <form id="tfform" method="post" action="{$servletPath}/screen/FinancingRequestScreen" onsubmit="return tfTransactionData(this)">
      <input type="hidden" name="tnxtype" value="13"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="tf_tnx_record">
        <input type="hidden" name="tnx_type_code" value="13"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'tnx_type_code']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'TF_REF_ID')"/>: <xsl:value-of select="ref_id"/>,
          <xsl:value-of select="fin_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="fin_amt"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'TF_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
        <!-- a repayment of the financing (sub type 38 partial, 39 full): the amount repaid in the
             financing's currency, read by submitTF as repayment_amt and repayment_cur_code -->
        <p><label for="sub_tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'TF_SUB_TNX_TYPE_CODE')"/></label><xsl:text> </xsl:text>
          <select id="sub_tnx_type_code" name="sub_tnx_type_code">
            <option value="24"><xsl:value-of select="localization:getGTPString($language, 'N003_24')"/></option>
            <option value="38"><xsl:value-of select="localization:getGTPString($language, 'N003_38')"/></option>
            <option value="39"><xsl:value-of select="localization:getGTPString($language, 'N003_39')"/></option>
          </select></p>
        <p><label for="repayment_amt"><xsl:value-of select="localization:getGTPString($language, 'TF_REPAYMENT_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="repayment_amt" name="repayment_amt" value=""/><xsl:text> </xsl:text><xsl:value-of select="fin_cur_code"/>
          <input type="hidden" name="repayment_cur_code" value="{fin_cur_code}"/></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'TF_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TF_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="tf-script"/>
  </xsl:template>
</xsl:stylesheet>
