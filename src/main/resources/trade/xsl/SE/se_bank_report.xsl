<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's report on a customer's secure e-mail opened from the pending list (STYLESHEET_SE_BANK_REPORT_URL,
     TradeAdminPortlet.createReportingSEFromPending, action TRADEADMIN_SE_REPORTING of url/module_tradeadmin.xml): the
     same record se_tnx_record as the answer form se_bank.xsl reads (the method adds the bank's customer_references,
     which the answer does not need), so it is that form: the customer's message, the status, text, account and files
     the bank reports, posted to TradeAdminScreen with operation SUBMIT. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="se_bank.xsl"/>
</xsl:stylesheet>
