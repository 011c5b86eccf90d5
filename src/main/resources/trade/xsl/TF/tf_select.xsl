<?xml version="1.0" encoding="UTF-8"?>
<!-- The choice of the type of a new financing request (FinancingRequestPortlet.selectFinancingTypeBeforeInitiation,
     STYLESHEET_TF_SELECT_URL): an import or an export financing, each the option that opens the request form from
     scratch (tnxtype 01) on the screen named nextscreen; the form posts the option on as modulename, from which saveTF
     and submitTF take the financing type (01 import, 02 export). Parameters: servletPath, nextscreen, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/select-financ-type">
    <form id="tfselect" method="post" action="{$servletPath}/screen/{$nextscreen}">
      <input type="hidden" name="tnxtype" value="01"/>
      <p><label><input type="radio" name="option" value="FROM_IMPORT_SCRATCH" checked="checked"/><xsl:text> </xsl:text>
        <xsl:value-of select="localization:getDecode($language, 'N014', '01')"/></label></p>
      <p><label><input type="radio" name="option" value="FROM_EXPORT_SCRATCH"/><xsl:text> </xsl:text>
        <xsl:value-of select="localization:getDecode($language, 'N014', '02')"/></label></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'TF_BUTTON_SELECT')"/></button></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
