<?xml version="1.0" encoding="UTF-8"?>
<!-- The customers of a template that is not standard (guarantee/customer or standbyLC/customer, posted by the form of
     guarantee.xsl) into the rows that ParameterHandler reads (STYLESHEET_SAVE_CUSTOMERS_GUARANTEE_DOC_URL and, through
     save_customers_standbylc_doc.xsl, STYLESHEET_SAVE_CUSTOMERS_STANDBYLC_DOC_URL): P227 for a guarantee, P800 for a
     standby LC; KEY_1 the template, KEY_2 the customer, KEY_3 its entity ("**": all), KEY_9 the entity's name. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/guarantee | /standbyLC">
    <parameters>
      <xsl:for-each select="customer[normalize-space(abbv_name) != '']">
        <parameter_data>
          <brch_code>00001</brch_code>
          <company_id><xsl:value-of select="../company_id"/></company_id>
          <parm_id><xsl:choose><xsl:when test="name(..) = 'guarantee'">P227</xsl:when><xsl:otherwise>P800</xsl:otherwise></xsl:choose></parm_id>
          <key_1><xsl:value-of select="../name_"/></key_1>
          <key_2><xsl:value-of select="normalize-space(abbv_name)"/></key_2>
          <key_3><xsl:choose><xsl:when test="normalize-space(entity) != ''"><xsl:value-of select="normalize-space(entity)"/></xsl:when><xsl:otherwise>**</xsl:otherwise></xsl:choose></key_3>
          <key_9><xsl:choose><xsl:when test="normalize-space(entity_name) != ''"><xsl:value-of select="entity_name"/></xsl:when><xsl:otherwise>**</xsl:otherwise></xsl:choose></key_9>
        </parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
