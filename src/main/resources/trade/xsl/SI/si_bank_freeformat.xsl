<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer's standby letter of credit in free format (type 02, or sub type 11) for a bank user
     (STYLESHEET_SI_BANK_FREEFORMAT_URL): in TradeAdminPortlet.createReportingFromPending the bank's reporting form of
     si_bank.xsl, under the standby in full (narrative_full_details); in its popup (ReportingPopupPortlet, displaymode
     view: e.g. the "View the transaction" of the bank's answer) the record's fields as trade/xsl/details.xsl lists them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="si_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/si_tnx_record">
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'"><xsl:call-template name="details"/></xsl:when>
      <xsl:otherwise>
        <p><xsl:value-of select="narrative_full_details/text"/></p>
        <xsl:apply-imports/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
