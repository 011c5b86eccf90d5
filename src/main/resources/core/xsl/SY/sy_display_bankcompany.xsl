<?xml version="1.0" encoding="UTF-8"?>
<!-- The banks of a customer as displayed (STYLESHEET_SY_DISPLAY_BANKCOMPANY_URL, BankSystemFeaturesPortlet
     .displayCustomerBanks, displaymode view): the view of sy_bankcompany.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="sy_bankcompany.xsl"/>
</xsl:stylesheet>
