<?xml version="1.0" encoding="UTF-8"?>
<!-- The cash flow of a listed option (GetCashFlowData2, STYLESHEET_SUMMIT_CASH_FLOW_LO_JSON_URL), as the swaptions'. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="cash_flow_st_json.xsl"/>
</xsl:stylesheet>
