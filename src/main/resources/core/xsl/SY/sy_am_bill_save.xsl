<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted bill payee (bill_payee, built by the form of SY/sy_am_bill.xsl) into the bulk object that the BillPayee
     constructor reads (STYLESHEET_SY_AM_BILL_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/bill_payee">
    <bulk>
      <com.oblatro.portal.cash.product.ab.common.BillPayee>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.ab.common.BillPayee>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
