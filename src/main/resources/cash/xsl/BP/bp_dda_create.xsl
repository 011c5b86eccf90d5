<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a bill payment to a payee of the bank picked in the payee list (STYLESHEET_BP_DDA_CREATE_URL, sub
     product BILLS, or BILLP: a payee the customer registered, its customer_payee_id and registered reference values): the payee (customer_payee: CustomerPayeeUtil.setPayeeDetails, the master payee's fields and its
     references, its name the transfer's counterparty) with a field per reference (customer_payee_ref_<seq>), the master payee (master_payee_id, its payee_code and payee_type, which the validator compares) and the
     debit account, currency, amount and date; the transfer's save (ft_save.xsl) keeps the payee and its references as
     object data. The form posts to FundTransferScreen the transaction (transactiondata: an ft_tnx_record holding the
     fields of the fieldset ft_tnx_record, in their order), the transaction type (tnxtype) and the button pressed
     (operation SAVE or SUBMIT). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/ft_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="ftform" method="post" action="{$servletPath}/screen/FundTransferScreen" onsubmit="return ftTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code">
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
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_name</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_act_name"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_cur_code</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="applicant_act_cur_code"/></xsl:call-template>
        <!-- the payee picked and its references -->
        <xsl:for-each select="customer_payee/customer_payee_record">
          <input type="hidden" name="master_payee_id" value="{.//master_payee_id}"/>
          <!-- a payee the customer registered (sub product BILLP, CustomerPayeeUtil.setPayeeRegistrationDetails) -->
          <xsl:if test="(.//customer_payee_id)[1] != ''"><input type="hidden" name="customer_payee_id" value="{(.//customer_payee_id)[1]}"/></xsl:if>
          <input type="hidden" name="payee_code" value="{(.//payee_code)[1]}"/>
          <input type="hidden" name="payee_type" value="{(.//payee_type)[1]}"/>
          <!-- the payee is the beneficiary of the transfer -->
          <input type="hidden" name="counterparty/counterparty_name" value="{(.//payee_name)[1]}"/>
          <input type="hidden" name="counterparty/counterparty_reference" value="{(.//payee_code)[1]}"/>
          <p><xsl:value-of select="localization:getGTPString($language, 'PAYEE_LABEL')"/>: <xsl:value-of select="(.//payee_name)[1]"/>
            <xsl:text> </xsl:text><xsl:value-of select="(.//service_name)[1]"/></p>
          <xsl:for-each select="customer_payee_refs/customer_payee_ref_record">
            <p><label for="customer_payee_ref_{.//reference_seq}"><xsl:value-of select="(.//label)[1]"/></label><xsl:text> </xsl:text>
              <input type="text" id="customer_payee_ref_{.//reference_seq}" name="customer_payee_ref_{.//reference_seq}" value="{(.//ref_value)[1]}"/></p>
          </xsl:for-each>
        </xsl:for-each>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ft_cur_code"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="ft_amt"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">FT_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function ftTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ft_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ft_tnx_record [name]');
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
