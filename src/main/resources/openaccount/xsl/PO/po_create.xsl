<?xml version="1.0" encoding="UTF-8"?>
<!-- The purchase order form of a new order (STYLESHEET_PO_CREATE_URL): it posts to PurchaseOrderScreen the
     transaction (transactiondata: a po_tnx_record holding the fields of the fieldset po_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_po.xml). The record's
     other fields that hold a value go as hidden fields; the buyer's bank is one of the customer's banks
     (customer_banks_details). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <!-- the sections of the form the customer hides (its form parameters, P650: "N" for a hidden section) -->
  <xsl:param name="seller_address"/>
  <xsl:param name="goods_description"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' issuer_ref_id buyer_reference seller_name seller_street_name seller_town_name seller_country total_cur_code total_amt goods_desc '"/>

  <xsl:template match="/po_tnx_record">
    <form id="poform" method="post" action="{$servletPath}/screen/PurchaseOrderScreen" onsubmit="return poTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="po_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'PO_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="po-text"><xsl:with-param name="name">issuer_ref_id</xsl:with-param><xsl:with-param name="label">PO_ISSUER_REF_ID</xsl:with-param><xsl:with-param name="value" select="issuer_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'PO_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="po-text"><xsl:with-param name="name">buyer_reference</xsl:with-param><xsl:with-param name="label">PO_BUYER_REFERENCE</xsl:with-param><xsl:with-param name="value" select="buyer_reference"/></xsl:call-template>
        <xsl:call-template name="po-text"><xsl:with-param name="name">seller_name</xsl:with-param><xsl:with-param name="label">PO_SELLER_NAME</xsl:with-param><xsl:with-param name="value" select="seller_name"/></xsl:call-template>
        <xsl:if test="$seller_address != 'N'">
          <xsl:call-template name="po-text"><xsl:with-param name="name">seller_street_name</xsl:with-param><xsl:with-param name="label">PO_SELLER_STREET_NAME</xsl:with-param><xsl:with-param name="value" select="seller_street_name"/></xsl:call-template>
          <xsl:call-template name="po-text"><xsl:with-param name="name">seller_town_name</xsl:with-param><xsl:with-param name="label">PO_SELLER_TOWN_NAME</xsl:with-param><xsl:with-param name="value" select="seller_town_name"/></xsl:call-template>
        </xsl:if>
        <xsl:call-template name="po-text"><xsl:with-param name="name">seller_country</xsl:with-param><xsl:with-param name="label">PO_SELLER_COUNTRY</xsl:with-param><xsl:with-param name="value" select="seller_country"/></xsl:call-template>
        <xsl:call-template name="po-text"><xsl:with-param name="name">total_cur_code</xsl:with-param><xsl:with-param name="label">PO_TOTAL_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_cur_code"/></xsl:call-template>
        <xsl:call-template name="po-text"><xsl:with-param name="name">total_amt</xsl:with-param><xsl:with-param name="label">PO_TOTAL_AMT</xsl:with-param><xsl:with-param name="value" select="total_amt"/></xsl:call-template>
        <xsl:if test="$goods_description != 'N'">
          <p><label for="goods_desc"><xsl:value-of select="localization:getGTPString($language, 'PO_GOODS_DESC')"/></label><xsl:text> </xsl:text>
            <textarea id="goods_desc" name="goods_desc" rows="4" cols="65"><xsl:value-of select="goods_desc"/></textarea></p>
        </xsl:if>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'PO_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'PO_BUTTON_SUBMIT')"/></button>
      </p>
      <!-- a new purchase order saved as a template: the record with these two fields, operation SAVE_TEMPLATE, and the
           order's reference and transaction (referenceid, tnxid: the template is made from this order) -->
      <xsl:if test="tnx_type_code = '01'">
        <input type="hidden" name="referenceid" value=""/>
        <input type="hidden" name="tnxid" value=""/>
        <fieldset id="po_template">
          <xsl:call-template name="po-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">PO_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="po-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">PO_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'PO_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function poTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        if (template) {
          form.elements['referenceid'].value = form.elements['ref_id'].value;
          form.elements['tnxid'].value = form.elements['tnx_id'].value;
        }
        var xml = '&lt;po_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#po_tnx_record [name], #po_template [name]' : '#po_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/po_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="po-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

</xsl:stylesheet>
