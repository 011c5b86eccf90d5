<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of a transaction's summary, exported from its popup (ReportingPopupPortlet, option EXPORT_PDF_SUMMARY:
     ProductTool.PDFProductDoBuild, STYLESHEET_PDF_SUMMARY_URL, when the bank has no <bank>_export_pdf_summary.xsl of its
     own): the fields of the popup's summary (core/xsl/summary.xsl) that the record holds a value in: references, type and
     status of the transaction, beneficiary, currency, amount and expiry date, on the page of trade/xsl/details_fo.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../trade/xsl/details_fo.xsl"/>
  <xsl:template match="/*">
    <xsl:variable name="pc" select="translate(product_code, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
    <xsl:call-template name="fo-page">
      <xsl:with-param name="rows" select="*[self::ref_id or self::tnx_id or self::cust_ref_id or self::bo_ref_id or self::tnx_type_code
        or self::prod_stat_code or self::beneficiary_name or self::tnx_cur_code or self::tnx_amt or self::exp_date
        or local-name() = concat($pc, '_cur_code') or local-name() = concat($pc, '_amt')][normalize-space(.) != '']"/>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
