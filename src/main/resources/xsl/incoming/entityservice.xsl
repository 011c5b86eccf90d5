<?xml version="1.0" encoding="UTF-8"?>
<!--
  entityservice: the corporate entity the REST API sends (CorporateEntitiesServiceImpl.sendEntityRequest:
  entity_details/entity, the operation type 01 create, 02 change, 12 delete, the entity id of a change or a delete and
  the request's fields) into the bulk document of the entity file (EntityFile) that DatabaseSerializer saves: the
  Entity with the fields of GTP_ENTITY and the others as its object data (the names the answer reads).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/entity_details">
    <xsl:variable name="entity" select="entity"/>
    <bulk>
      <com.oblatro.portal.systemfeatures.entity.EntityFile>
        <com.oblatro.portal.entity.common.Entity>
          <xsl:if test="$entity/entityId"><entity_id><xsl:value-of select="$entity/entityId"/></entity_id></xsl:if>
          <company_abbv_name><xsl:value-of select="$entity/companyShortName"/></company_abbv_name>
          <abbv_name><xsl:value-of select="$entity/entityShortName"/></abbv_name>
          <name><xsl:value-of select="$entity/entityName"/></name>
          <xsl:if test="$entity/countryCode"><country><xsl:value-of select="$entity/countryCode"/></country></xsl:if>
          <xsl:if test="$entity/beiCode"><bei><xsl:value-of select="$entity/beiCode"/></bei></xsl:if>
          <xsl:if test="$entity/email"><contact_email><xsl:value-of select="$entity/email"/></contact_email></xsl:if>
          <xsl:if test="$entity/contactPerson"><contact_person><xsl:value-of select="$entity/contactPerson"/></contact_person></xsl:if>
          <xsl:for-each select="$entity/chargeAccountAddress/*[starts-with(name(), 'line')]">
            <xsl:element name="address_line_{substring-after(name(), 'line')}"><xsl:value-of select="."/></xsl:element>
          </xsl:for-each>
          <xsl:if test="$entity/postalAddress/streetName"><street_name><xsl:value-of select="$entity/postalAddress/streetName"/></street_name></xsl:if>
          <xsl:if test="$entity/postalAddress/postCode"><post_code><xsl:value-of select="$entity/postalAddress/postCode"/></post_code></xsl:if>
          <xsl:if test="$entity/postalAddress/town"><town_name><xsl:value-of select="$entity/postalAddress/town"/></town_name></xsl:if>
          <xsl:if test="$entity/postalAddress/countrySubDivision"><country_sub_div><xsl:value-of select="$entity/postalAddress/countrySubDivision"/></country_sub_div></xsl:if>
          <xsl:call-template name="field"><xsl:with-param name="name">operation_type</xsl:with-param><xsl:with-param name="value" select="$entity/operation_type"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">second_entity_name</xsl:with-param><xsl:with-param name="value" select="$entity/entityNameLine2"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">legal_id_no</xsl:with-param><xsl:with-param name="value" select="$entity/legalId"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">legal_id_type</xsl:with-param><xsl:with-param name="value" select="$entity/legalIdType"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">country_legalid</xsl:with-param><xsl:with-param name="value" select="$entity/country"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">charging_account</xsl:with-param><xsl:with-param name="value" select="$entity/chargingAccount"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">remark</xsl:with-param><xsl:with-param name="value" select="$entity/remarks"/></xsl:call-template>
          <xsl:call-template name="field"><xsl:with-param name="name">status</xsl:with-param><xsl:with-param name="value" select="$entity/status"/></xsl:call-template>
          <xsl:if test="$entity/personal = 'true'">
            <additional_field name="personal" type="string" scope="none">Y</additional_field>
          </xsl:if>
          <xsl:for-each select="$entity/alternativeAddress/*[starts-with(name(), 'line')]">
            <additional_field name="alternative_address_line_{substring-after(name(), 'line')}" type="string" scope="none"><xsl:value-of select="."/></additional_field>
          </xsl:for-each>
        </com.oblatro.portal.entity.common.Entity>
      </com.oblatro.portal.systemfeatures.entity.EntityFile>
    </bulk>
  </xsl:template>
  <xsl:template name="field">
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <xsl:if test="string($value) != ''">
      <additional_field name="{$name}" type="string" scope="none"><xsl:value-of select="$value"/></additional_field>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
