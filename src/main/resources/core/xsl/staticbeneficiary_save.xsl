<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer's beneficiary (static_beneficiary, as CustomerSystemFeaturesController posts it) into the bulk object of
     StaticBeneficiary (STYLESHEET_STATICBENEFICIARY_SAVE_URL): one element per field; the caller's userData block is no
     field. The association of a counterparty with a customer (BSFCounterPartyMCPortlet) reads cpty_cust_code and
     cpty_company from the object data. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_beneficiary">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
        <xsl:copy-of select="*[not(*) and name() != 'userData' and not(self::cpty_cust_code) and not(self::cpty_company)]"/>
        <xsl:for-each select="cpty_cust_code|cpty_company">
          <additional_field name="{name()}" type="string" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
