<?xml version="1.0" encoding="UTF-8"?>
<!-- The alerts of a company as a counterparty of the programmes of its bank's customers
     (CounterpartySystemFeaturesPortlet.modifyNotificationAlert, STYLESHEET_COLLABORATION_COUNTERPARTY_SY_ALERT_URL):
     alert_records with static_company, avail_products (its row of 720) and an alert per address kept in P251. The form
     of SY/sy_alert.xsl with the fields of P251 (address, alertlanguage, alert_type, prod_code, tnx_type_code, entity):
     it posts them as transactiondata with operation SAVE_FEATURES. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="SY/sy_alert.xsl"/>
  <xsl:variable name="fields">address alertlanguage alert_type prod_code tnx_type_code entity </xsl:variable>
</xsl:stylesheet>
