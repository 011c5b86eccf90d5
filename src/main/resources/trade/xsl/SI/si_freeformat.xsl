<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new standby letter of credit in free format (STYLESHEET_SI_FREEFORMAT_URL: option FREEFORMAT_SCRATCH,
     a standby of type 02, sub type 11): its bank, beneficiary, currency, amount and expiry, and the standby in full as one
     text (narrative_full_details, saved through lc_lcstd_save.xsl); the form and its script are those of si_create.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="si_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' cust_ref_id issuing_bank beneficiary_name beneficiary_country lc_cur_code lc_amt exp_date narrative_full_details '"/>

  <xsl:template match="/si_tnx_record">
    <form id="siform" method="post" action="{$servletPath}/screen/StandbyIssuedScreen" onsubmit="return siTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="si_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SI_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="si-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">SI_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SI_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="si-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">SI_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">SI_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">lc_cur_code</xsl:with-param><xsl:with-param name="label">SI_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="lc_cur_code"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">SI_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">SI_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="narrative_full_details"><xsl:value-of select="localization:getGTPString($language, 'SI_FULL_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_full_details" name="narrative_full_details" rows="12" cols="65"><xsl:value-of select="narrative_full_details/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="si-script"/>
  </xsl:template>
</xsl:stylesheet>
