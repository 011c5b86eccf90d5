<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted liquidity pooling structure (pooling_structure, as create_pooling_structure.xsl posts it) into the bulk
     objects of PoolingStructureFileTnx (STYLESHEET_POOLING_STRUCTURE_TNX_SAVE_URL), the change a maker submits under
     maker/checker: as pooling_structure_save.xsl, into the transaction classes (...Tnx) of the structure, its balancing
     groups, sub groups and accounts (the save gives them the transaction's id). The form posts a group without its
     structure and company: each group, sub group and account takes those of the structure posted (the transaction's
     groups are read back by structure_id and tnx_id, the accounts' key holds the company); the checker's comments of a
     return (return_comments, revertPoolingStructureMC) and the entity (the bank's search narrows to it). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/pooling_structure">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx>
        <xsl:copy-of select="structure_id|company_id|structure_code|effective_date|reference|entity|return_comments"/>
        <description><xsl:value-of select="structure_description"/></description>
      </com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx>
      <xsl:for-each select="balgroup">
        <com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx>
          <xsl:copy-of select="*[not(*)]"/>
          <xsl:copy-of select="/pooling_structure/structure_id|/pooling_structure/structure_code|/pooling_structure/company_id"/>
        </com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx>
      </xsl:for-each>
      <xsl:for-each select="balgroup/balsubgroup">
        <com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx>
          <xsl:copy-of select="*[not(*) and local-name() != 'group_id' and local-name() != 'group_code']"/>
          <group_id><xsl:value-of select="../group_id"/></group_id>
          <group_code><xsl:value-of select="../group_code"/></group_code>
          <xsl:copy-of select="/pooling_structure/company_id"/>
        </com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx>
      </xsl:for-each>
      <xsl:for-each select="balgroup/balsubgroup/acctsubgroup">
        <com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx>
          <xsl:copy-of select="*[not(*) and local-name() != 'sub_group_id' and local-name() != 'sub_group_code']"/>
          <sub_group_id><xsl:value-of select="../sub_group_id"/></sub_group_id>
          <sub_group_code><xsl:value-of select="../sub_group_code"/></sub_group_code>
          <xsl:copy-of select="/pooling_structure/company_id"/>
        </com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
