<?xml version="1.0" encoding="UTF-8"?>
<!-- The layout chosen for the posted news channel (channel_record of maintain_channel.xsl) as the parameter that
     NewsChannelFile saves (STYLESHEET_SAVE_NEWS_LAYOUT): P252 of the channel's company, key_1 the channel, data_1 the
     stylesheet under core/xsl/news/ (the layouts of P254) that InternalNewsPortlet shows the channel's news with. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/channel_record">
    <parameters>
      <parameter_data>
        <brch_code>00001</brch_code>
        <company_id><xsl:value-of select="company_id"/></company_id>
        <parm_id>P252</parm_id>
        <key_1><xsl:value-of select="channel_id"/></key_1>
        <data_1><xsl:value-of select="layout"/></data_1>
      </parameter_data>
    </parameters>
  </xsl:template>
</xsl:stylesheet>
