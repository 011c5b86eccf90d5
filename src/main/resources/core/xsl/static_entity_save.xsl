<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted entity (entity_record, built by the form of SY/sy_entity_mc.xsl) into the bulk objects that EntityFile
     reads (STYLESHEET_STATIC_ENTITY_SAVE_URL): the Entity of the record's fields and an EntityRole per role element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/entity_record">
    <bulk>
      <com.oblatro.portal.entity.common.Entity>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.entity.common.Entity>
      <xsl:for-each select="role">
        <com.oblatro.portal.product.util.EntityRole>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.util.EntityRole>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
