<?xml version="1.0" encoding="UTF-8"?>
<!-- The facility the bank saves (facility_record, as core/xsl/SY/sy_facility.xsl posts it: the facility's fields, an
     entity per entity of the customer it covers and a limit per product limit) into the bulk objects of FacilityFile
     (STYLESHEET_FACILITY_MASTER_SAVE_URL, FacilityFile.fillFileWith): FacilityMaster, FacilityEntity, LimitMaster (in
     the facility's currency when it names none) and LimitEntity. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/facility_record">
    <bulk>
      <com.oblatro.portal.common.facility.FacilityMaster>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.common.facility.FacilityMaster>
      <xsl:for-each select="entity">
        <com.oblatro.portal.common.facility.FacilityEntity><xsl:copy-of select="*"/></com.oblatro.portal.common.facility.FacilityEntity>
      </xsl:for-each>
      <xsl:for-each select="limit">
        <com.oblatro.portal.common.facility.LimitMaster>
          <xsl:copy-of select="*[not(*)][not(self::cur_code and . = '')]"/>
          <xsl:if test="not(cur_code) or cur_code = ''"><cur_code><xsl:value-of select="../cur_code"/></cur_code></xsl:if>
        </com.oblatro.portal.common.facility.LimitMaster>
        <xsl:for-each select="entity">
          <com.oblatro.portal.common.facility.LimitEntity>
            <xsl:copy-of select="*"/><limit_reference><xsl:value-of select="../limit_reference"/></limit_reference>
          </com.oblatro.portal.common.facility.LimitEntity>
        </xsl:for-each>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
