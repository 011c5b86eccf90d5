<?xml version="1.0" encoding="UTF-8"?>
<!-- The content feeds into the registry markup (contentfeeds.stylesheet.url, FeedDaemon): the named portlet entries of
     the feed, as they are. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/">
    <registry>
      <portlets>
        <xsl:copy-of select="//portlets/entry[@name]"/>
      </portlets>
    </registry>
  </xsl:template>
</xsl:stylesheet>
