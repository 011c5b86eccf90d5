<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted calendar event (event_record of cal_event.xsl) into the parameter row P954 of its occurrence, which
     ParameterHandler reads (FullEventsPortlet.saveEvent; modifyOccurrence reads it back): KEY_1 the event type (01
     company, 02 own), KEY_2 the owner (set by the code), KEY_3 the occurrence id; DATA_1/DATA_2 the start and end dates
     (dd/MM/yyyy), DATA_3 the recurrence (01 daily, 02 weekly, 03 monthly), DATA_4 the day of the week, DATA_5 the day
     of the month, DATA_6 F (a single date, the default) or R (recurring), DATA_7 the title, DATA_8 the type, DATA_9
     the description. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/event_record">
    <parameter_data>
      <brch_code><xsl:value-of select="brch_code"/></brch_code>
      <company_id><xsl:value-of select="company_id"/></company_id>
      <parm_id>P954</parm_id>
      <key_1><xsl:value-of select="type"/></key_1>
      <key_2><xsl:value-of select="owner_id"/></key_2>
      <key_3><xsl:value-of select="occurrence_id"/></key_3>
      <data_1><xsl:value-of select="start_date"/></data_1>
      <data_2><xsl:value-of select="end_date"/></data_2>
      <data_3><xsl:value-of select="date_recursive_type"/></data_3>
      <data_4><xsl:value-of select="day_of_week"/></data_4>
      <data_5><xsl:value-of select="day_of_month"/></data_5>
      <data_6><xsl:choose><xsl:when test="date_type = 'R'">R</xsl:when><xsl:otherwise>F</xsl:otherwise></xsl:choose></data_6>
      <data_7><xsl:value-of select="title"/></data_7>
      <data_8><xsl:value-of select="type"/></data_8>
      <data_9><xsl:value-of select="description"/></data_9>
    </parameter_data>
  </xsl:template>
</xsl:stylesheet>
