<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted news item (news_record of maintain_news.xsl) into the bulk objects of NewsFile
     (STYLESHEET_NEWS_SAVE_URL): the item and the topic it is filed under. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/news_record">
    <bulk>
      <com.oblatro.portal.admin.news.common.NewsItem>
        <xsl:copy-of select="item_id|topic_id|title|link|description|start_display_date|end_display_date"/>
      </com.oblatro.portal.admin.news.common.NewsItem>
      <com.oblatro.portal.admin.news.common.NewsTopic>
        <xsl:copy-of select="topic_id"/>
      </com.oblatro.portal.admin.news.common.NewsTopic>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
