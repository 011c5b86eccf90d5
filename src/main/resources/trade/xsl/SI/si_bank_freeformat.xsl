<?xml version="1.0" encoding="UTF-8"?>
<!-- A standby letter of credit in free format (type 02, or sub type 11) as a bank user sees it in its popup
     (ReportingPopupPortlet, STYLESHEET_SI_BANK_FREEFORMAT_URL: e.g. the "View the transaction" of the bank's answer to a
     customer's standby made with "Issue a standby letter of credit in free format"): the record's fields as trade/xsl/details.xsl lists them,
     the standby in full (narrative_full_details) among them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../details.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
</xsl:stylesheet>
