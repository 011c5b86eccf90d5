<?xml version="1.0" encoding="UTF-8"?>
<!-- The middle office's reporting form of a TSU message (STYLESHEET_TM_BANK_URL, TMAPortlet.createReportingFromPending,
     TMAScreen operation CREATE_REPORTING, opened from the message's view): the message as read (its fields, its issuing
     bank and the message itself, narrative_xml, carried as they are) and what the bank answers: the status reported
     (prod_stat_code, N005) and its reference (bo_ref_id). The form posts to TMAScreen the record (transactiondata,
     tu_tnx_record, which tsu_message_save.xsl reads), the product code and the transaction type, with operation SUBMIT
     (TMAPortlet.submitTransaction, url/module_tma.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../../trade/xsl/LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/tu_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="message_type"/>, <xsl:value-of select="tid"/>)</p>
    <form id="tmform" method="post" action="{$servletPath}/screen/TMAScreen" onsubmit="return tmTransactionData(this)">
      <input type="hidden" name="productcode" value="TM"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="tu_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="issuing_bank/*[not(*)]">
          <input type="hidden" name="issuing_bank/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <textarea name="narrative_xml" style="display:none"><xsl:apply-templates select="narrative_xml/*" mode="serialize"/></textarea>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="'03 04 07 01 '"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function tmTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;tu_tnx_record&gt;', fields = form.querySelectorAll('#tu_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/tu_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- the message (narrative_xml) as the text of its XML, to be saved again as it is -->
  <xsl:template match="*" mode="serialize">
    <xsl:value-of select="concat('&lt;', local-name())"/>
    <xsl:for-each select="@*"><xsl:value-of select="concat(' ', local-name(), '=&quot;', ., '&quot;')"/></xsl:for-each>
    <xsl:text>&gt;</xsl:text>
    <xsl:apply-templates mode="serialize"/>
    <xsl:value-of select="concat('&lt;/', local-name(), '&gt;')"/>
  </xsl:template>
  <xsl:template match="text()" mode="serialize">
    <xsl:call-template name="escape"><xsl:with-param name="text" select="."/></xsl:call-template>
  </xsl:template>
  <xsl:template name="escape">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&amp;')"><xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&amp;')"/></xsl:call-template>&amp;amp;<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&amp;')"/></xsl:call-template></xsl:when>
      <xsl:when test="contains($text, '&lt;')"><xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&lt;')"/></xsl:call-template>&amp;lt;<xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&lt;')"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:value-of select="$text"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
