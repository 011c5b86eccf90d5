<?xml version="1.0" encoding="UTF-8"?>
<!-- A message to the factor on a factoring request it has granted (STYLESHEET_FA_MESSAGE_URL, a transaction 13 opened on
     it by FactoringPortlet.openExistingFA): the message; the request goes as it is, as in fa_amend.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="fa_amend.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/fa_tnx_record">
    <xsl:call-template name="fa-existing-form">
      <xsl:with-param name="shown" select="' '"/>
      <xsl:with-param name="fields"><xsl:call-template name="fa-message"/></xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
