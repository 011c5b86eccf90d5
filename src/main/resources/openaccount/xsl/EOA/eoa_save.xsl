<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted export open account (ea_tnx_record) into the bulk objects of ExportOpenAccountFile
     (STYLESHEET_EOA_SAVE_URL):
     the baseline's fields, its banks (issuing 01, advising 02, seller's 14, buyer's 15) and its narratives (free format
     text 12) and its payment terms (PaymentTerm, the baseline flagged hasPayment), as BaseLineOAFile.fillFileWith reads them; the file reads a list of banks and of narratives in any
     case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ea_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text)]"/>
        <!-- the time the shown transaction was last changed (none for a new one), which saveEA checks is still its time -->
        <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="ctl_dttm"/></additional_field>
        <xsl:if test="payment"><additional_field name="hasPayment" type="string" scope="none">Y</additional_field></xsl:if>
      </com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount>
      <xsl:for-each select="payment">
        <com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm>
          <xsl:copy-of select="*[not(*)][. != '']"/>
          <ref_id><xsl:value-of select="../ref_id"/></ref_id>
          <tnx_id><xsl:value-of select="../tnx_id"/></tnx_id>
          <cur_code><xsl:value-of select="../total_net_cur_code"/></cur_code>
        </com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm>
      </xsl:for-each>
      <xsl:apply-templates select="issuing_bank|advising_bank|seller_bank|buyer_bank"/>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>12</type_code>
        <text><xsl:value-of select="free_format_text"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank|advising_bank|seller_bank|buyer_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::seller_bank">14</xsl:when>
          <xsl:otherwise>15</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
</xsl:stylesheet>
