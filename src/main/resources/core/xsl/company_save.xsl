<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted company record (static_company of the company forms) into the events that CompanyHandler reads
     (STYLESHEET_COMPANY_SAVE_URL): the record's elements as they are named. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/"><xsl:copy-of select="*"/></xsl:template>
</xsl:stylesheet>
