<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a calendar event (FullEventsPortlet.addEvent, modifyEvent, modifyOccurrence, displayEvent;
     STYLESHEET_CAL_EVENT_URL) over its event_record. It posts to FullEventsScreen operation SAVE_FEATURES the event as
     transactiondata: an event_record holding the fields of the fieldset event_record (event_save.xsl reads the event,
     save_event_occurrence.xsl its occurrence). The date is dd/MM/yyyy; a recurring event (date type R) takes a start
     and an end date and a recurrence. Parameters: displaymode (view: no form), token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:import href="maintain_channel.xsl"/>
  <xsl:output method="html"/>
  <xsl:param name="displaymode"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/event_record">
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <dl id="event">
          <dt><xsl:value-of select="localization:getGTPString($language, 'EVENT_DATE')"/></dt><dd><xsl:value-of select="evt_date"/></dd>
          <dt><xsl:value-of select="localization:getGTPString($language, 'EVENT_TITLE')"/></dt><dd><xsl:value-of select="title"/></dd>
          <dt><xsl:value-of select="localization:getGTPString($language, 'DESCRIPTION')"/></dt><dd><xsl:value-of select="description"/></dd>
        </dl>
      </xsl:when>
      <xsl:otherwise>
        <form id="eventform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/FullEventsScreen" onsubmit="return newsRecord(this, 'event_record')">
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="event_record">
            <input type="hidden" name="evt_id" value="{evt_id}"/>
            <input type="hidden" name="occurrence_id" value="{occurrence_id}"/>
            <input type="hidden" name="brch_code" value="{brch_code}"/>
            <input type="hidden" name="company_id" value="{company_id}"/>
            <p><label for="evt_date"><xsl:value-of select="localization:getGTPString($language, 'EVENT_DATE')"/></label><xsl:text> </xsl:text>
              <input type="text" id="evt_date" name="evt_date" value="{evt_date}"/></p>
            <p><label for="title"><xsl:value-of select="localization:getGTPString($language, 'EVENT_TITLE')"/></label><xsl:text> </xsl:text>
              <input type="text" id="title" name="title" value="{title}"/></p>
            <p><label for="type"><xsl:value-of select="localization:getGTPString($language, 'EVENT_TYPE')"/></label><xsl:text> </xsl:text>
              <select id="type" name="type">
                <option value="02"><xsl:if test="type = '02'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'EVENT_TYPE_02')"/></option>
                <option value="01"><xsl:if test="type = '01'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'EVENT_TYPE_01')"/></option>
              </select></p>
            <p><label for="date_type"><xsl:value-of select="localization:getGTPString($language, 'EVENT_DATE_TYPE')"/></label><xsl:text> </xsl:text>
              <select id="date_type" name="date_type">
                <option value="F">F</option>
                <option value="R"><xsl:if test="date_type = 'R'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>R</option>
              </select>
              <input type="text" name="start_date" value="{start_date}"/> - <input type="text" name="end_date" value="{end_date}"/>
              <input type="text" name="date_recursive_type" value="{date_recursive_type}"/>
              <input type="text" name="day_of_week" value="{day_of_week}"/>
              <input type="text" name="day_of_month" value="{day_of_month}"/></p>
            <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'DESCRIPTION')"/></label><br/>
              <textarea id="description" name="description" rows="4" cols="80"><xsl:value-of select="description"/></textarea></p>
          </fieldset>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
        </form>
        <xsl:call-template name="news-record-script"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
