<?xml version="1.0" encoding="UTF-8"?>
<!-- The schedule of an equity swap's leg (GetAssetScheduleData2, STYLESHEET_SUMMIT_ASSET_SCHEDULE_ES_JSON_URL), as the swaptions'. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="asset_schedule_st_json.xsl"/>
</xsl:stylesheet>
