<?xml version="1.0" encoding="UTF-8"?>
<!-- The factoring client's availability enquiry (STYLESHEET_FACTOR_PRO_AVAIL_INFO): FactoringPortlet.clientAvailInfoDetails
     hands the factoring file whose presentation fields hold the account information (account_type_info), the
     availability (client_avail_info) and the exposure on each debtor (client_expo_info); each is shown as the fields
     that hold a value. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <div id="factoring">
      <h3>Account</h3>
      <xsl:apply-templates select="//account_type_info"/>
      <h3>Availability</h3>
      <xsl:apply-templates select="//client_avail_info"/>
      <h3>Exposure</h3>
      <xsl:apply-templates select="//client_expo_info"/>
    </div>
  </xsl:template>

  <xsl:template match="account_type_info | client_avail_info | client_expo_info">
    <table class="{local-name()}">
      <xsl:for-each select=".//*[not(*)][normalize-space(.) != '']">
        <tr><td><xsl:value-of select="local-name()"/></td><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
