<?xml version="1.0" encoding="UTF-8"?>
<!-- The checker's posted record of a counterparty's association with a customer (static_beneficiary, from the check
     form: its return_comments) into the bulk object of StaticBeneficiaryTnx (STYLESHEET_STATICBENEFICIARY_TNX_SAVE_URL):
     one element per field, as staticbeneficiary_save.xsl for StaticBeneficiary. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_beneficiary">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx>
        <xsl:copy-of select="*[not(*) and name() != 'userData' and not(self::cpty_cust_code) and not(self::cpty_company)]"/>
        <xsl:for-each select="cpty_cust_code|cpty_company">
          <additional_field name="{name()}" type="string" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
