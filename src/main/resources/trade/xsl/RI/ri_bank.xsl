<?xml version="1.0" encoding="UTF-8"?>
<!-- A new letter of indemnity given in a customer's favour, which the bank reports to it (STYLESHEET_RI_BANK_URL,
     TradeAdminPortlet.createReportingForRI): the new record's fields carried as they are (a new transaction, 01), and
     what the bank types: the customer in whose favour it is given (beneficiary_abbv_name, which submitTransaction
     resolves to the customer's company and checks among the bank's customers), who gives it (applicant_*), the bill of
     lading, the currency and amount, the status reported (prod_stat_code, N005), the bank's reference (bo_ref_id) and
     the issue date, and its comment (bo_comment). The form posts to TradeAdminScreen the record (transactiondata),
     the product code and the transaction type, with operation SUBMIT (url/module_tradeadmin.xml), as lc_lcstd_bank.xsl. Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:variable name="typed" select="' tnx_type_code company_id beneficiary_abbv_name applicant_name bol_number ri_cur_code ri_amt prod_stat_code bo_ref_id iss_date bo_comment '"/>

  <xsl:template match="/ri_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'RI_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
    <form id="riform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return riTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ri_tnx_record">
        <xsl:for-each select="*[not(*)][not(contains($typed, concat(' ', local-name(), ' ')) or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_abbv_name</xsl:with-param><xsl:with-param name="label">CUSTOMER</xsl:with-param><xsl:with-param name="value" select="beneficiary_abbv_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">applicant_name</xsl:with-param><xsl:with-param name="label">RI_APPLICANT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bol_number</xsl:with-param><xsl:with-param name="label">RI_BOL_NUMBER</xsl:with-param><xsl:with-param name="value" select="bol_number"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">ri_cur_code</xsl:with-param><xsl:with-param name="label">RI_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ri_cur_code"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">ri_amt</xsl:with-param><xsl:with-param name="label">RI_AMT</xsl:with-param><xsl:with-param name="value" select="ri_amt"/></xsl:call-template>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="'03 07 '"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">TRADEADMIN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
        <p><label for="bo_comment"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BO_COMMENT')"/></label><xsl:text> </xsl:text>
          <textarea id="bo_comment" name="bo_comment" rows="4" cols="65"><xsl:value-of select="bo_comment/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function riTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ri_tnx_record&gt;', fields = form.querySelectorAll('#ri_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/ri_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
