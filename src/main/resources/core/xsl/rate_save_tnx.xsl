<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted exchange rate (static_rate, built by the form of SY/sy_rate.xsl) under maker/checker into the bulk object
     that RateFileTnx reads (STYLESHEET_RATE_SAVE_TNX_URL): one element per field of RateTnx, as rate_save.xsl for
     RateFile. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_rate">
    <bulk>
      <com.oblatro.portal.common.currency.RateTnx>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.common.currency.RateTnx>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
