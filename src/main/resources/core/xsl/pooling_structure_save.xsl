<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted liquidity pooling structure (pooling_structure, as create_pooling_structure.xsl posts it) into the bulk
     objects of PoolingStructureFile (STYLESHEET_POOLING_STRUCTURE_SAVE_URL): the structure (its description posted as
     structure_description), each balancing group, each sub group with the id and code of its group, each account of a
     sub group with the id and code of its sub group. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/pooling_structure">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.PoolingStructure>
        <xsl:copy-of select="structure_id|company_id|structure_code|effective_date|reference|entity"/>
        <description><xsl:value-of select="structure_description"/></description>
      </com.oblatro.portal.cash.product.lbo.common.PoolingStructure>
      <xsl:for-each select="balgroup">
        <com.oblatro.portal.cash.product.lbo.common.BalancingGroup>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.cash.product.lbo.common.BalancingGroup>
      </xsl:for-each>
      <xsl:for-each select="balgroup/balsubgroup">
        <com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup>
          <xsl:copy-of select="*[not(*) and local-name() != 'group_id' and local-name() != 'group_code']"/>
          <group_id><xsl:value-of select="../group_id"/></group_id>
          <group_code><xsl:value-of select="../group_code"/></group_code>
        </com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup>
      </xsl:for-each>
      <xsl:for-each select="balgroup/balsubgroup/acctsubgroup">
        <com.oblatro.portal.cash.product.lbo.common.AccountSubGroup>
          <xsl:copy-of select="*[not(*) and local-name() != 'sub_group_id' and local-name() != 'sub_group_code']"/>
          <sub_group_id><xsl:value-of select="../sub_group_id"/></sub_group_id>
          <sub_group_code><xsl:value-of select="../sub_group_code"/></sub_group_code>
        </com.oblatro.portal.cash.product.lbo.common.AccountSubGroup>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
