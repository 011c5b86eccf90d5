<?xml version="1.0" encoding="UTF-8"?>
<!-- The display of a bank of a bank group (STYLESHEET_SY_DISPLAY_BANK_URL, BSFBankProfileMCPortlet.displayBankAccountMC,
     the row's Display of the group's banks): static_bank with the bank's fields (abbreviated name, name, country, base
     currency), shown as text; nothing is posted. Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/static_bank">
    <p><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ABBV_NAME')"/>: <span id="abbv_name"><xsl:value-of select="abbv_name"/></span></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'COMPANY_NAME')"/>: <span id="name"><xsl:value-of select="name"/></span></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'COMPANY_COUNTRY')"/>: <span id="country"><xsl:value-of select="country"/></span>
      <xsl:text> </xsl:text><span id="base_cur_code"><xsl:value-of select="base_cur_code"/></span></p>
  </xsl:template>
</xsl:stylesheet>
