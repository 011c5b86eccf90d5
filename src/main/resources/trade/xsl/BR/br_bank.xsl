<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's reporting form of a customer's claim under a received guarantee
     (STYLESHEET_BR_BANK_URL, TradeAdminPortlet.createReportingFromPending):
     the customer's transaction as read (the record's fields and banks, carried as they are), and the fields the bank
     answers with: the status reported (prod_stat_code, N005), its reference (bo_ref_id) and the issue date. The form
     posts to TradeAdminScreen the record (transactiondata), the product code and the transaction type, with operation
     SUBMIT, or REJECT to reject the submission (url/module_tradeadmin.xml), as lc_lcstd_bank.xsl. A new guarantee that
     the bank reports (createReportingForBR, a record not yet saved: no tnx_stat_code) is a new transaction (01) whose
     customer, the beneficiary (beneficiary_abbv_name, which submitTransaction resolves to its company), applicant,
     currency, amount and expiry the bank types. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:variable name="new" select="not(/br_tnx_record/tnx_stat_code != '')"/>
  <xsl:variable name="typed" select="' beneficiary_abbv_name applicant_name bg_cur_code bg_amt exp_date tnx_type_code '"/>

  <xsl:template match="/br_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="applicant_name"/>, <xsl:value-of select="tnx_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="tnx_amt"/>)</p>
    <form id="brform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return brTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"><xsl:if test="$new"><xsl:attribute name="value">01</xsl:attribute></xsl:if></input>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="br_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or self::iss_date or starts-with(local-name(), 'org_') or self::current_date or self::is_MT798 or self::errors or ($new and contains($typed, concat(' ', local-name(), ' '))))]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="*[starts-with(local-name(), 'narrative_')][text]">
          <input type="hidden" name="{local-name()}" value="{text}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:if test="$new">
          <input type="hidden" name="tnx_type_code" value="01"/>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_abbv_name</xsl:with-param><xsl:with-param name="label">CUSTOMER</xsl:with-param><xsl:with-param name="value" select="beneficiary_abbv_name"/></xsl:call-template>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">applicant_name</xsl:with-param><xsl:with-param name="label">BR_APPLICANT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_name"/></xsl:call-template>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">bg_cur_code</xsl:with-param><xsl:with-param name="label">BR_BG_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="bg_cur_code"/></xsl:call-template>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">bg_amt</xsl:with-param><xsl:with-param name="label">BR_BG_AMT</xsl:with-param><xsl:with-param name="value" select="bg_amt"/></xsl:call-template>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">BR_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        </xsl:if>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="'03 04 07 01 '"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">TRADEADMIN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button>
        <xsl:if test="not($new)"><xsl:text> </xsl:text><button type="submit" name="operation" value="REJECT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_REJECT')"/></button></xsl:if></p>
    </form>
    <script type="text/javascript">
      function brTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;br_tnx_record&gt;', fields = form.querySelectorAll('#br_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/br_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
