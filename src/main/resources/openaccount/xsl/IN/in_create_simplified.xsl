<?xml version="1.0" encoding="UTF-8"?>
<!-- A simplified invoice (sub product SMP, a line of a simplified file of invoices; STYLESHEET_IN_CREATE_SIMPLIFIED_URL):
     the invoice form of in_create.xsl without a line item, which a simplified invoice has none of; waiting for another
     authorisation (openPendingIN, mode UNSIGNED) the second user submits it or returns it to its maker. Parameters:
     servletPath, language, mode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="in_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template name="in-line-item"/>
</xsl:stylesheet>
