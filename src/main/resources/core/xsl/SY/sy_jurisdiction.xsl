<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a line of a customer's authorisation matrix kept by the bank without maker/checker
     (STYLESHEET_SY_JURISDICTION_URL, BankSystemFeaturesPortlet.addCustomerAuthorisation / modifyCustomerAuthorisation:
     matrix_record with the line's matrix_id, drawn when the form is made, its company, avail_products and avail_roles).
     The same form as SY/sy_jurisdiction_mc.xsl, always for the line of its matrix_id: it posts MAKER_SAVE_FEATURES
     with the line (matrix_id and company_id in the record) for saveCustomerAuthorisation, a new line as a changed one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="sy_jurisdiction_mc.xsl"/>
  <xsl:param name="draftMode">EXISTING</xsl:param>
</xsl:stylesheet>
