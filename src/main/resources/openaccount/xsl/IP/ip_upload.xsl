<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a file of invoices payable to upload (STYLESHEET_IP_UPLOAD_URL: initiateIPFromScratch with option
     UPLOAD): the form of the invoice file (in_upload.xsl) for the ip_tnx_record, posting operation UPLOAD to
     InvoicePayableScreen (uploadIP, ISOInvoiceService.uploadISOInvoicePayable: the lines of one cust_ref_id make one
     invoice payable, in the format of the product IP chosen). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../IN/in_upload.xsl"/>
  <xsl:param name="uploadScreen" select="'InvoicePayableScreen'"/>
</xsl:stylesheet>
