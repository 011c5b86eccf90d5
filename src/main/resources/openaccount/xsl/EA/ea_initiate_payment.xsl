<?xml version="1.0" encoding="UTF-8"?>
<!-- The payment initiation of an export open account (STYLESHEET_EA_INITIATE_PAYMENT_URL): the established baseline
     (its fields and payment term as hidden fields of the record ea_tnx_record) with the invoice the seller presents for
     payment and the last date of the data set match; Submit posts tnxtype 61 and prodstatus A6 (submitEA marks the
     baseline's event in progress). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ea_create.xsl"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="entered" select="' invoice_number invoice_iss_date pymnt_due_date last_match_date '"/>

  <xsl:template match="/ea_tnx_record">
    <xsl:if test="message != ''"><div class="error"><xsl:value-of select="message" disable-output-escaping="yes"/></div></xsl:if>
    <p><xsl:value-of select="localization:getGTPString($language, 'EA_REF_ID')"/>: <xsl:value-of select="ref_id"/>,
      <xsl:value-of select="issuer_ref_id"/>, <xsl:value-of select="buyer_name"/>,
      <xsl:value-of select="total_net_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="total_net_amt"/></p>
    <form id="eaform" method="post" action="{$servletPath}/screen/ExportOpenAccountScreen" onsubmit="return eaTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="prodstatus" value="A6"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ea_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'message']">
          <xsl:if test="not(contains($entered, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <xsl:for-each select="payments/payment[1]/*[local-name() = 'code' or local-name() = 'nb_days' or local-name() = 'pct' or local-name() = 'amt'][. != '']">
          <input type="hidden" name="payment/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">invoice_number</xsl:with-param><xsl:with-param name="label">EA_INVOICE_NUMBER</xsl:with-param><xsl:with-param name="value" select="invoice_number"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">invoice_iss_date</xsl:with-param><xsl:with-param name="label">EA_INVOICE_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="invoice_iss_date"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">pymnt_due_date</xsl:with-param><xsl:with-param name="label">EA_PYMNT_DUE_DATE</xsl:with-param><xsl:with-param name="value" select="pymnt_due_date"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">last_match_date</xsl:with-param><xsl:with-param name="label">EA_LAST_MATCH_DATE</xsl:with-param><xsl:with-param name="value" select="last_match_date"/></xsl:call-template>
      </fieldset>
      <!-- opened from the transactions waiting for another authorisation (openPendingEA, mode UNSIGNED): the second user's
           submission -->
      <xsl:if test="$mode = 'UNSIGNED'"><input type="hidden" name="mode" value="UNSIGNED"/></xsl:if>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_SUBMIT')"/></button></p>
    </form>
    <xsl:call-template name="ea-script"/>
  </xsl:template>
</xsl:stylesheet>
