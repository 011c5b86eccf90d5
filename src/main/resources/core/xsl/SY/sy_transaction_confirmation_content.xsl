<?xml version="1.0" encoding="UTF-8"?>
<!-- The confirmation details of a transaction before it is submitted (STYLESHEET_SY_TRANSACTION_CONFIRMATION_CONTENT,
     TransactionSummaryService.getConfirmationDetails, the answer of the Ajax TransactionConfirmationDetailsAction): the
     record the form posts (transactiondata, <pc>_tnx_record of any product) with each field that holds a value, as the
     transaction's details (trade/xsl/details.xsl). Parameters: rundata, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../trade/xsl/details.xsl"/>
</xsl:stylesheet>
