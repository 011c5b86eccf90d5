<?xml version="1.0" encoding="UTF-8"?>
<!-- A list as CSV (ExportListTable, export_list=csv; URLAliasesResourceProvider.STYLESHEET_CSV): the list's HTML table as
     ExportListTable hands it (links, images and inputs taken out), one line per row (tr), one quoted value per cell (th,
     td: its text, spaces trimmed, quotes doubled), separated by commas. A text's part up to a '>' is what is left of a link,
     image or input whose start ExportListTable took out: it is left out. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:param name="rundata"/>
  <xsl:template match="/">
    <xsl:for-each select="//tr">
      <xsl:for-each select="th|td">
        <xsl:if test="position() &gt; 1">,</xsl:if>
        <xsl:variable name="text">
          <xsl:apply-templates select=".//text()"/>
        </xsl:variable>
        <xsl:text>"</xsl:text>
        <xsl:call-template name="quote">
          <xsl:with-param name="text" select="normalize-space($text)"/>
        </xsl:call-template>
        <xsl:text>"</xsl:text>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
  <xsl:template match="text()">
    <xsl:call-template name="after-tags">
      <xsl:with-param name="text" select="."/>
    </xsl:call-template>
  </xsl:template>
  <xsl:template name="after-tags">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&gt;')">
        <xsl:call-template name="after-tags">
          <xsl:with-param name="text" select="substring-after($text, '&gt;')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="$text"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
  <xsl:template name="quote">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&quot;')">
        <xsl:value-of select="concat(substring-before($text, '&quot;'), '&quot;&quot;')"/>
        <xsl:call-template name="quote">
          <xsl:with-param name="text" select="substring-after($text, '&quot;')"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="$text"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
