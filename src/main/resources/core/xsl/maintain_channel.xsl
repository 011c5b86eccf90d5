<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a news channel (NewsPortlet.initiateChannelItem, modifyChannelItem; STYLESHEET_MAINTAIN_CHANNEL) over
     its channel_record (the channel's fields, its topics, its default_layout, the layouts of P254). It posts to
     NewsScreen option CHANNEL, operation SAVE, the channel as transactiondata: a channel_record holding the fields of
     the fieldset channel_record in their order, the fields "topic.N/name" inside one topic per N (channel_save.xsl and
     save_news_layout.xsl read it). Parameters: channeltype, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:output method="html"/>
  <xsl:param name="channeltype"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/channel_record">
    <form id="channelform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/NewsScreen" onsubmit="return newsRecord(this, 'channel_record')">
      <input type="hidden" name="option" value="CHANNEL"/>
      <input type="hidden" name="operation" value="SAVE"/>
      <input type="hidden" name="channeltype" value="{$channeltype}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="channel_record">
        <input type="hidden" name="channel_id" value="{channel_id}"/>
        <input type="hidden" name="company_id" value="{company_id}"/>
        <input type="hidden" name="channel_type" value="{channel_type}"/>
        <input type="hidden" name="news_destination" value="{news_destination}"/>
        <p><label for="channel_name"><xsl:value-of select="localization:getGTPString($language, 'TITLE_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="channel_name" name="channel_name" value="{channel_name}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'CHANNEL_DESCRIPTION_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" value="{description}"/></p>
        <p><label for="layout"><xsl:value-of select="localization:getGTPString($language, 'NEWS_LAYOUT_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="layout" name="layout">
            <xsl:variable name="current" select="default_layout/data_1"/>
            <xsl:for-each select="layouts/layout">
              <option value="{data_1}"><xsl:if test="data_1 = $current"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="key_1"/></option>
            </xsl:for-each>
          </select></p>
        <!-- the topics: those of the channel, and one more to add -->
        <xsl:for-each select="topics/topic">
          <input type="hidden" name="topic.{position()}/topic_id" value="{topic_id}"/>
          <p><label for="topic.{position()}"><xsl:value-of select="localization:getGTPString($language, 'NEWS_TOPIC_LABEL')"/></label><xsl:text> </xsl:text>
            <input type="text" id="topic.{position()}" name="topic.{position()}/title" value="{title}"/></p>
        </xsl:for-each>
        <p><label for="topic.new"><xsl:value-of select="localization:getGTPString($language, 'NEWS_TOPIC_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="topic.new" name="topic.new/title" value=""/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <xsl:call-template name="news-record-script"/>
  </xsl:template>

  <!-- the script that puts the fields of the fieldset into transactiondata (shared with maintain_news.xsl) -->
  <xsl:template name="news-record-script">
    <script type="text/javascript">
      function newsRecord(form, root) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;' + root + '&gt;', parent = null, fields = form.querySelectorAll('#' + root + ' [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent.split('.')[0] + '&gt;' : '') + (group ? '&lt;' + group.split('.')[0] + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent.split('.')[0] + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/' + root + '&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
