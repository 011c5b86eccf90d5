<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new shipping guarantee copied from an existing one (STYLESHEET_SG_CREATE_URL, the transaction 01 that
     ProductPortlet.openExisting opens on it): the form of a new guarantee (ext/xsl/trade_create_sg.xsl) filled with the
     copied values; the bank's fields of the guarantee copied (its reference, issue date) are not posted. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../ext/xsl/trade_create_sg.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity tnx_type_code cust_ref_id beneficiary_name beneficiary_address_line_1 beneficiary_country sg_cur_code sg_amt bol_number shipping_mode bo_ref_id iss_date bo_release_dttm release_dttm '"/>
</xsl:stylesheet>
