<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment form of an export open account (STYLESHEET_EA_AMEND_URL): the baseline's form (ea_create.xsl) filled
     from the established baseline, whose amendment number, date, sub type 83 and provisional status go as hidden
     fields. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ea_create.xsl"/>
</xsl:stylesheet>
