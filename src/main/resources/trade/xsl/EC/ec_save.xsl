<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted export collection (ec_tnx_record) into the bulk objects of ExportCollectionFile
     (STYLESHEET_EC_SAVE_URL): the collection's fields, its banks (remitting 06, collecting 07, presenting 08,
     correspondent 13) and its narratives (description of goods 01, additional instructions 03, free format text 12,
     amendment details 13), as ExportCollectionFile.fillFileWith reads them; the file reads a list of banks and of
     narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ec_tnx_record">
    <bulk>
      <com.oblatro.portal.product.ec.common.ExportCollection>
        <xsl:copy-of select="*[not(*)][not(self::narrative_description_goods or self::narrative_additional_instructions or self::free_format_text or self::amd_details or self::old_ctl_dttm)]"/>
        <!-- the control time of the transaction as the bank's report form showed it, which the submission checks -->
        <xsl:for-each select="old_ctl_dttm">
          <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.ec.common.ExportCollection>
      <xsl:apply-templates select="remitting_bank|collecting_bank|presenting_bank|correspondent_bank"/>
      <!-- the Open API's collection (ExportCollectionsServiceImpl) names its banks in flat fields <role>_<field> -->
      <xsl:call-template name="flat-bank"><xsl:with-param name="role" select="'remitting_bank'"/><xsl:with-param name="code" select="'06'"/></xsl:call-template>
      <xsl:call-template name="flat-bank"><xsl:with-param name="role" select="'collecting_bank'"/><xsl:with-param name="code" select="'07'"/></xsl:call-template>
      <xsl:call-template name="flat-bank"><xsl:with-param name="role" select="'presenting_bank'"/><xsl:with-param name="code" select="'08'"/></xsl:call-template>
      <xsl:apply-templates select="narrative_description_goods|narrative_additional_instructions|free_format_text|amd_details"/>
    </bulk>
  </xsl:template>
  <xsl:template match="remitting_bank|collecting_bank|presenting_bank|correspondent_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::remitting_bank">06</xsl:when>
          <xsl:when test="self::collecting_bank">07</xsl:when>
          <xsl:when test="self::presenting_bank">08</xsl:when>
          <xsl:otherwise>13</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template name="flat-bank">
    <xsl:param name="role"/>
    <xsl:param name="code"/>
    <xsl:if test="not(*[local-name() = $role]) and (*[local-name() = concat($role, '_abbv_name')] != '' or *[local-name() = concat($role, '_name')] != '')">
      <com.oblatro.portal.product.common.Bank>
        <role_code><xsl:value-of select="$code"/></role_code>
        <xsl:for-each select="*[starts-with(local-name(), concat($role, '_'))][not(*)]">
          <xsl:element name="{substring-after(local-name(), concat($role, '_'))}"><xsl:value-of select="."/></xsl:element>
        </xsl:for-each>
      </com.oblatro.portal.product.common.Bank>
    </xsl:if>
  </xsl:template>
  <xsl:template match="narrative_description_goods|narrative_additional_instructions|free_format_text|amd_details">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_description_goods">01</xsl:when>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:when test="self::free_format_text">12</xsl:when>
          <xsl:otherwise>13</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
