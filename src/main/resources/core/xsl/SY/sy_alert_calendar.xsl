<?xml version="1.0" encoding="UTF-8"?>
<!-- The calendar alerts of a company (BankSystemFeaturesPortlet.modifyCalendarAlert, parm_id P201): the form of
     sy_alert.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="sy_alert.xsl"/>
</xsl:stylesheet>
