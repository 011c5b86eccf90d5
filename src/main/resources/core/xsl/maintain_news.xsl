<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a news item (NewsPortlet.initiateNewsItem, modifyNewsItem; STYLESHEET_MAINTAIN_NEWS) over its
     news_record (the item's fields and the topics of its channel). It posts to NewsScreen option NEWS, operation SAVE,
     the item as transactiondata: a news_record holding the fields of the fieldset news_record (news_save.xsl reads
     it). The display dates (dd/MM/yyyy) may stay empty: the item shows from now on. Parameters: channeltype, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:import href="maintain_channel.xsl"/>
  <xsl:output method="html"/>
  <xsl:param name="channeltype"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/news_record">
    <form id="newsform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/NewsScreen" onsubmit="return newsRecord(this, 'news_record')">
      <input type="hidden" name="option" value="NEWS"/>
      <input type="hidden" name="operation" value="SAVE"/>
      <input type="hidden" name="channeltype" value="{$channeltype}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="news_record">
        <input type="hidden" name="item_id" value="{item_id}"/>
        <p><label for="topic_id"><xsl:value-of select="localization:getGTPString($language, 'NEWS_TOPIC_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="topic_id" name="topic_id">
            <xsl:variable name="current" select="topic_id"/>
            <xsl:for-each select="topics/topic">
              <option value="{topic_id}"><xsl:if test="topic_id = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="title"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="title"><xsl:value-of select="localization:getGTPString($language, 'NEWS_TITLE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="title" name="title" value="{title}"/></p>
        <p><label for="link"><xsl:value-of select="localization:getGTPString($language, 'LINK')"/></label><xsl:text> </xsl:text>
          <input type="text" id="link" name="link" value="{link}"/></p>
        <p><label for="start_display_date"><xsl:value-of select="localization:getGTPString($language, 'NEWS_START_DISPLAY_DATE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="start_display_date" name="start_display_date" value="{start_display_date}"/></p>
        <p><label for="end_display_date"><xsl:value-of select="localization:getGTPString($language, 'NEWS_END_DISPLAY_DATE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="end_display_date" name="end_display_date" value="{end_display_date}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'DESCRIPTION')"/></label><br/>
          <textarea id="description" name="description" rows="8" cols="80"><xsl:value-of select="description"/></textarea></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <xsl:call-template name="news-record-script"/>
  </xsl:template>
</xsl:stylesheet>
