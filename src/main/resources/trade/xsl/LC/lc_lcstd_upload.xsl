<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new import letter of credit given as an uploaded document (STYLESHEET_LC_LCSTD_UPLOAD_URL: option
     UPLOAD_LCSTD, or an LC of type 04): the LC's type 04, its issuing bank, beneficiary, currency, amount, expiry and goods; the
     LC's terms are in the document uploaded with the form's attachments (lc_lcstd_form.xsl), posted as attids. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/lc_tnx_record">
    <xsl:call-template name="lc-form">
      <xsl:with-param name="shown" select="' lc_type entity cust_ref_id issuing_bank beneficiary_name beneficiary_country lc_cur_code lc_amt exp_date narrative_description_goods '"/>
      <xsl:with-param name="fields">
        <input type="hidden" name="lc_type" value="04"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="lc-entity"/>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">LC_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'LC_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">LC_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">LC_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_cur_code</xsl:with-param><xsl:with-param name="label">LC_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="lc_cur_code"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">LC_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">LC_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="narrative_description_goods"><xsl:value-of select="localization:getGTPString($language, 'LC_DESCRIPTION_GOODS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_description_goods" name="narrative_description_goods" rows="4" cols="65"><xsl:value-of select="narrative_description_goods"/></textarea></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
