<?xml version="1.0" encoding="UTF-8"?>
<!-- Run by ScreenHandler over every screens.xml before it is parsed. The screens.xml files shipped here are written
     in the form ScreenHandler reads (screen, name, module, layout, productcode ...), so the stylesheet copies them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
