<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an equity swap (STYLESHEET_ES_CREATE_URL, EquitySwapPortlet.initiateESFromScratch and
     validateES): the bank, your reference, the trade date, whether you pay or receive the equity return, the start and end dates, the return leg (notional and currency), the funding leg (notional and currency, index, rate, basis, spread) and the portfolio. "Validate" posts to EquitySwapScreen with operation VALIDATE
     (the derivatives system checks the trade and gives it back), "Submit" with operation SUBMIT (saved under the authorisation matrix) the transaction (transactiondata: an es_tnx_record of the
     fields of the fieldset es_tnx_record in their order, "a/b" inside an element a, as es_save.xsl reads it) and the
     transaction type (tnxtype). The messages of the derivatives system (errors) are shown above the form.
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../summit_leg_data.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="mode"/>

  <xsl:template match="/es_tnx_record">
    <xsl:for-each select="//error"><p class="error"><xsl:value-of select="."/></p></xsl:for-each>
    <form id="esform" method="post" action="{$servletPath}/screen/EquitySwapScreen" onsubmit="return esTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="$mode != ''"><input type="hidden" name="mode" value="{$mode}"/></xsl:if>
      <fieldset id="es_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|bo_ref_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_reference|prod_stat_code|entity">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'ES_REF_ID')"/>: <xsl:value-of select="ref_id"/>
          <xsl:if test="bo_ref_id != ''"> (<xsl:value-of select="localization:getGTPString($language, 'FU_BO_REF_ID')"/>: <span id="trade_id"><xsl:value-of select="bo_ref_id"/></span>)</xsl:if></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'FT_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="es-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">trade_date</xsl:with-param><xsl:with-param name="label">FU_TRADE_DATE</xsl:with-param><xsl:with-param name="value" select="trade_date"/></xsl:call-template>
        <p><label for="pay_receive"><xsl:value-of select="localization:getGTPString($language, 'ES_PAY_RECEIVE')"/></label><xsl:text> </xsl:text>
          <select id="pay_receive" name="pay_receive">
            <option value="P"><xsl:if test="pay_receive = 'P'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'ES_PAY')"/></option>
            <option value="R"><xsl:if test="pay_receive = 'R'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'ES_RECEIVE')"/></option>
          </select></p>
        <xsl:call-template name="es-text"><xsl:with-param name="name">start_date</xsl:with-param><xsl:with-param name="label">FR_START_DATE</xsl:with-param><xsl:with-param name="value" select="start_date"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">end_date</xsl:with-param><xsl:with-param name="label">FR_END_DATE</xsl:with-param><xsl:with-param name="value" select="end_date"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">return_leg_notional_cur_code</xsl:with-param><xsl:with-param name="label">ES_RETURN_LEG_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="return_leg_notional_cur_code"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">return_leg_notional_amt</xsl:with-param><xsl:with-param name="label">ES_RETURN_LEG_AMT</xsl:with-param><xsl:with-param name="value" select="return_leg_notional_amt"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_notional_cur_code</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="fund_leg_notional_cur_code"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_notional_amt</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_AMT</xsl:with-param><xsl:with-param name="value" select="fund_leg_notional_amt"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_interest_index</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_INDEX</xsl:with-param><xsl:with-param name="value" select="fund_leg_interest_index"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_interest_rate</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_RATE</xsl:with-param><xsl:with-param name="value" select="fund_leg_interest_rate"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_interest_basis</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_BASIS</xsl:with-param><xsl:with-param name="value" select="fund_leg_interest_basis"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">fund_leg_interest_spread</xsl:with-param><xsl:with-param name="label">ES_FUND_LEG_SPREAD</xsl:with-param><xsl:with-param name="value" select="fund_leg_interest_spread"/></xsl:call-template>
        <xsl:call-template name="es-text"><xsl:with-param name="name">portfolio</xsl:with-param><xsl:with-param name="label">FU_PORTFOLIO</xsl:with-param><xsl:with-param name="value" select="portfolio"/></xsl:call-template>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'FU_COMMENT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="free_format_text" name="free_format_text/text" value="{free_format_text/text}"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="VALIDATE"><xsl:value-of select="localization:getGTPString($language, 'FU_BUTTON_VALIDATE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FU_BUTTON_SUBMIT')"/></button></p>
      <!-- the cash flows and the schedule of the trade typed (Ajax GetCashFlowData2 / GetAssetScheduleData2) -->
      <xsl:call-template name="summit-leg-data"><xsl:with-param name="product">es</xsl:with-param><xsl:with-param name="leg1">SUMMIT_RETURN_LEG</xsl:with-param><xsl:with-param name="code1">RETURN</xsl:with-param><xsl:with-param name="leg2">SUMMIT_FUND_LEG</xsl:with-param><xsl:with-param name="code2">FUNDING</xsl:with-param></xsl:call-template>
      <!-- the equity swap saved as a template (the record with these two fields, operation SAVE_TEMPLATE) -->
      <xsl:if test="tnx_type_code = '01' and $mode != 'UNSIGNED'">
        <fieldset id="es_template">
          <xsl:call-template name="es-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="es-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function esTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        var xml = '&lt;es_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#es_tnx_record [name], #es_template [name]' : '#es_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/es_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="es-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
