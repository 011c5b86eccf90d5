<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a report's schedule (ReportDesignerPortlet.openNewReportForSchedule, openReportForSchedule;
     STYLESHEET_SCHEDULE_REPORT_URL) over the schedule_report XML: the executable reports (avail_report), the schedule's
     own fields and the days of the week (avail_day). It posts to ReportDesignerScreen option EXISTING, operation
     REPORT_SAVE_SCHEDULE, the schedule as transactiondata: a schedule_report holding the fields of the fieldset
     schedule_report, which saveScheduleReport reads (report_id, report_name, job_id, frequency, week_of_day,
     day_of_month, hour, minute, viewer, output, alertlanguage, email). The output is the interfaces' bundle that takes
     the report (ReportsAlertManager). Parameters: token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:output method="html"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/schedule_report">
    <form id="scheduleform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/ReportDesignerScreen" onsubmit="return scheduleRecord(this)">
      <input type="hidden" name="option" value="EXISTING"/>
      <input type="hidden" name="operation" value="REPORT_SAVE_SCHEDULE"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="schedule_report">
        <input type="hidden" name="job_id" value="{job_id}"/>
        <input type="hidden" name="report_name" value="{report_name}"/>
        <p><label for="report_id"><xsl:value-of select="localization:getGTPString($language, 'REPORT_NAME_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="report_id" name="report_id">
            <xsl:for-each select="avail_report">
              <option value="{@report_id}"><xsl:if test="@report_id = ../report_id"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="@name"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="frequency"><xsl:value-of select="localization:getGTPString($language, 'FREQUENCY_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="frequency" name="frequency">
            <xsl:call-template name="option"><xsl:with-param name="value" select="'0'"/><xsl:with-param name="current" select="frequency"/><xsl:with-param name="label" select="localization:getDecode($language, 'N060', '0')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'1'"/><xsl:with-param name="current" select="frequency"/><xsl:with-param name="label" select="localization:getDecode($language, 'N060', '1')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'2'"/><xsl:with-param name="current" select="frequency"/><xsl:with-param name="label" select="localization:getDecode($language, 'N060', '2')"/></xsl:call-template>
          </select></p>
        <p><label for="week_of_day"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_WEEK_DAY_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="week_of_day" name="week_of_day">
            <xsl:for-each select="avail_day">
              <xsl:call-template name="option"><xsl:with-param name="value" select="index"/><xsl:with-param name="current" select="../week_day"/><xsl:with-param name="label" select="short_name"/></xsl:call-template>
            </xsl:for-each>
          </select></p>
        <p><label for="day_of_month"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_MONTH_DAY_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="day_of_month" name="day_of_month" value="{day_of_month[. != '-1']}"/></p>
        <p><label for="hour"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_TIME_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="hour" name="hour" value="{hour}" size="2"/>:<input type="text" name="minute" value="{minute}" size="2"/></p>
        <p><label for="viewer"><xsl:value-of select="localization:getGTPString($language, 'OUTPUT_FORMAT')"/></label><xsl:text> </xsl:text>
          <select id="viewer" name="viewer">
            <!-- the viewers of ViewerFactory that write a file -->
            <xsl:call-template name="option"><xsl:with-param name="value" select="'csv'"/><xsl:with-param name="current" select="viewer"/><xsl:with-param name="label" select="localization:getDecode($language, 'N031', 'csv')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'xls'"/><xsl:with-param name="current" select="viewer"/><xsl:with-param name="label" select="localization:getDecode($language, 'N031', 'xls')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'pdf'"/><xsl:with-param name="current" select="viewer"/><xsl:with-param name="label" select="localization:getDecode($language, 'N031', 'pdf')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'xml'"/><xsl:with-param name="current" select="viewer"/><xsl:with-param name="label" select="localization:getDecode($language, 'N031', 'xml')"/></xsl:call-template>
            <xsl:call-template name="option"><xsl:with-param name="value" select="'json'"/><xsl:with-param name="current" select="viewer"/><xsl:with-param name="label" select="localization:getDecode($language, 'N031', 'json')"/></xsl:call-template>
          </select></p>
        <p><label for="output"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_OUTPUT_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="output" name="output">
            <option value="ReportToFile"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_OUTPUT_FILE')"/></option>
            <option value="ReportToMail"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_OUTPUT_MAIL')"/></option>
            <option value="ReportExtraction"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_OUTPUT_EXTRACTION')"/></option>
          </select></p>
        <p><label for="alertlanguage"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_LANGUAGE_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="alertlanguage" name="alertlanguage">
            <option value="en">en</option>
          </select></p>
        <p><label for="email"><xsl:value-of select="localization:getGTPString($language, 'SCHEDULE_EMAIL_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="email" name="email" value="{email}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function scheduleRecord(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var select = form.elements['report_id'], xml = '&lt;schedule_report&gt;', fields = form.querySelectorAll('#schedule_report [name]');
        if (select.selectedIndex &gt;= 0) form.elements['report_name'].value = select.options[select.selectedIndex].text;
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/schedule_report&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <xsl:template name="option">
    <xsl:param name="value"/>
    <xsl:param name="current"/>
    <xsl:param name="label"/>
    <option value="{$value}"><xsl:if test="string($value) = string($current)"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="$label"/></option>
  </xsl:template>
</xsl:stylesheet>
