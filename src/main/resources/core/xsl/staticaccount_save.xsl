<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted beneficiary account (static_account, built by the form of SY/sy_customer_beneficiary_master_mc.xsl) into
     the bulk object that StaticAccountSet reads (STYLESHEET_STATICACCOUNT_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_account">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.StaticAccount>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.StaticAccount>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
