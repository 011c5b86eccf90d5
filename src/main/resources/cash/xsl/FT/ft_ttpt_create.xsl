<?xml version="1.0" encoding="UTF-8"?>
<!-- the form of a trade transfer to a pre-approved beneficiary (STYLESHEET_FT_TTPT_CREATE_URL,
     sub product TTPT): the trade internal transfer's form (ft_tint_create.xsl), which adds the beneficiary's reference
     and name for this sub product. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ft_tint_create.xsl"/>
</xsl:stylesheet>
