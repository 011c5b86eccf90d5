<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of a bulk in its popup (ReportingPopupPortlet, options DETAILS and FULL: STYLESHEET_BK_DETAILS_URL):
     each field of the bulk (bk_tnx_record, or the master's bk_master_record) that holds a value, under its name, then its
     transfers where the record holds them (product_file_set; the popup loads none: its "Export as" CSV / XLS lists
     them). Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language"/>

  <xsl:template match="/*">
    <table class="tnxDetails">
      <caption><xsl:value-of select="ref_id"/><xsl:text> </xsl:text><xsl:value-of select="tnx_id"/></caption>
      <xsl:for-each select=".//*[not(*)][normalize-space(.) != ''][not(ancestor-or-self::original_xml)][not(ancestor::product_file_set)][local-name() != 'token']">
        <tr>
          <th><xsl:for-each select="ancestor-or-self::*[position() != last()]">
            <xsl:value-of select="translate(local-name(), '_', ' ')"/><xsl:if test="position() != last()"><xsl:text> / </xsl:text></xsl:if>
          </xsl:for-each></th>
          <td><xsl:value-of select="."/></td>
        </tr>
      </xsl:for-each>
    </table>
    <xsl:if test="product_file_set/*">
    <table id="bk_transactions" class="tnxDetails">
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_COUNTERPARTY_ACT_NO')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_CUR_CODE')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_AMT')"/></th></tr>
      <xsl:for-each select="product_file_set/*">
        <tr><td><xsl:value-of select="ref_id"/></td><td><xsl:value-of select="counterparties/counterparty/counterparty_act_no"/></td><td><xsl:value-of select="ft_cur_code"/></td><td><xsl:value-of select="ft_amt"/></td></tr>
      </xsl:for-each>
    </table>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
