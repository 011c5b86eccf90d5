<?xml version="1.0" encoding="UTF-8"?>
<!-- First step of SchematronCachingService (services.SchematronService.xsd2sch): the Schematron rules embedded in the
     annotations of an XML schema (xs:appinfo), gathered into one Schematron schema. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xs="http://www.w3.org/2001/XMLSchema" xmlns:sch="http://purl.oclc.org/dsdl/schematron">
  <xsl:template match="/">
    <sch:schema>
      <xsl:copy-of select="//xs:appinfo/sch:pattern"/>
    </sch:schema>
  </xsl:template>
</xsl:stylesheet>
