<?xml version="1.0" encoding="UTF-8"?>
<!-- The results of a search in the online help (OnlineHelpPortlet.search; STYLESHEET_HELP_SERACH_RESULTS) over
     search_results/search_result (id, url: the section's links as HTML, data: the text around the words found):
     the words searched, then one entry per section found that the user may read (the others have no url). Parameters: search, navigation, sectionid, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:param name="search"/>
  <xsl:param name="navigation"/>
  <xsl:template match="/search_results">
    <div class="helpSearchResults">
      <div class="helpNavigation"><xsl:value-of select="$navigation" disable-output-escaping="yes"/></div>
      <h2>Search: <xsl:value-of select="$search"/></h2>
      <xsl:if test="not(search_result[normalize-space(url) != ''])"><p>No section found.</p></xsl:if>
      <ul>
        <xsl:for-each select="search_result[normalize-space(url) != '']">
          <li><xsl:value-of select="url" disable-output-escaping="yes"/>
            <xsl:if test="data"><br/><xsl:value-of select="data" disable-output-escaping="yes"/></xsl:if></li>
        </xsl:for-each>
      </ul>
    </div>
  </xsl:template>
</xsl:stylesheet>
