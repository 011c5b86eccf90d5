<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted grouping rules (grouping_rules: the company and its rules, as sy_grouping_rule.xsl posts them) into the
     GroupingRule bulk objects that PurchaseOrderPortlet.saveRule saves in place of the company's rules
     (STYLESHEET_GROUPING_RULE_SAVE_URL). Parameters: language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="language"/>
  <xsl:template match="/grouping_rules">
    <bulk>
      <xsl:for-each select="grouping_rule">
        <com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule>
          <company_id><xsl:value-of select="../company_id"/></company_id>
          <rule_order><xsl:value-of select="rule_order"/></rule_order>
          <entity><xsl:value-of select="entity"/></entity>
          <description><xsl:value-of select="description"/></description>
          <destination_product_code><xsl:value-of select="product_code"/></destination_product_code>
          <retention_period><xsl:value-of select="retention"/></retention_period>
          <min_cur_code><xsl:value-of select="min_cur_code"/></min_cur_code>
          <min_amt><xsl:value-of select="min_amt"/></min_amt>
          <report><xsl:value-of select="report"/></report>
        </com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
