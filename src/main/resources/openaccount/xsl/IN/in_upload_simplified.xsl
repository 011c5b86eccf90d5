<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a simplified invoice file to upload (STYLESHEET_IN_UPLOAD_SIMPLIFIED_URL: initiateINFromScratch with
     option UPLOAD_SIMPLE): the form of in_upload.xsl, posting operation UPLOAD_SIMPLE (uploadSimplifiedIN,
     SimplifiedInvoiceService: a line of the file an invoice). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="in_upload.xsl"/>
  <xsl:param name="operation" select="'UPLOAD_SIMPLE'"/>
</xsl:stylesheet>
