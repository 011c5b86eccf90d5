<?xml version="1.0" encoding="UTF-8"?>
<!-- The list definition of a designed report (ReportHandler.processReport; STYLESHEET_SAVE_REPORT_URL), from the
     report_record that create_report.xsl posts: the report's own fields (reportId, name, description, product_code,
     executable_flag, which ReportHandler keeps), a column per columns/column, the export of the list (output format),
     the product's candidate (its product code is an alias of the candidate) with a criteria per filters/filter and an
     aggregate per aggregates/aggregate. ListDef reads the definition when the report runs; it skips the report's own
     fields. Parameters: language, rundata. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml"/>
  <xsl:param name="language"/>
  <xsl:param name="rundata"/>
  <xsl:template match="/report_record">
    <listdef ordered="y" default_order="{normalize-space(columns/column[normalize-space(column) != ''][1]/column)}" page_size="50">
      <reportId><xsl:value-of select="reportId"/></reportId>
      <name><xsl:value-of select="name"/></name>
      <description><xsl:value-of select="description"/></description>
      <product_code><xsl:value-of select="single_product"/></product_code>
      <executable_flag><xsl:value-of select="executable_flag"/></executable_flag>
      <xsl:for-each select="columns/column[normalize-space(column) != '']">
        <column name="{normalize-space(column)}"/>
      </xsl:for-each>
      <parameter name="export_list" type="export"/>
      <candidate name="{single_product}">
        <xsl:if test="filters/filter[normalize-space(column) != '']">
          <filter>
            <xsl:for-each select="filters/filter[normalize-space(column) != '']">
              <criteria>
                <column name="{normalize-space(column)}"/>
                <operator type="{operator}"/>
                <value type="string"><xsl:value-of select="value"/></value>
              </criteria>
            </xsl:for-each>
          </filter>
        </xsl:if>
      </candidate>
      <xsl:for-each select="aggregates/aggregate[normalize-space(column) != '']">
        <aggregate type="{type}"><column name="{normalize-space(column)}"/></aggregate>
      </xsl:for-each>
      <xsl:variable name="record" select="."/>
      <xsl:for-each select="groups/group[normalize-space(column) != ''][1]">
        <group graph="{graph}">
          <column name="{normalize-space(column)}"/>
          <xsl:for-each select="$record/aggregates/aggregate[normalize-space(column) != '']">
            <aggregate type="{type}"><column name="{normalize-space(column)}"/></aggregate>
          </xsl:for-each>
        </group>
      </xsl:for-each>
    </listdef>
  </xsl:template>
</xsl:stylesheet>
