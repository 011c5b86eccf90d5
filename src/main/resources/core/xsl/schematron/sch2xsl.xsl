<?xml version="1.0" encoding="UTF-8"?>
<!-- Second step of SchematronCachingService (services.SchematronService.sch2xsl): a Schematron schema compiled into the
     stylesheet that validates a transaction: for each pattern, the rules (context) are applied to the document and the
     text of each assert whose test fails, and of each report whose test holds, is written out; an empty output means
     the transaction is valid. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:axsl="http://www.w3.org/1999/XSL/TransformAlias" xmlns:sch="http://purl.oclc.org/dsdl/schematron">
  <xsl:namespace-alias stylesheet-prefix="axsl" result-prefix="xsl"/>
  <xsl:template match="/sch:schema">
    <axsl:stylesheet version="1.0">
      <axsl:output method="text"/>
      <axsl:template match="/">
        <xsl:for-each select="sch:pattern">
          <axsl:apply-templates select="/" mode="p{position()}"/>
        </xsl:for-each>
      </axsl:template>
      <xsl:for-each select="sch:pattern">
        <xsl:variable name="mode" select="concat('p', position())"/>
        <xsl:for-each select="sch:rule">
          <axsl:template match="{@context}" mode="{$mode}" priority="{last() - position() + 1}">
            <xsl:for-each select="sch:assert">
              <axsl:if test="not({@test})"><axsl:text><xsl:value-of select="normalize-space(.)"/>&#10;</axsl:text></axsl:if>
            </xsl:for-each>
            <xsl:for-each select="sch:report">
              <axsl:if test="{@test}"><axsl:text><xsl:value-of select="normalize-space(.)"/>&#10;</axsl:text></axsl:if>
            </xsl:for-each>
            <axsl:apply-templates mode="{$mode}"/>
          </axsl:template>
        </xsl:for-each>
        <axsl:template match="*" mode="{$mode}" priority="-1"><axsl:apply-templates mode="{$mode}"/></axsl:template>
        <axsl:template match="text()" mode="{$mode}" priority="-1"/>
      </xsl:for-each>
    </axsl:stylesheet>
  </xsl:template>
</xsl:stylesheet>
