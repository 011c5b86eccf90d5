<?xml version="1.0" encoding="UTF-8"?>
<!-- The print of the transactions checked in a list (Ajax RunPrint -> ViewerPrint; URLAliasesResourceProvider.
     STYLESHEET_LIST_FRAMEWORK_FO_URL): XSL-FO of root/record (one per transaction, attribute section), each holding the
     transaction's <product>_tnx_record; every field of the record that has a value, under the date of the print. -->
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
          <fo:block space-after="6pt">Printed on <xsl:value-of select="$systemDate"/></fo:block>
          <xsl:for-each select="root/record/*">
            <fo:block font-size="12pt" font-weight="bold" space-before="10pt" space-after="4pt">
              <xsl:value-of select="ref_id"/> / <xsl:value-of select="tnx_id"/>
            </fo:block>
            <fo:table table-layout="fixed" width="100%">
              <fo:table-column column-width="40%"/>
              <fo:table-column column-width="60%"/>
              <fo:table-body>
                <fo:table-row><fo:table-cell number-columns-spanned="2"><fo:block/></fo:table-cell></fo:table-row>
                <xsl:for-each select=".//*[not(*) and normalize-space(.) != '']">
                  <fo:table-row>
                    <fo:table-cell><fo:block><xsl:value-of select="name()"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
                  </fo:table-row>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
