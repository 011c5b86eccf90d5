<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's upload of an export letter of credit from an MT710 (TradeAdminPortlet.createReportingForEL, option
     UPLOAD_SCRATCH_710: STYLESHEET_EL_BANK_UPLOAD_MT710_URL): the form of the MT700's upload (el_bank_upload_mt700.xsl),
     whose submission carries the option, so that uploadSubmitEL reads the file as an MT710 (core/xsl/mt710.xsl).
     Parameters: servletPath, language, option. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="el_bank_upload_mt700.xsl"/>
</xsl:stylesheet>
