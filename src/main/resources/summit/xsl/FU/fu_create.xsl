<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a future (STYLESHEET_FU_CREATE_URL, FuturePortlet.initiateFUFromScratch, validateFU and the error screen
     of submitFU): the bank, your reference, the trade date, buy or sell, the contract, its delivery (YYYYMMDD), the
     quantity, the price (in % of the contract), the portfolio and a comment. "Validate" posts to FutureScreen with
     operation VALIDATE (the derivatives system checks the trade and gives it back), "Submit" with operation SUBMIT (the
     trade is booked and the transaction saved): both post the transaction (transactiondata: an fu_tnx_record of the
     fields of the fieldset fu_tnx_record in their order, "a/b" inside an element a, as fu_save.xsl reads it) and the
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
  <xsl:param name="deliveryDates"/>

  <xsl:template match="/fu_tnx_record">
    <xsl:for-each select="//error"><p class="error"><xsl:value-of select="."/></p></xsl:for-each>
    <form id="fuform" method="post" action="{$servletPath}/screen/FutureScreen" onsubmit="return fuTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="$mode != ''"><input type="hidden" name="mode" value="{$mode}"/></xsl:if>
      <fieldset id="fu_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|bo_ref_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_reference|prod_stat_code|entity|price_cur_code">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'FU_REF_ID')"/>: <xsl:value-of select="ref_id"/>
          <xsl:if test="bo_ref_id != ''"> (<xsl:value-of select="localization:getGTPString($language, 'FU_BO_REF_ID')"/>: <span id="trade_id"><xsl:value-of select="bo_ref_id"/></span>)</xsl:if></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'FT_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">trade_date</xsl:with-param><xsl:with-param name="label">FU_TRADE_DATE</xsl:with-param><xsl:with-param name="value" select="trade_date"/></xsl:call-template>
        <p><label for="buy_sell"><xsl:value-of select="localization:getGTPString($language, 'FU_BUY_SELL')"/></label><xsl:text> </xsl:text>
          <select id="buy_sell" name="buy_sell">
            <option value="B"><xsl:if test="buy_sell = 'B'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'FU_BUY')"/></option>
            <option value="S"><xsl:if test="buy_sell = 'S'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'FU_SELL')"/></option>
          </select></p>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">contract</xsl:with-param><xsl:with-param name="label">FU_CONTRACT</xsl:with-param><xsl:with-param name="value" select="contract"/></xsl:call-template>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">delivery</xsl:with-param><xsl:with-param name="label">FU_DELIVERY</xsl:with-param><xsl:with-param name="value" select="delivery"/></xsl:call-template>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">quantity</xsl:with-param><xsl:with-param name="label">FU_QUANTITY</xsl:with-param><xsl:with-param name="value" select="quantity"/></xsl:call-template>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">price_amt</xsl:with-param><xsl:with-param name="label">FU_PRICE</xsl:with-param><xsl:with-param name="value" select="price_amt"/></xsl:call-template>
        <xsl:call-template name="fu-text"><xsl:with-param name="name">portfolio</xsl:with-param><xsl:with-param name="label">FU_PORTFOLIO</xsl:with-param><xsl:with-param name="value" select="portfolio"/></xsl:call-template>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'FU_COMMENT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="free_format_text" name="free_format_text/text" value="{free_format_text/text}"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="VALIDATE"><xsl:value-of select="localization:getGTPString($language, 'FU_BUTTON_VALIDATE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FU_BUTTON_SUBMIT')"/></button></p>
      <xsl:call-template name="summit-leg-data"><xsl:with-param name="product">fu</xsl:with-param><xsl:with-param name="schedule">no</xsl:with-param></xsl:call-template>
      <!-- the future saved as a template (the record with these two fields, operation SAVE_TEMPLATE) -->
      <xsl:if test="tnx_type_code = '01' and $mode != 'UNSIGNED'">
        <fieldset id="fu_template">
          <xsl:call-template name="fu-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="fu-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <!-- the contract's dates that the derivatives system gives (deliveryDates: the data of a store), offered to the fields -->
    <datalist id="fu_delivery_dates"></datalist>
    <script type="text/javascript">
      function fuDates(id, field, store) {
        var list = document.getElementById(id), items = store.data.items;
        for (var i = 0; i &lt; items.length; i++) {
          var option = document.createElement('option');
          option.value = items[i].id;
          list.appendChild(option);
        }
        document.getElementById(field).setAttribute('list', id);
      }
      <xsl:if test="$deliveryDates != ''">fuDates('fu_delivery_dates', 'delivery', <xsl:value-of select="$deliveryDates" disable-output-escaping="yes"/>);</xsl:if>
      function fuTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        var xml = '&lt;fu_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#fu_tnx_record [name], #fu_template [name]' : '#fu_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/fu_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="fu-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
