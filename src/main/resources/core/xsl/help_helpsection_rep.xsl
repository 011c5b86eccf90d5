<?xml version="1.0" encoding="UTF-8"?>
<!-- A help section as the user reads it (OnlineHelpPortlet.displaySection, GetHelpSection;
     STYLESHEET_HELP_HELPSECTION_REP_URL): its title and content, then its sub-sections (the help_section elements
     inside it) as links to OnlineHelpScreen. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="engine">
  <xsl:output method="html"/>
  <xsl:template match="/help_section">
    <div class="helpSection">
      <h2><xsl:value-of select="title"/></h2>
      <div class="helpContent"><xsl:value-of select="content"/></div>
      <xsl:if test="help_section">
        <ul class="helpSubSections">
          <xsl:for-each select="help_section">
            <li><a href="{engine:getContextPath()}{engine:getServletPath()}/screen/OnlineHelpScreen?option=SECTIONS_MAINTENANCE&amp;operation=DISPLAY_FEATURES&amp;featureid={section_id}"><xsl:value-of select="title"/></a></li>
          </xsl:for-each>
        </ul>
      </xsl:if>
    </div>
  </xsl:template>
</xsl:stylesheet>
