<?xml version="1.0" encoding="UTF-8"?>
<!-- The syndicated news (an RSS channel) as HTML: the items' titles linked, their dates and descriptions
     (JetspeedContent, content.provider.banknews.stylesheet.url). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/rss/channel">
    <div class="syndicated-news">
      <ul>
        <xsl:for-each select="item">
          <li><a href="{link}" target="_blank"><xsl:value-of select="title"/></a> (<xsl:value-of select="pubDate"/>)
            <p><xsl:value-of select="description"/></p></li>
        </xsl:for-each>
      </ul>
    </div>
  </xsl:template>
</xsl:stylesheet>
