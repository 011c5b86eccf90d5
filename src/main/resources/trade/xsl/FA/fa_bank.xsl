<?xml version="1.0" encoding="UTF-8"?>
<!-- A new factoring advance that the bank reports to a customer (STYLESHEET_FA_BANK_URL,
     TradeAdminPortlet.createReportingForFA): the new record's fields carried as they are (a new transaction, 01), and
     what the bank chooses: the customer (company_id, among the bank's customer_references; applicant_abbv_name follows
     it), the currency and amount of the advance, the customer's account it is paid to (principal_act_no), the status
     reported (prod_stat_code, N005), the bank's reference (bo_ref_id) and the issue date. The form posts to
     TradeAdminScreen the record (transactiondata), the product code and the transaction type, with operation SUBMIT
     (url/module_tradeadmin.xml), as se_advno_bank.xsl. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:variable name="typed" select="' tnx_type_code company_id applicant_abbv_name fa_cur_code fa_amt principal_act_no prod_stat_code bo_ref_id iss_date '"/>

  <xsl:template match="/fa_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'FA_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
    <form id="faform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return faTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="fa_tnx_record">
        <xsl:for-each select="*[not(*)][not(contains($typed, concat(' ', local-name(), ' ')) or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="01"/>
        <input type="hidden" name="applicant_abbv_name" value="{customer_references/customer_reference[1]/customer_abbv_name}"/>
        <p><label for="company_id"><xsl:value-of select="localization:getGTPString($language, 'CUSTOMER')"/></label><xsl:text> </xsl:text>
          <select id="company_id" name="company_id" onchange="this.form.elements['applicant_abbv_name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_references/customer_reference">
              <option value="{customer_id}"><xsl:value-of select="customer_abbv_name"/></option>
            </xsl:for-each>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">fa_cur_code</xsl:with-param><xsl:with-param name="label">FA_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="fa_cur_code"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">fa_amt</xsl:with-param><xsl:with-param name="label">FA_AMT</xsl:with-param><xsl:with-param name="value" select="fa_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">principal_act_no</xsl:with-param><xsl:with-param name="label">FA_PRINCIPAL_ACT_NO</xsl:with-param><xsl:with-param name="value" select="principal_act_no"/></xsl:call-template>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="'03 07 '"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">TRADEADMIN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function faTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;fa_tnx_record&gt;', fields = form.querySelectorAll('#fa_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/fa_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
