<?xml version="1.0" encoding="UTF-8"?>
<!-- The air waybill tracking widget (AWBTrackingPortlet; STYLESHEET_AWB_TRACKING_URL) over its rootNode: a form that
     opens the courier's tracking page (dhlTrackingUrl, the setting dhl.awb.tracking.url) with the number typed (AWB). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/rootNode">
    <form id="awbtrackingform" method="get" action="{dhlTrackingUrl}" target="_blank">
      <p><label for="AWB"><xsl:value-of select="localization:getGTPString($language, 'AWB_TRACKING_NUMBER_LABEL')"/></label><xsl:text> </xsl:text>
        <input type="text" id="AWB" name="AWB" value="" maxlength="10"/><xsl:text> </xsl:text>
        <button type="submit"><xsl:value-of select="localization:getGTPString($language, 'AWB_TRACKING_BUTTON')"/></button></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
