<?xml version="1.0" encoding="UTF-8"?>
<!-- The customers of a standby LC template into its P800 rows: the rows of save_customers_guarantee_doc.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:include href="save_customers_guarantee_doc.xsl"/>
</xsl:stylesheet>
