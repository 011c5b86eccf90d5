<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an internal transfer between two of the customer's accounts (STYLESHEET_FT_INT_CREATE_URL): the fields
     that the transfer's save reads from the record (ft_save.xsl). The form posts to FundTransferScreen the transaction
     (transactiondata: an ft_tnx_record holding the fields of the fieldset ft_tnx_record, in their order; the fields
     "counterparty/..." next to each other inside one counterparty, the credit account), the transaction type
     (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_ft.xml); the transfer of a
     bulk posts to BulkScreen (operation ADD_FT of url/module_bk.xml). Parameters: servletPath, language,
     show-bulk-add. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <!-- Y: the transfer of a bulk (BulkPortlet.initiateFTForBulk): the form adds it to its bulk (BulkScreen, ADD_FT) -->
  <xsl:param name="show-bulk-add"/>

  <xsl:template match="/ft_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="ftform" method="post" action="{$servletPath}/screen/FundTransferScreen" onsubmit="return ftTransactionData(this, event)">
      <xsl:if test="$show-bulk-add = 'Y'"><xsl:attribute name="action"><xsl:value-of select="$servletPath"/>/screen/BulkScreen</xsl:attribute></xsl:if>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code|bulk_ref_id|bulk_tnx_id">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="ft_type" value="{ft_type}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the entity of the transfer (the customer's entity whose accounts are debited and credited), when the user has
             entities for transfers -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <xsl:call-template name="ft-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">FT_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <!-- the bank that holds the accounts, among the customer's banks (customer_banks_details) -->
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'FT_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <!-- the transfer of a bulk: the bulk's bank -->
            <xsl:if test="not(customer_banks_details/bank_abbv_desc) and issuing_bank/abbv_name != ''">
              <option value="{issuing_bank/abbv_name}"><xsl:attribute name="selected">selected</xsl:attribute><xsl:value-of select="issuing_bank/name"/></option>
            </xsl:if>
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc | issuing_bank/name[not(../../customer_banks_details/bank_abbv_desc)]}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_name</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_act_name"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_cur_code</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="applicant_act_cur_code"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">counterparty/counterparty_act_no</xsl:with-param><xsl:with-param name="label">FT_COUNTERPARTY_ACT_NO</xsl:with-param><xsl:with-param name="value" select="counterparties/counterparty/counterparty_act_no"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">counterparty/counterparty_cur_code</xsl:with-param><xsl:with-param name="label">FT_COUNTERPARTY_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="counterparties/counterparty/counterparty_cur_code"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ft_cur_code"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="ft_amt"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">FT_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
        <!-- a recurring transfer (Y), from its start date (dd/mm/yyyy), at its frequency, so many times -->
        <xsl:if test="not($show-bulk-add = 'Y')">
          <xsl:call-template name="ft-text"><xsl:with-param name="name">recurring_payment_enabled</xsl:with-param><xsl:with-param name="label">FT_RECURRING_PAYMENT_ENABLED</xsl:with-param><xsl:with-param name="value" select="recurring_payment_enabled"/></xsl:call-template>
          <xsl:call-template name="ft-text"><xsl:with-param name="name">recurring_start_date</xsl:with-param><xsl:with-param name="label">FT_RECURRING_START_DATE</xsl:with-param><xsl:with-param name="value" select="recurring_start_date"/></xsl:call-template>
          <p><label for="recurring_frequency"><xsl:value-of select="localization:getGTPString($language, 'FT_RECURRING_FREQUENCY')"/></label><xsl:text> </xsl:text>
            <select id="recurring_frequency" name="recurring_frequency">
              <option value=""/><option value="WEEKLY">WEEKLY</option><option value="MONTHLY">MONTHLY</option><option value="QUARTERLY">QUARTERLY</option>
            </select></p>
          <xsl:call-template name="ft-text"><xsl:with-param name="name">recurring_number_transfers</xsl:with-param><xsl:with-param name="label">FT_RECURRING_NUMBER_TRANSFERS</xsl:with-param><xsl:with-param name="value" select="recurring_number_transfers"/></xsl:call-template>
        </xsl:if>
      </fieldset>
      <xsl:if test="$show-bulk-add = 'Y'">
        <p><button type="submit" name="operation" value="ADD_FT"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_ADD_FT')"/></button></p>
      </xsl:if>
      <xsl:if test="not($show-bulk-add = 'Y')">
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
      <!-- the transfer saved as a template (the record with these two fields, operation SAVE_TEMPLATE, and
           the transfer's reference, transaction, product and sub product: referenceid, tnxid, productcode, subproductcode) -->
      <xsl:if test="tnx_type_code = '01'">
        <input type="hidden" name="referenceid" value=""/>
        <input type="hidden" name="tnxid" value=""/>
        <input type="hidden" name="productcode" value="{product_code}"/>
        <input type="hidden" name="subproductcode" value="{sub_product_code}"/>
        <fieldset id="ft_template">
          <xsl:call-template name="ft-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="ft-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">FT_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function ftTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        if (template) {
          form.elements['referenceid'].value = form.elements['ref_id'].value;
          form.elements['tnxid'].value = form.elements['tnx_id'].value;
        }
        var xml = '&lt;ft_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#ft_tnx_record [name], #ft_template [name]' : '#ft_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ft_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="ft-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
