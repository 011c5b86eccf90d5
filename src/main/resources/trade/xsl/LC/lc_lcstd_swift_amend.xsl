<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an import letter of credit under the SWIFT 2018 rules (STYLESHEET_LC_LCSTD_SWIFT_AMEND_URL, which the
     product initializer gives a transaction 03 when swift.version is 2018): the fields of the amendment form
     (lc_lcstd_amend.xsl), the LC's narratives going as the product gives them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="lc_lcstd_amend.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
</xsl:stylesheet>
