<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted import letter of credit (lc_tnx_record) into the bulk objects of LetterOfCreditFile
     (STYLESHEET_LC_LCSTD_SAVE_URL): the same document as the xmlin import builds. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../xsl/incoming/xmlin.xsl"/>
</xsl:stylesheet>
