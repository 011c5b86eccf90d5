<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new treasury term deposit (STYLESHEET_TD_TRTD_CREATE_URL, treasury TermDepositPortlet): the currency,
     amount, value and maturity dates; "Request a quote" asks the rate (Ajax RequestForQuoteSearchActionTD, operation
     REQUEST: the TD processing service) and fills the quote's rate, interest and trade id; "Book the deposit" posts to
     TreasuryTermDepositScreen the transaction (transactiondata: a td_tnx_record of the fields of the fieldset
     td_tnx_record in their order, as td_save.xsl reads it), the transaction type (tnxtype) and the button pressed
     (operation SUBMIT, url/module_trtd.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/td_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="tdform" method="post" action="{$servletPath}/screen/TreasuryTermDepositScreen" onsubmit="return tdTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="td_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_reference|prod_stat_code|entity">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'TD_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the bank that takes the deposit, among the customer's banks (customer_banks_details) -->
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'FT_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="td-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <input type="hidden" name="td_type" value="SCRATCH"/>
        <xsl:call-template name="td-text"><xsl:with-param name="name">td_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="td_cur_code"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">td_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="td_amt"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">value_date</xsl:with-param><xsl:with-param name="label">TD_VALUE_DATE</xsl:with-param><xsl:with-param name="value" select="value_date"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">maturity_date</xsl:with-param><xsl:with-param name="label">TD_MATURITY_DATE</xsl:with-param><xsl:with-param name="value" select="maturity_date"/></xsl:call-template>
        <p><button type="button" onclick="tdRequestForQuote(this.form)"><xsl:value-of select="localization:getGTPString($language, 'FX_BUTTON_REQUEST')"/></button></p>
        <!-- the quote: filled from the answer of the request for quote -->
        <xsl:call-template name="td-text"><xsl:with-param name="name">rate</xsl:with-param><xsl:with-param name="label">FX_RATE</xsl:with-param><xsl:with-param name="value" select="rate"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">interest</xsl:with-param><xsl:with-param name="label">TD_INTEREST</xsl:with-param><xsl:with-param name="value" select="interest"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">trade_id</xsl:with-param><xsl:with-param name="label">FX_TRADE_ID</xsl:with-param><xsl:with-param name="value" select="trade_id"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TD_BUTTON_BOOK')"/></button></p>
    </form>
    <script type="text/javascript">
      // a quote that the bank answers pending (status 6) is asked again (operation DELAY, with its trade and record
      // ids) every delay_frequency seconds, at most delay_timeout times, until its rate comes back
      function tdRequestForQuote(form, pending, tries) {
        var token = (document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/) || [])[1] || '';
        var p = [pending ? 'operation=DELAY&amp;trade_id=' + (pending.trade_id || '') + '&amp;rec_id=' + (pending.rec_id || '') : 'operation=REQUEST', 'token=' + token, 'td_type=SCRATCH', 'bank=' + form.elements['issuing_bank/abbv_name'].value,
          'applicant_reference=' + form.elements['applicant_reference'].value, 'remarks=',
          'td_cur_code=' + form.elements['td_cur_code'].value, 'td_amt=' + form.elements['td_amt'].value,
          'value_date=' + form.elements['value_date'].value, 'maturity_date=' + form.elements['maturity_date'].value];
        var request = new XMLHttpRequest();
        request.open('GET', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/RequestForQuoteSearchActionTD?' + p.join('&amp;'), false);
        request.send();
        var quote = JSON.parse(request.responseText);
        if (quote.status == 6) {
          pending = pending || quote;
          tries = pending === quote ? quote.delay_timeout : tries;
          if (tries &gt; 0) { setTimeout(function () { tdRequestForQuote(form, pending, tries - 1); }, pending.delay_frequency * 1000); }
          return;
        }
        form.elements['rate'].value = quote.rate || '';
        form.elements['interest'].value = quote.interest || '';
        form.elements['trade_id'].value = quote.trade_id || '';
      }
      function tdTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;td_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#td_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/td_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="td-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
