<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted trust relationship (a trust_realtionship_record, built by the form of trust_relationship.xsl) under
     maker/checker into the bulk object that TrustRelationshipTnxFile reads (STYLESHEET_TRUST_SAVE_MC_URL), as
     trust_save.xsl for TrustRealtionshipFile: one element per field, and the ids of the banks and customers typed by
     their abbreviated names. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools"
    exclude-result-prefixes="tools">
  <xsl:template match="/*">
    <bulk>
      <com.oblatro.portal.common.trustrelationship.TrustRealtionshipTnx>
        <xsl:copy-of select="*[not(*) and string(.) != '' and not(contains(name(), '_id'))]"/>
        <xsl:if test="trust_relationship_id != ''"><xsl:copy-of select="trust_relationship_id"/></xsl:if>
        <xsl:for-each select="from_bank | to_bank | from_company | to_company">
          <xsl:if test=". != ''">
            <xsl:element name="{name()}_id"><xsl:value-of select="tools:getCompanyIdFromCompName(string(.))"/></xsl:element>
          </xsl:if>
        </xsl:for-each>
      </com.oblatro.portal.common.trustrelationship.TrustRealtionshipTnx>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
