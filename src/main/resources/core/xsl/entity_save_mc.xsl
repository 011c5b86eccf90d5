<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted entity (entity_record, built by the form of SY/sy_entity_mc.xsl) into the bulk objects that EntityFileTnx
     reads under maker/checker (STYLESHEET_ENTITY_SAVE_MC_URL): the EntityTnx of the record's fields and an EntityRoleTnx
     per role element, as static_entity_save.xsl does for the entity itself. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/entity_record">
    <bulk>
      <com.oblatro.portal.entity.common.EntityTnx>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.entity.common.EntityTnx>
      <xsl:for-each select="role">
        <com.oblatro.portal.product.util.EntityRoleTnx>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.util.EntityRoleTnx>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
