<?xml version="1.0" encoding="UTF-8"?>
<!-- The name of an account saved without one (Account.saveIntoDB, CustomerAccountSet: STYLESHEET_ACCOUNT_NAME_XSL), from
     the account's fields (account: its toXML): its description, else its number. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/account">
    <xsl:choose>
      <xsl:when test="normalize-space(description) != ''"><xsl:value-of select="normalize-space(description)"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="normalize-space(account_no)"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
