<?xml version="1.0" encoding="UTF-8"?>
<!-- The MT720 (transfer of a documentary credit) that the bank uploads for an export LC (TradeAdminPortlet.uploadSaveEL
     and uploadSubmitEL, STYLESHEET_MT720): its fields stand under the MT710's tags (21 the documentary credit number, 52a
     the issuing bank of the original credit, 50 the first beneficiary as the applicant, 59 the second beneficiary), so
     it is read as the MT710 (core/xsl/mt710.xsl). Parameters: product, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="mt710.xsl"/>
</xsl:stylesheet>
