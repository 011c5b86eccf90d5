<?xml version="1.0" encoding="UTF-8"?>
<!-- The schedule of a total return swap's return leg (GetAssetScheduleData2, STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_RETURN_JSON_URL), as the swaptions'. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="asset_schedule_st_json.xsl"/>
</xsl:stylesheet>
