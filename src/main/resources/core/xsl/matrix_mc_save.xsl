<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted line of an authorisation matrix under maker/checker (matrix_record, built by the form of
     SY/sy_jurisdiction_mc.xsl) into the bulk objects that AuthorisationTnxFile reads (STYLESHEET_MATRIX_MC_SAVE_URL): the
     AuthorisationTnx of the line's fields and a LevelTnx per level element, as matrix_save.xsl does for the line itself. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/matrix_record">
    <bulk>
      <com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx>
      <xsl:for-each select="level">
        <com.oblatro.portal.systemfeatures.authorisation.LevelTnx>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.systemfeatures.authorisation.LevelTnx>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
