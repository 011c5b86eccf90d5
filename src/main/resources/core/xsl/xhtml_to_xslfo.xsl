<?xml version="1.0" encoding="UTF-8"?>
<!-- The free text of a guarantee or standby LC template (the HTML the bank types, cleaned and parsed by Tidy) into the
     stylesheet kept as its XSL_FO (STYLESHEET_XHTML_TO_XSLFO): applied to a transaction, it gives the XSL-FO document of
     one A4 page holding a block per paragraph (p, div, li, a heading, the body's own text), bold and italic kept. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:out="urn:out" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:namespace-alias stylesheet-prefix="out" result-prefix="xsl"/>
  <xsl:template match="/">
    <out:stylesheet version="1.0">
      <out:template match="/">
        <fo:root>
          <fo:layout-master-set>
            <fo:simple-page-master master-name="page" page-height="29.7cm" page-width="21cm" margin="2cm">
              <fo:region-body/>
            </fo:simple-page-master>
          </fo:layout-master-set>
          <fo:page-sequence master-reference="page">
            <fo:flow flow-name="xsl-region-body">
              <xsl:apply-templates select="//*[local-name() = 'body']"/>
            </fo:flow>
          </fo:page-sequence>
        </fo:root>
      </out:template>
    </out:stylesheet>
  </xsl:template>
  <xsl:template match="*[local-name() = 'p' or local-name() = 'div' or local-name() = 'li' or starts-with(local-name(), 'h')]">
    <fo:block space-after="6pt"><xsl:apply-templates/></fo:block>
  </xsl:template>
  <xsl:template match="*[local-name() = 'b' or local-name() = 'strong']">
    <fo:inline font-weight="bold"><xsl:apply-templates/></fo:inline>
  </xsl:template>
  <xsl:template match="*[local-name() = 'i' or local-name() = 'em']">
    <fo:inline font-style="italic"><xsl:apply-templates/></fo:inline>
  </xsl:template>
  <xsl:template match="*[local-name() = 'body']/text()[normalize-space() != '']">
    <fo:block><xsl:value-of select="."/></fo:block>
  </xsl:template>
</xsl:stylesheet>
