<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted shipping guarantee (sg_tnx_record) into the bulk objects of ShippingGuaranteeFile
     (STYLESHEET_SG_SAVE_URL): the guarantee's fields, its issuing bank (role 01) and its narratives (description of
     the goods 14, free format text 12), as ShippingGuaranteeFile.fillFileWith reads them; the file reads a list of
     banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/sg_tnx_record">
    <bulk>
      <com.oblatro.portal.product.sg.common.ShippingGuarantee>
        <xsl:copy-of select="*[not(*)][not(self::goods_desc or self::free_format_text or self::old_ctl_dttm)]"/>
        <!-- the control time of the transaction as the bank's report form showed it, which the submission checks -->
        <xsl:for-each select="old_ctl_dttm">
          <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.sg.common.ShippingGuarantee>
      <xsl:apply-templates select="issuing_bank"/>
      <xsl:apply-templates select="goods_desc|free_format_text"/>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="goods_desc|free_format_text">
    <com.oblatro.portal.product.common.Narrative>
      <type_code><xsl:choose><xsl:when test="self::goods_desc">14</xsl:when><xsl:otherwise>12</xsl:otherwise></xsl:choose></type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
