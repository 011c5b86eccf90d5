<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted phrase (phrase, built by the form of SY/sy_phrase.xsl) into the bulk object that Phrase reads
     (STYLESHEET_STATICPHRASE_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/phrase">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.Phrase>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.Phrase>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
