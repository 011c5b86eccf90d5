<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a standby LC template (BankSystemFeaturesPortlet.addStandbyLC, modifyStandbyLC): the form of guarantee.xsl
     for the root standbyLC. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="guarantee.xsl"/>
</xsl:stylesheet>
