<?xml version="1.0" encoding="UTF-8"?>
<!-- The mobile web channel's page of a message (MobileLoginScreen): the channel is not enabled or the
     browser is not supported. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/error_record">
    <p class="error"><xsl:value-of select="errorMesssage"/></p>
  </xsl:template>
</xsl:stylesheet>
