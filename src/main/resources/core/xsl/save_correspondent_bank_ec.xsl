<?xml version="1.0" encoding="UTF-8"?>
<!-- The currencies ticked on the bank form (static_bank/correspondent_cur_code) into the rows of parameter P502 that
     ParameterHandler reads (STYLESHEET_SAVE_CORRESPONDENT_BANK_EC_URL): KEY_2 the currency; TradeAdminPortlet.saveBanks
     sets the company and KEY_1, the bank. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_bank">
    <parameters>
      <xsl:for-each select="correspondent_cur_code">
        <parameter_data>
          <brch_code>00001</brch_code>
          <parm_id>P502</parm_id>
          <key_2><xsl:value-of select="."/></key_2>
        </parameter_data>
      </xsl:for-each>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
