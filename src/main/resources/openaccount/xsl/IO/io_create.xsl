<?xml version="1.0" encoding="UTF-8"?>
<!-- An import open account's transaction as it stands (STYLESHEET_IO_CREATE_URL, ReportingPopupPortlet option DETAILS:
     "Transaction details" of the row of "Assign an entity to import open accounts"): its reference and transaction, the
     utility's transaction id, the purchase order and its date, the buyer and the seller with their banks' BICs, the
     entity, the line items' total and the net amount. Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="language" select="'en'"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/io_tnx_record">
    <table class="ioDetails">
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'IO_REF_ID'"/><xsl:with-param name="value" select="ref_id"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'LC_TNX_ID'"/><xsl:with-param name="value" select="tnx_id"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_TID'"/><xsl:with-param name="value" select="tid"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_PO_REF_ID'"/><xsl:with-param name="value" select="po_ref_id"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_PO_ISSUE_DATE'"/><xsl:with-param name="value" select="po_issue_date"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_BUYER_NAME'"/><xsl:with-param name="value" select="buyer_name"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'IO_SELLER_NAME'"/><xsl:with-param name="value" select="seller_name"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_BUYER_BANK'"/><xsl:with-param name="value" select="buyer_bank_bic"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_SELLER_BANK'"/><xsl:with-param name="value" select="seller_bank_bic"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'ENTITY'"/><xsl:with-param name="value" select="entity"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_LINEITMSTTLAMT'"/><xsl:with-param name="value" select="concat(total_cur_code, ' ', total_amt)"/></xsl:call-template>
      <xsl:call-template name="io-row"><xsl:with-param name="key" select="'TM_TTLNETAMT'"/><xsl:with-param name="value" select="concat(total_net_cur_code, ' ', total_net_amt)"/></xsl:call-template>
    </table>
  </xsl:template>
  <xsl:template name="io-row">
    <xsl:param name="key"/>
    <xsl:param name="value"/>
    <xsl:if test="normalize-space($value) != ''">
      <tr><th><xsl:value-of select="localization:getGTPString($language, $key)"/></th><td><xsl:value-of select="$value"/></td></tr>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
