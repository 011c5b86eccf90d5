<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted line of an authorisation matrix (matrix_record, built by the form of SY/sy_jurisdiction_mc.xsl) into the
     bulk objects that AuthorisationFile reads (STYLESHEET_MATRIX_SAVE_URL): the Authorisation of the line's fields and
     a Level per level element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/matrix_record">
    <bulk>
      <com.oblatro.portal.systemfeatures.authorisation.Authorisation>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.authorisation.Authorisation>
      <xsl:for-each select="level">
        <com.oblatro.portal.systemfeatures.authorisation.Level>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.systemfeatures.authorisation.Level>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
