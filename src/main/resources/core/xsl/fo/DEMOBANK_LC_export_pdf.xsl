<?xml version="1.0" encoding="UTF-8"?>
<!-- Demo Bank's PDF of an import LC or of one of its transactions (ProductTool.PDFProductDoBuild, EXPORT_PDF_DETAILS /
     EXPORT_PDF_FULL: URLAliasesResourceProvider.FO_FOLDER_URL/<bank>_<product>_export_pdf.xsl; the zip of a list's
     checked rows, ViewerZip): XSL-FO of the file's XML, every field that has a value, under the date of the print. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="systemDate"/>
  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="21cm" page-height="29.7cm" margin="1.5cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block font-size="12pt" font-weight="bold" space-after="4pt">
            Import letter of credit <xsl:value-of select="(//ref_id)[1]"/>
          </fo:block>
          <fo:block space-after="6pt">Printed on <xsl:value-of select="$systemDate"/></fo:block>
          <fo:table table-layout="fixed" width="100%">
            <fo:table-column column-width="40%"/>
            <fo:table-column column-width="60%"/>
            <fo:table-body>
              <fo:table-row><fo:table-cell number-columns-spanned="2"><fo:block/></fo:table-cell></fo:table-row>
              <xsl:for-each select="//*[not(*) and normalize-space(.) != '']">
                <fo:table-row>
                  <fo:table-cell><fo:block><xsl:value-of select="name()"/></fo:block></fo:table-cell>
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
