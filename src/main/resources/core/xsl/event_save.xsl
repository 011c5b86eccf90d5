<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted calendar event (event_record of cal_event.xsl) into the bulk object of Event (STYLESHEET_EVENT_SAVE_URL):
     the GTP_EVENT row. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/event_record">
    <bulk>
      <com.oblatro.portal.calendar.common.Event>
        <xsl:copy-of select="evt_id|brch_code|company_id|owner_id|entity|product_code|sub_product_code|ref_id|tnx_id|evt_date|title|description|type|occurrence_id"/>
      </com.oblatro.portal.calendar.common.Event>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
