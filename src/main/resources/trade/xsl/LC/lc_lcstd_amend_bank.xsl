<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's amendment of an issued import letter of credit (STYLESHEET_LC_LCSTD_AMEND_BANK_URL,
     TradeAdminPortlet.amendExistingLC): the amendment (transaction 03) built from the master, its fields carried as the
     reporting form carries them (lc_lcstd_bank.xsl), with the amount's increase or decrease (sub_tnx_type_code 01 / 02 and tnx_amt, added to the master's amount) and the new expiry date, the status reported
     (prod_stat_code, Amended) and the bank's reference; posted to TradeAdminScreen with operation SUBMIT. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/lc_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="applicant_name"/>, <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/>)</p>
    <form id="lcform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return lcTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="lc_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or self::tnx_amt or self::sub_tnx_type_code or self::exp_date or starts-with(local-name(), 'org_') or self::current_date or self::is_MT798 or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="*[starts-with(local-name(), 'narrative_')][text]">
          <input type="hidden" name="{local-name()}" value="{text}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="prod_stat_code" value="08"/>
        <p><label for="sub_tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'LC_SUB_TNX_TYPE_CODE')"/></label><xsl:text> </xsl:text>
          <select id="sub_tnx_type_code" name="sub_tnx_type_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N003</xsl:with-param><xsl:with-param name="values" select="'01 02 '"/><xsl:with-param name="selected" select="sub_tnx_type_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">tnx_amt</xsl:with-param><xsl:with-param name="label">LC_TNX_AMT</xsl:with-param><xsl:with-param name="value" select="tnx_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">LC_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function lcTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;lc_tnx_record&gt;', fields = form.querySelectorAll('#lc_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/lc_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
