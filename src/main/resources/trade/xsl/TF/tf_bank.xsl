<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's reporting form of a customer's trade financing transaction (STYLESHEET_TF_BANK_URL,
     TradeAdminPortlet.createReportingFromPending): the form of ../bank_report.xsl, headed by applicant_name, fin_cur_code and fin_amt. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../bank_report.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/tf_tnx_record">
    <xsl:call-template name="bank-report">
      <xsl:with-param name="party" select="applicant_name"/><xsl:with-param name="cur" select="fin_cur_code"/><xsl:with-param name="amt" select="fin_amt"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
