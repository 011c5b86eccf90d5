<?xml version="1.0" encoding="UTF-8"?>
<!-- The PDF of an account statement (STYLESHEET_ACCOUNT_STATEMENT_FO_URL; AccountStatementExportPortlet, export_list pdf,
     ProductTool.PDFProductDoBuild): XSL-FO of what the statement's page kept for it (jsonArray): the account's details
     (acct_details_table_data_pdf, under account_details_title), the movements (acct_statement_table_data_pdf, a column
     a column of acct_statement_table_format_pdf, under account_statement_title) and, for an account held with another
     bank, its external movements (acct_statement_movements_*), with the date of the print. Parameters: systemDate. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="systemDate"/>
  <xsl:template match="/jsonArray">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="29.7cm" page-height="21cm" margin="1.5cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="9pt">
          <fo:block space-after="6pt">Printed on <xsl:value-of select="$systemDate"/></fo:block>
          <xsl:if test="acct_details_table_data_pdf/array">
            <fo:block font-size="11pt" font-weight="bold" space-after="4pt"><xsl:value-of select="account_details_title"/></fo:block>
            <fo:table table-layout="fixed" width="100%" space-after="10pt">
              <fo:table-column column-width="30%"/>
              <fo:table-column column-width="70%"/>
              <fo:table-body>
                <xsl:for-each select="acct_details_table_data_pdf/array[1]/*[normalize-space(.) != '']">
                  <fo:table-row>
                    <fo:table-cell><fo:block><xsl:value-of select="translate(local-name(), '_', ' ')"/></fo:block></fo:table-cell>
                    <fo:table-cell><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell>
                  </fo:table-row>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:if>
          <fo:block font-size="11pt" font-weight="bold" space-after="4pt"><xsl:value-of select="account_statement_title"/></fo:block>
          <xsl:call-template name="table">
            <xsl:with-param name="rows" select="acct_statement_table_data_pdf/array"/>
            <xsl:with-param name="columns" select="acct_statement_table_format_pdf/array"/>
          </xsl:call-template>
          <xsl:if test="acct_statement_movements_format_pdf/array">
            <fo:block font-size="11pt" font-weight="bold" space-before="10pt" space-after="4pt"><xsl:value-of select="account_statement_movements_title"/></fo:block>
            <xsl:call-template name="table">
              <xsl:with-param name="rows" select="acct_statement_movements_data_pdf/array"/>
              <xsl:with-param name="columns" select="acct_statement_movements_format_pdf/array"/>
            </xsl:call-template>
          </xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
  <!-- a table of the rows, one column a column of the format (its label above the value of its column_name) -->
  <xsl:template name="table">
    <xsl:param name="rows"/>
    <xsl:param name="columns"/>
    <xsl:if test="$columns">
    <fo:table table-layout="fixed" width="100%">
      <xsl:for-each select="$columns">
        <fo:table-column column-width="proportional-column-width(1)"/>
      </xsl:for-each>
      <fo:table-header>
        <fo:table-row font-weight="bold">
          <xsl:for-each select="$columns">
            <fo:table-cell><fo:block><xsl:value-of select="column_label"/></fo:block></fo:table-cell>
          </xsl:for-each>
        </fo:table-row>
      </fo:table-header>
      <fo:table-body>
        <fo:table-row><fo:table-cell number-columns-spanned="{count($columns)}"><fo:block/></fo:table-cell></fo:table-row>
        <xsl:for-each select="$rows">
          <xsl:variable name="row" select="."/>
          <fo:table-row>
            <xsl:for-each select="$columns">
              <xsl:variable name="name" select="column_name"/>
              <fo:table-cell><fo:block><xsl:value-of select="$row/*[local-name() = $name]"/></fo:block></fo:table-cell>
            </xsl:for-each>
          </fo:table-row>
        </xsl:for-each>
      </fo:table-body>
    </fo:table>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
