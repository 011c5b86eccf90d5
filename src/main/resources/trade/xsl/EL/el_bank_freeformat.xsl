<?xml version="1.0" encoding="UTF-8"?>
<!-- A new export LC in free format that the bank advises to a customer (STYLESHEET_EL_BANK_FREEFORMAT_URL,
     TradeAdminPortlet.createReportingForEL, option FREEFORMAT_SCRATCH: lc_type 02, sub transaction type 11): the new
     record's fields and banks carried as they are (a new transaction, 01), and what the bank types: the customer, its
     beneficiary (beneficiary_abbv_name, which el_save.xsl and submitTransaction resolve to the customer's company), the
     applicant, the currency, amount and expiry, the LC in full as one text (narrative_full_details), the status
     reported (prod_stat_code, N005), the bank's reference (bo_ref_id) and the issue date. The form posts to
     TradeAdminScreen the record (transactiondata), the product code and the transaction type, with operation SUBMIT
     (url/module_tradeadmin.xml), as ri_bank.xsl. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../LC/lc_lcstd_bank.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:variable name="typed" select="' tnx_type_code company_id beneficiary_abbv_name applicant_name lc_cur_code lc_amt exp_date narrative_full_details prod_stat_code bo_ref_id iss_date '"/>

  <xsl:template match="/el_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'EL_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
    <form id="elform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return elTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="el_tnx_record">
        <xsl:for-each select="*[not(*)][not(contains($typed, concat(' ', local-name(), ' ')) or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">beneficiary_abbv_name</xsl:with-param><xsl:with-param name="label">CUSTOMER</xsl:with-param><xsl:with-param name="value" select="beneficiary_abbv_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">applicant_name</xsl:with-param><xsl:with-param name="label">EL_APPLICANT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_name"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_cur_code</xsl:with-param><xsl:with-param name="label">EL_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="lc_cur_code"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">EL_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">EL_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="narrative_full_details"><xsl:value-of select="localization:getGTPString($language, 'LC_FULL_DETAILS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_full_details" name="narrative_full_details" rows="12" cols="65"><xsl:value-of select="narrative_full_details/text"/></textarea></p>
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
      function elTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;el_tnx_record&gt;', fields = form.querySelectorAll('#el_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/el_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
