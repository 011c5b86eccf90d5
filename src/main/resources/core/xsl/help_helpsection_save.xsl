<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted help section (help_section of help_helpsection.xsl) into the bulk object GTPHelpSection
     (STYLESHEET_HELP_HELPSECTION_SAVE_URL): its fields; its sub-sections are not posted. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/help_section">
    <bulk>
      <com.oblatro.portal.help.common.GTPHelpSection>
        <xsl:copy-of select="section_id|parent_id|language|title|content|display_order|save_type"/>
        <!-- an empty permission or access key is none -->
        <xsl:copy-of select="permission[. != '']|access_key[. != '']"/>
      </com.oblatro.portal.help.common.GTPHelpSection>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
