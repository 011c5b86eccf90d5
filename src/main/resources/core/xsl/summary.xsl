<?xml version="1.0" encoding="UTF-8"?>
<!-- The summary of a transaction in its popup (ReportingPopupPortlet, options SUMMARY and FULL): the view of
     STYLESHEET_SUMMARY_URL, read when the product has no STYLESHEET_<PC>_SUMMARY_URL of its own (and of
     STYLESHEET_LC_LCSTD_SUMMARY_URL). Over the record of any product (<pc>_tnx_record, <pc>_master_record): its
     references, the transaction's type and the product's status (codes N002 and N005), the beneficiary, the currency
     and amount (of the transaction, else of the product: <pc>_cur_code, <pc>_amt) and the expiry date, each under its
     label when the record holds it. Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/*">
    <xsl:variable name="pc" select="translate(product_code, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
    <table class="tnxSummary">
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_TNX_ID'"/><xsl:with-param name="value" select="tnx_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_CUST_REF_ID'"/><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_BO_REF_ID'"/><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
      <xsl:if test="normalize-space(tnx_type_code) != ''">
        <xsl:call-template name="row"><xsl:with-param name="key" select="'TYPE'"/><xsl:with-param name="value" select="localization:getDecode($language, 'N002', string(tnx_type_code))"/></xsl:call-template>
      </xsl:if>
      <xsl:if test="normalize-space(prod_stat_code) != ''">
        <xsl:call-template name="row"><xsl:with-param name="key" select="'STATUS'"/><xsl:with-param name="value" select="localization:getDecode($language, 'N005', string(prod_stat_code))"/></xsl:call-template>
      </xsl:if>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'LC_BENEFICIARY_NAME'"/><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
      <xsl:variable name="tnx" select="normalize-space(tnx_amt) != ''"/>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'CURCODE'"/><xsl:with-param name="value" select="(tnx_cur_code[$tnx] | *[not($tnx)][local-name() = concat($pc, '_cur_code')])[1]"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'AMOUNT'"/><xsl:with-param name="value" select="(tnx_amt[$tnx] | *[not($tnx)][local-name() = concat($pc, '_amt')])[1]"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="key" select="'EXP_DATE'"/><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
    </table>
  </xsl:template>
  <xsl:template name="row">
    <xsl:param name="key"/>
    <xsl:param name="value"/>
    <xsl:if test="normalize-space($value) != ''">
      <tr><th><xsl:value-of select="localization:getGTPString($language, $key)"/></th><td><xsl:value-of select="$value"/></td></tr>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
