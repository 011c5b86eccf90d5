<?xml version="1.0" encoding="UTF-8"?>
<!-- An export open account shown as it stands (STYLESHEET_EA_DETAILS_URL: a submission that the checks refuse comes
     back here with their message): the checks' message, the baseline's reference, number, buyer, dates and amounts.
     Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/ea_tnx_record">
    <xsl:if test="message != ''"><div class="error"><xsl:value-of select="message" disable-output-escaping="yes"/></div></xsl:if>
    <table>
      <xsl:for-each select="ref_id|tnx_id|issuer_ref_id|buyer_name|buyer_country|iss_date|exp_date|total_net_cur_code|total_net_amt|goods_desc">
        <tr><td><xsl:value-of select="localization:getGTPString($language, concat('EA_', translate(local-name(), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></td><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
