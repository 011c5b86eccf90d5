<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted phrase (phrase, built by the form of SY/sy_phrase.xsl) into the bulk object that Phrase reads
     (STYLESHEET_STATICPHRASE_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/phrase">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.Phrase>
        <xsl:copy-of select="*[not(*)]"/>
        <!-- the REST API's phrase (PhrasesService) posts its text as static_text or dynamic_text, after its type -->
        <xsl:for-each select="static_text|dynamic_text"><text><xsl:value-of select="."/></text></xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.Phrase>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
