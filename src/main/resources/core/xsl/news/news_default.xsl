<?xml version="1.0" encoding="UTF-8"?>
<!-- The default layout of an internal news channel (P254 DEFAULT, P252 of a channel; InternalNewsPortlet): the channel's
     name, then each news item (news_items: news_record of each item, channel_record of each channel) with its title
     (a link when it has one), its date and its text. Parameters: language, logged. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:param name="language"/>
  <xsl:template match="/news_items">
    <div class="internalNews">
      <xsl:for-each select="channel_record">
        <h3><xsl:value-of select="channel_name"/></h3>
      </xsl:for-each>
      <xsl:for-each select="news_record">
        <div class="newsItem">
          <h4>
            <xsl:choose>
              <xsl:when test="normalize-space(link) != ''"><a href="{link}" target="_blank"><xsl:value-of select="title"/></a></xsl:when>
              <xsl:otherwise><xsl:value-of select="title"/></xsl:otherwise>
            </xsl:choose>
          </h4>
          <p class="newsDate"><xsl:value-of select="last_modified"/></p>
          <p><xsl:value-of select="description"/></p>
        </div>
      </xsl:for-each>
    </div>
  </xsl:template>
</xsl:stylesheet>
