<?xml version="1.0" encoding="UTF-8"?>
<!-- The invoice form of a new invoice (STYLESHEET_IN_CREATE_URL): it posts to InvoiceScreen the
     transaction (transactiondata: a in_tnx_record holding the fields of the fieldset in_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_in.xml). The record's
     other fields that hold a value go as hidden fields; the seller's bank is one of the customer's banks
     (customer_banks_details); the buyer is a counterparty of the customer (its abbreviated name) in the supply chain
     finance programme typed; the goods are one line item (line_item/...: product, quantity, unit price and
     amount, which the invoice's amount adds up). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <!-- UNSIGNED: the invoice waiting for another authorisation (openPendingIN), which the second user submits or returns
       to its maker (operation RETURN, with the reason return_comments) -->
  <xsl:param name="mode"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' cust_ref_id issuer_ref_id fscm_programme_code buyer_abbv_name buyer_name buyer_street_name buyer_town_name buyer_country iss_date due_date total_cur_code total_amt total_net_cur_code total_net_amt goods_desc '"/>

  <xsl:template match="/in_tnx_record">
    <form id="inform" method="post" action="{$servletPath}/screen/InvoiceScreen" onsubmit="return inTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="in_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'IN_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="in-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">IN_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">issuer_ref_id</xsl:with-param><xsl:with-param name="label">IN_ISSUER_REF_ID</xsl:with-param><xsl:with-param name="value" select="issuer_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'IN_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="in-text"><xsl:with-param name="name">fscm_programme_code</xsl:with-param><xsl:with-param name="label">IN_FSCM_PROGRAMME_CODE</xsl:with-param><xsl:with-param name="value" select="fscm_programme_code"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">buyer_abbv_name</xsl:with-param><xsl:with-param name="label">IN_BUYER_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_abbv_name"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">buyer_name</xsl:with-param><xsl:with-param name="label">IN_BUYER_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_name"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">buyer_street_name</xsl:with-param><xsl:with-param name="label">IN_BUYER_STREET_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_street_name"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">buyer_town_name</xsl:with-param><xsl:with-param name="label">IN_BUYER_TOWN_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_town_name"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">buyer_country</xsl:with-param><xsl:with-param name="label">IN_BUYER_COUNTRY</xsl:with-param><xsl:with-param name="value" select="buyer_country"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">IN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">due_date</xsl:with-param><xsl:with-param name="label">IN_DUE_DATE</xsl:with-param><xsl:with-param name="value" select="due_date"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">total_cur_code</xsl:with-param><xsl:with-param name="label">IN_TOTAL_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_cur_code"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">total_amt</xsl:with-param><xsl:with-param name="label">IN_TOTAL_AMT</xsl:with-param><xsl:with-param name="value" select="total_amt"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">total_net_cur_code</xsl:with-param><xsl:with-param name="label">IN_TOTAL_NET_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_net_cur_code"/></xsl:call-template>
        <xsl:call-template name="in-text"><xsl:with-param name="name">total_net_amt</xsl:with-param><xsl:with-param name="label">IN_TOTAL_NET_AMT</xsl:with-param><xsl:with-param name="value" select="total_net_amt"/></xsl:call-template>
        <xsl:call-template name="in-line-item"/>
        <p><label for="goods_desc"><xsl:value-of select="localization:getGTPString($language, 'IN_GOODS_DESC')"/></label><xsl:text> </xsl:text>
          <textarea id="goods_desc" name="goods_desc" rows="4" cols="65"><xsl:value-of select="goods_desc"/></textarea></p>
        <xsl:if test="$mode = 'UNSIGNED'">
          <p><label for="return_comments"><xsl:value-of select="localization:getGTPString($language, 'IN_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
            <textarea id="return_comments" name="return_comments" rows="3" cols="65"></textarea></p>
        </xsl:if>
      </fieldset>
      <p>
        <xsl:if test="$mode != 'UNSIGNED'">
          <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'IN_BUTTON_SAVE')"/></button>
          <xsl:text> </xsl:text>
        </xsl:if>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'IN_BUTTON_SUBMIT')"/></button>
        <xsl:if test="$mode = 'UNSIGNED'">
          <input type="hidden" name="mode" value="UNSIGNED"/>
          <xsl:text> </xsl:text>
          <button type="submit" name="operation" value="RETURN"><xsl:value-of select="localization:getGTPString($language, 'IN_BUTTON_RETURN')"/></button>
        </xsl:if>
      </p>
    </form>
    <script type="text/javascript">
      function inTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;in_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#in_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/in_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- the goods as one line item (a simplified invoice has none: its view leaves this out) -->
  <xsl:template name="in-line-item">
    <input type="hidden" name="line_item/line_item_number" value="1"/>
    <xsl:call-template name="in-text"><xsl:with-param name="name">line_item/product_name</xsl:with-param><xsl:with-param name="label">IN_LINE_PRODUCT_NAME</xsl:with-param><xsl:with-param name="value" select="line_items/lt_tnx_record[1]/product_name"/></xsl:call-template>
    <xsl:call-template name="in-text"><xsl:with-param name="name">line_item/qty_val</xsl:with-param><xsl:with-param name="label">IN_LINE_QTY_VAL</xsl:with-param><xsl:with-param name="value" select="line_items/lt_tnx_record[1]/qty_val"/></xsl:call-template>
    <xsl:call-template name="in-text"><xsl:with-param name="name">line_item/price_amt</xsl:with-param><xsl:with-param name="label">IN_LINE_PRICE_AMT</xsl:with-param><xsl:with-param name="value" select="line_items/lt_tnx_record[1]/price_amt"/></xsl:call-template>
    <xsl:call-template name="in-text"><xsl:with-param name="name">line_item/total_amt</xsl:with-param><xsl:with-param name="label">IN_LINE_TOTAL_AMT</xsl:with-param><xsl:with-param name="value" select="line_items/lt_tnx_record[1]/total_amt"/></xsl:call-template>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="in-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

</xsl:stylesheet>
