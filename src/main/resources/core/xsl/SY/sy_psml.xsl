<?xml version="1.0" encoding="UTF-8"?>
<!-- A company's PSML page from its template (STYLESHEET_SY_PSML_URL, PsmlHandler): the template's portlets as they
     are (the parameters oldcontent/newcontent and oldfeed/newfeed name the content providers to swap; none here). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/"><xsl:copy-of select="*"/></xsl:template>
</xsl:stylesheet>
