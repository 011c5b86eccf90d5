<?xml version="1.0" encoding="UTF-8"?>
<!-- Run by MainMenuFactory over every "menu" resource before it is parsed. The menu files shipped here are written in
     the form MainMenuFactory reads (menu, entry, parameter), so the stylesheet copies them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
