<?xml version="1.0" encoding="UTF-8"?>
<!-- swiftmt798in: the MT798 set MT707_776 (amended), see MT798.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="MT798.xsl"/>
  <xsl:variable name="product">EL</xsl:variable>
  <xsl:variable name="prod_stat_code">08</xsl:variable>
</xsl:stylesheet>
