<?xml version="1.0" encoding="UTF-8"?>
<!-- A list as XLS (ExportListTable, export_list=xls; URLAliasesResourceProvider.STYLESHEET_XLS): the list's HTML table
     as ExportListTable hands it, in the elements XLSHandler reads into the list of the XLS viewer: its first row (tr) the
     columns, each later row a record, each cell (th, td: its text, spaces trimmed, less what is left of a link, image or input as in csv.xsl; its align) a cell. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <xsl:element name="com.oblatro.portal.report.processor.ListDef">
      <xsl:element name="com.oblatro.portal.report.processor.List">
        <xsl:for-each select="(//tr)[1]">
          <xsl:element name="com.oblatro.portal.report.processor.Columns">
            <xsl:apply-templates select="th|td"/>
          </xsl:element>
        </xsl:for-each>
        <xsl:element name="com.oblatro.portal.report.processor.GroupNode">
          <xsl:for-each select="(//tr)[position() &gt; 1]">
            <xsl:element name="com.oblatro.portal.report.processor.Record">
              <xsl:apply-templates select="th|td"/>
            </xsl:element>
          </xsl:for-each>
        </xsl:element>
      </xsl:element>
    </xsl:element>
  </xsl:template>
  <xsl:template match="th|td">
    <xsl:element name="com.oblatro.portal.report.processor.Cell">
      <xsl:if test="@align">
        <xsl:attribute name="align"><xsl:value-of select="@align"/></xsl:attribute>
      </xsl:if>
      <xsl:variable name="text">
        <xsl:apply-templates select=".//text()"/>
      </xsl:variable>
      <xsl:value-of select="normalize-space($text)"/>
    </xsl:element>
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
</xsl:stylesheet>
