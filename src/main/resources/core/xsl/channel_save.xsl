<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted news channel (channel_record of maintain_channel.xsl) into the bulk objects of NewsChannelFile
     (STYLESHEET_CHANNEL_SAVE_URL): the channel and its topics (a topic without a title is left out). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/channel_record">
    <bulk>
      <com.oblatro.portal.admin.news.common.NewsChannel>
        <xsl:copy-of select="channel_id|channel_name|description|channel_type|company_id|news_destination"/>
      </com.oblatro.portal.admin.news.common.NewsChannel>
      <xsl:for-each select="topic[normalize-space(title) != '']">
        <com.oblatro.portal.admin.news.common.NewsTopic>
          <xsl:copy-of select="topic_id|title|link|img_file_id"/>
        </com.oblatro.portal.admin.news.common.NewsTopic>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
