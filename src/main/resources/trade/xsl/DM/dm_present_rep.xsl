<?xml version="1.0" encoding="UTF-8"?>
<!-- A presentation of a document folder as its maker submitted it (STYLESHEET_DM_PRESENT_REP_URL, mode UNSIGNED): the
     folder's values, the amount presented and the second user's "Submit", as dm_create_rep.xsl shows them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="dm_create_rep.xsl"/>
</xsl:stylesheet>
