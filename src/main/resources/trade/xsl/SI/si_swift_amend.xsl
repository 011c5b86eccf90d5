<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an issued standby letter of credit under the SWIFT 2018 rules (STYLESHEET_SI_SWIFT_AMEND_URL, which
     StandbyIssuedPortlet gives a transaction 03 that is not a release when swift.version is 2018): the fields of the
     amendment form (si_amend.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="si_amend.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
</xsl:stylesheet>
