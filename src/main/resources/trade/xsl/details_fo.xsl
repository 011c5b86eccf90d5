<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of a trade transaction, exported from its popup (ReportingPopupPortlet, options EXPORT_PDF_FULL and
     EXPORT_PDF_DETAILS: ProductTool.PDFProductDoBuild, when the bank has no <bank>_<PC>_export_pdf.xsl of its own): the
     view of STYLESHEET_<PC>_FO_URL of the trade products whose details are trade/xsl/details.xsl, and of the products
     whose details are cash/xsl/details.xsl (FT, BK, TD, TO, SP, LA, FX), of LC and of the secure e-mails (SE, SE_DT). XSL-FO of what that
     view shows: each field the record holds a value in, under its name (a field of a part under the part's name and its
     own), headed by the reference and the date of the print. Parameters: systemDate. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="systemDate"/>
  <xsl:template match="/*">
    <xsl:call-template name="fo-page">
      <xsl:with-param name="rows" select=".//*[not(*)][normalize-space(.) != ''][not(ancestor-or-self::original_xml)][local-name() != 'token']"/>
    </xsl:call-template>
  </xsl:template>
  <!-- one page of the record's reference and transaction, the date of the print and a row a field of rows -->
  <xsl:template name="fo-page">
    <xsl:param name="rows"/>
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="21cm" page-height="29.7cm" margin="1.5cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block font-size="12pt" font-weight="bold" space-after="4pt"><xsl:value-of select="concat(ref_id, ' ', tnx_id)"/></fo:block>
          <fo:block space-after="6pt">Printed on <xsl:value-of select="$systemDate"/></fo:block>
          <fo:table table-layout="fixed" width="100%">
            <fo:table-column column-width="40%"/>
            <fo:table-column column-width="60%"/>
            <fo:table-body>
              <fo:table-row><fo:table-cell number-columns-spanned="2"><fo:block/></fo:table-cell></fo:table-row>
              <xsl:for-each select="$rows">
                <fo:table-row>
                  <fo:table-cell><fo:block><xsl:for-each select="ancestor-or-self::*[position() != last()]">
                    <xsl:value-of select="translate(local-name(), '_', ' ')"/><xsl:if test="position() != last()"><xsl:text> / </xsl:text></xsl:if>
                  </xsl:for-each></fo:block></fo:table-cell>
                  <fo:table-cell><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
