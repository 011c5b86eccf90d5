<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted bank (static_bank, built by the form of SY/sy_bankbeneficiary.xsl) into the bulk object that StaticBank
     reads (STYLESHEET_STATICBANK_SAVE_URL): one element per field; the currencies it is correspondent for are no field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_bank">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.StaticBank>
        <xsl:copy-of select="*[not(*) and name() != 'correspondent_cur_code']"/>
      </com.oblatro.portal.systemfeatures.common.StaticBank>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
