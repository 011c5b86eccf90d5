<?xml version="1.0" encoding="UTF-8"?>
<!-- The factoring client's overdue analysis (STYLESHEET_FACTOR_PRO_OVERDUE_DETAILS): FactoringPortlet.clientOverdueAnalysisInfo
     hands the factoring file whose presentation field client_overdue_info holds the analysis of each debtor; each is
     shown as the fields that hold a value. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/">
    <div id="factoring">
      <h3>Overdue analysis</h3>
      <xsl:apply-templates select="//client_overdue_info[not(client_overdue_info)]"/>
    </div>
  </xsl:template>

  <xsl:template match="client_overdue_info">
    <table class="client_overdue_info">
      <xsl:for-each select=".//*[not(*)][normalize-space(.) != '']">
        <tr><td><xsl:value-of select="local-name()"/></td><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
