<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted licence definition (license_definition, built by the form of license.xsl) into the bulk objects that
     LicenseFile reads (STYLESHEET_LICENSE_SAVE_URL): the definition, a LicenseProduct per product and a LicenseCustomer
     per customer (its company id from its abbreviated name); none when the definition is valid for all customers. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools"
    exclude-result-prefixes="tools">
  <xsl:template match="/license_definition">
    <bulk>
      <com.oblatro.portal.common.license.LicenseDefinition>
        <xsl:copy-of select="*[not(*) and string(.) != '' and name() != 'valid_for_all']"/>
      </com.oblatro.portal.common.license.LicenseDefinition>
      <xsl:for-each select="products/product">
        <com.oblatro.portal.common.license.LicenseProduct>
          <xsl:copy-of select="*[string(.) != '']"/>
        </com.oblatro.portal.common.license.LicenseProduct>
      </xsl:for-each>
      <xsl:for-each select="customers/customer[not(/license_definition/valid_for_all = 'Y')]">
        <com.oblatro.portal.common.license.LicenseCustomer>
          <company_id><xsl:value-of select="tools:getCompanyIdFromCompName(string(abbv_name))"/></company_id>
          <xsl:copy-of select="abbv_name | entity[. != '']"/>
        </com.oblatro.portal.common.license.LicenseCustomer>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
