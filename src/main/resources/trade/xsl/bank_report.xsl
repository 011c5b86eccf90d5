<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's reporting form of a customer's transaction (TradeAdminPortlet.createReportingFromPending), shared by the
     product forms that import it (si_bank.xsl, ec_bank.xsl, sg_bank.xsl, tf_bank.xsl), as br_bank.xsl for its product:
     the customer's transaction as read (the record's fields, narratives and banks, carried as they are) and the fields
     the bank answers with: the status reported (prod_stat_code, N005), its reference (bo_ref_id) and the issue date.
     The form posts to TradeAdminScreen the record (transactiondata, under the record's own name), the product code and the
     transaction type, with operation SUBMIT, or REJECT to reject the submission (url/module_tradeadmin.xml).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <!-- the form of the record in context; party, cur and amt: the heading's counterparty, currency and amount -->
  <xsl:template name="bank-report">
    <xsl:param name="party"/>
    <xsl:param name="cur"/>
    <xsl:param name="amt"/>
    <xsl:variable name="record" select="local-name()"/>
    <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="$party"/>, <xsl:value-of select="$cur"/><xsl:text> </xsl:text><xsl:value-of select="$amt"/>)</p>
    <form id="bankform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return bankTransactionData(this, '{$record}')">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="{$record}">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or self::iss_date or starts-with(local-name(), 'org_') or self::current_date or self::is_MT798 or self::errors or self::tnx_stat_code)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <!-- the report's status (04) and the bank's control time as shown, as lc_lcstd_bank.xsl posts them -->
        <input type="hidden" name="tnx_stat_code" value="04"/>
        <input type="hidden" name="old_ctl_dttm" value="{bo_ctl_dttm}"/>
        <xsl:for-each select="*[text][not(*[not(self::text)])]">
          <input type="hidden" name="{local-name()}" value="{text}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="'03 04 07 01 '"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">TRADEADMIN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button>
        <xsl:text> </xsl:text><button type="submit" name="operation" value="REJECT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_REJECT')"/></button></p>
    </form>
    <script type="text/javascript">
      function bankTransactionData(form, record) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;' + record + '&gt;', fields = form.querySelectorAll('#' + record + ' [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/' + record + '&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
