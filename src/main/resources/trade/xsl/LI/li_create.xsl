<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new letter of indemnity copied from an existing one (STYLESHEET_LI_CREATE_URL, the transaction 01 that
     ProductPortlet.openExisting opens on it): the form of a new letter of indemnity (ext/xsl/trade_create_li.xsl) filled
     with the copied values; the bank's fields of the one copied (its reference, issue date) are not posted. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../ext/xsl/trade_create_li.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' tnx_type_code cust_ref_id beneficiary_name beneficiary_address_line_1 beneficiary_country li_cur_code li_amt bol_number shipping_mode bo_ref_id iss_date bo_release_dttm release_dttm '"/>
</xsl:stylesheet>
