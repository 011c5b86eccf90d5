<?xml version="1.0" encoding="UTF-8"?>
<!-- The customers of a beneficiary advice template that is not for all of them (beneficiary_advice/customer, posted by
     the form of beneficiary_advice.xsl) into the rows of parameter P116 that ParameterHandler reads
     (STYLESHEET_SAVE_CUSTOMERS_BENEFICIARY_ADVICE_URL): KEY_1 the template, KEY_2 the customer, KEY_3 its entity. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/beneficiary_advice">
    <parameters>
      <xsl:for-each select="customer[abbv_name != '']">
        <parameter_data>
          <brch_code>00001</brch_code>
          <parm_id>P116</parm_id>
          <key_1><xsl:value-of select="../templateId"/></key_1>
          <key_2><xsl:value-of select="abbv_name"/></key_2>
          <key_3><xsl:value-of select="entity"/></key_3>
        </parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
