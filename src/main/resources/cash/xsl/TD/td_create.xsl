<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new cash term deposit (STYLESHEET_TD_CREATE_URL): the fields that the deposit's save reads from the
     record (td_save.xsl): the account debited, the amount, the value date and the term. The form posts to
     TermDepositScreen the transaction (transactiondata: a td_tnx_record holding the fields of the fieldset
     td_tnx_record, in their order; the fields "issuing_bank/..." next to each other inside one issuing_bank), the
     transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_td.xml).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/td_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="tdform" method="post" action="{$servletPath}/screen/TermDepositScreen" onsubmit="return tdTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="td_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'TD_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the entity of the transfer (the customer's entity whose accounts are debited and credited), when the user has
             entities for transfers -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <xsl:call-template name="td-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">FT_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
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
        <xsl:call-template name="td-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">applicant_act_name</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_act_name"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">applicant_act_cur_code</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="applicant_act_cur_code"/></xsl:call-template>
        <!-- the deposit types, tenors and currencies the bank offers (deposit_details) and the instructions at maturity
             of each type (maturity_instructions), as parameters P653 and P654 hold them -->
        <p><label for="td_type"><xsl:value-of select="localization:getGTPString($language, 'TD_TYPE')"/></label><xsl:text> </xsl:text>
          <select id="td_type" name="td_type">
            <xsl:for-each select="deposit_details/deposit_type">
              <option value="{deposit_name}"><xsl:value-of select="localization:getDecode($language, 'N414', string(deposit_name))"/></option>
            </xsl:for-each>
          </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'TD_TENORS')"/>:
          <xsl:for-each select="deposit_details/deposit_type/tenor_type">
            <xsl:text> </xsl:text><xsl:value-of select="tenor_number"/><xsl:text> </xsl:text><xsl:value-of select="tenor_code"/> (<xsl:for-each select="currency_code"><xsl:value-of select="."/><xsl:if test="position() != last()">, </xsl:if></xsl:for-each>)
          </xsl:for-each></p>
        <xsl:call-template name="td-text"><xsl:with-param name="name">value_date_term_number</xsl:with-param><xsl:with-param name="label">TD_TERM_NUMBER</xsl:with-param><xsl:with-param name="value" select="value_date_term_number"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">value_date_term_code</xsl:with-param><xsl:with-param name="label">TD_TERM_CODE</xsl:with-param><xsl:with-param name="value" select="value_date_term_code"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">td_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="td_cur_code"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">tnx_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="tnx_amt"/></xsl:call-template>
        <xsl:call-template name="td-text"><xsl:with-param name="name">value_date</xsl:with-param><xsl:with-param name="label">TD_VALUE_DATE</xsl:with-param><xsl:with-param name="value" select="value_date"/></xsl:call-template>
        <p><label for="maturity_instruction"><xsl:value-of select="localization:getGTPString($language, 'TD_MATURITY_INSTRUCTION')"/></label><xsl:text> </xsl:text>
          <select id="maturity_instruction" name="maturity_instruction" onchange="this.form.elements['maturity_instruction_name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="maturity_instructions/deposit_type/maturity_instruction">
              <option value="{maturity_code}"><xsl:value-of select="maturity_name"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="maturity_instruction_name" value="{maturity_instructions/deposit_type/maturity_instruction[1]/maturity_name}"/></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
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
