<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's reporting form of a customer's shipping guarantee transaction (STYLESHEET_SG_BANK_URL,
     TradeAdminPortlet.createReportingFromPending): the form of ../bank_report.xsl, headed by beneficiary_name, sg_cur_code and sg_amt. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../bank_report.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/sg_tnx_record">
    <xsl:call-template name="bank-report">
      <xsl:with-param name="party" select="beneficiary_name"/><xsl:with-param name="cur" select="sg_cur_code"/><xsl:with-param name="amt" select="sg_amt"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
