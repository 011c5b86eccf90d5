<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a bulk payment (STYLESHEET_BK_CREATE_URL): the fields of the bulk that its save reads from the record
     (bk_save.xsl) and the transfers already added to it (product_file_set). The form posts to BulkScreen the bulk
     (transactiondata: a bk_tnx_record holding the fields of the fieldset bk_tnx_record, in their order; the fields
     "issuing_bank/..." inside one issuing_bank), the transaction type (tnxtype) and the button pressed (operation
     ADD_TRANSACTION: save the bulk and open the form of a transfer of the bulk; SAVE; SUBMIT: the bindings of
     url/module_bk.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/bk_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="bkform" method="post" action="{$servletPath}/screen/BulkScreen" onsubmit="return bkTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="bk_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code|record_number|bk_total_amt|bk_highest_amt">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'BK_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">FT_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name | customer_banks_details/bank_abbv_desc[1]/bank_abbv_name[not(../../../issuing_bank/abbv_name != '')]}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <!-- the kind of bulk: a payment bulk (PAYMT) of transfers between the customer's accounts (FT INT), and its sub
             product, which the registered bulk mapper reads from the record and the validator compares with the bank's
             bulk parameter (P340: PAYMT) -->
        <xsl:call-template name="bk-text"><xsl:with-param name="name">bk_type</xsl:with-param><xsl:with-param name="label">BK_TYPE</xsl:with-param><xsl:with-param name="value" select="bk_type"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">sub_product_code</xsl:with-param><xsl:with-param name="label">BK_SUB_PRODUCT_CODE</xsl:with-param><xsl:with-param name="value" select="sub_product_code"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">child_product_code</xsl:with-param><xsl:with-param name="label">BK_CHILD_PRODUCT_CODE</xsl:with-param><xsl:with-param name="value" select="child_product_code"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">child_sub_product_code</xsl:with-param><xsl:with-param name="label">BK_CHILD_SUB_PRODUCT_CODE</xsl:with-param><xsl:with-param name="value" select="child_sub_product_code"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">applicant_act_name</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_act_name"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">applicant_act_cur_code</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="applicant_act_cur_code"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">bk_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="bk_cur_code"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">value_date</xsl:with-param><xsl:with-param name="label">BK_VALUE_DATE</xsl:with-param><xsl:with-param name="value" select="value_date"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">BK_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="description"/></xsl:call-template>
      </fieldset>
      <!-- the transfers of the bulk -->
      <table id="bk_transactions">
        <tr><th><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_COUNTERPARTY_ACT_NO')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_CUR_CODE')"/></th><th><xsl:value-of select="localization:getGTPString($language, 'FT_AMT')"/></th></tr>
        <xsl:for-each select="product_file_set/ft_tnx_record">
          <tr><td><xsl:value-of select="ref_id"/></td><td><xsl:value-of select="counterparties/counterparty/counterparty_act_no"/></td><td><xsl:value-of select="ft_cur_code"/></td><td><xsl:value-of select="ft_amt"/></td>
            <td><button type="button" onclick="bkRemoveTransaction('{ref_id}', '{tnx_id}')"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_REMOVE_TRANSACTION')"/></button></td>
            <td><input type="checkbox" name="demerge_key" value="{ref_id}"/></td></tr>
        </xsl:for-each>
      </table>
      <xsl:if test="product_file_set/ft_tnx_record">
        <p><button type="button" onclick="bkDemerge()"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_DEMERGE')"/></button></p>
      </xsl:if>
      <p><xsl:value-of select="localization:getGTPString($language, 'BK_TOTAL_AMT')"/>: <xsl:value-of select="bk_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="bk_total_amt"/></p>
      <p>
        <button type="submit" name="operation" value="ADD_TRANSACTION"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_ADD_TRANSACTION')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
      <!-- the bulk saved as a template with its transfers (the record with these two fields, operation
           SAVE_TEMPLATE, and the bulk's reference, transaction, product and sub product: referenceid, tnxid,
           productcode, subproductcode, which saveTemplateBK reads) -->
      <input type="hidden" name="referenceid" value=""/>
      <input type="hidden" name="tnxid" value=""/>
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="subproductcode" value="{sub_product_code}"/>
      <fieldset id="bk_template">
        <xsl:call-template name="bk-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
        <xsl:call-template name="bk-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
        <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE_TEMPLATE')"/></button></p>
      </fieldset>
    </form>
    <script type="text/javascript">
      // a transfer's Remove (Ajax DeleteBulkTransaction: deleted, the bulk's total follows), then the bulk again
      function bkRemoveTransaction(ref, tnx) {
        var form = document.getElementById('bkform'), bkRef = form.elements['ref_id'].value, bkTnx = form.elements['tnx_id'].value;
        var token = (document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/) || [])[1] || '';
        var request = new XMLHttpRequest();
        request.open('POST', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/DeleteBulkTransaction', true);
        request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        request.onload = function() {
          var answer = JSON.parse(request.responseText);
          if (!answer.success) { alert(answer.errorMessage); return; }
          window.location = '<xsl:value-of select="$servletPath"/>/screen/BulkScreen?tnxtype=01&amp;mode=DRAFT&amp;referenceid=' + bkRef + '&amp;tnxid=' + bkTnx;
        };
        request.send('token=' + token + '&amp;productcode=FT&amp;referenceid=' + ref + '&amp;tnxid=' + tnx + '&amp;bulkRefId=' + bkRef + '&amp;bulkTnxId=' + bkTnx);
      }
      // the transfers ticked move to another bulk: the de-merge form of the bulk (option DE-MERGE, list_keys)
      function bkDemerge() {
        var form = document.getElementById('bkform'), keys = [], boxes = form.querySelectorAll('[name=demerge_key]');
        for (var i = 0; i &lt; boxes.length; i++) { if (boxes[i].checked) { keys.push(boxes[i].value); } }
        window.location = '<xsl:value-of select="$servletPath"/>/screen/BulkScreen?option=DE-MERGE&amp;mode=DRAFT&amp;tnxtype=01&amp;referenceid='
          + form.elements['ref_id'].value + '&amp;tnxid=' + form.elements['tnx_id'].value + '&amp;list_keys=' + keys.join(',');
      }
      function bkTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        if (template) {
          form.elements['referenceid'].value = form.elements['ref_id'].value;
          form.elements['tnxid'].value = form.elements['tnx_id'].value;
        }
        var xml = '&lt;bk_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#bk_tnx_record [name], #bk_template [name]' : '#bk_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/bk_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="bk-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
