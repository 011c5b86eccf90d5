<?xml version="1.0" encoding="UTF-8"?>
<!-- The credit note form of a new credit note (STYLESHEET_CN_CREATE_URL): it posts to CreditNoteScreen the
     transaction (transactiondata: a cn_tnx_record holding the fields of the fieldset cn_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_cn.xml; a credit note
     received, parameter mode ACCEPT: the mode with SUBMIT to accept it or REJECT to refuse it). The record's
     other fields that hold a value go as hidden fields; the bank is one of the customer's banks
     (customer_banks_details); the seller is the customer (its reference at the bank, a customer reference), the buyer
     a counterparty of the customer (its abbreviated name) in the supply chain finance programme typed.
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="mode"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' cust_ref_id cn_reference fscm_programme_code seller_abbv_name seller_reference seller_name seller_country buyer_abbv_name buyer_name buyer_street_name buyer_town_name buyer_country iss_date cn_cur_code cn_amt '"/>

  <xsl:template match="/cn_tnx_record">
    <form id="cnform" method="post" action="{$servletPath}/screen/CreditNoteScreen" onsubmit="return cnTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="$mode = 'ACCEPT'"><input type="hidden" name="mode" value="ACCEPT"/></xsl:if>
      <fieldset id="cn_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'CN_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">CN_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">cn_reference</xsl:with-param><xsl:with-param name="label">CN_CN_REFERENCE</xsl:with-param><xsl:with-param name="value" select="cn_reference"/></xsl:call-template>
        <xsl:choose>
          <!-- a credit note received keeps the bank that handed it on -->
          <xsl:when test="$mode = 'ACCEPT'"><p><xsl:value-of select="localization:getGTPString($language, 'CN_ISSUING_BANK')"/>: <xsl:value-of select="issuing_bank/name"/>
            <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
            <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
            <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p></xsl:when>
          <xsl:otherwise>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'CN_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">fscm_programme_code</xsl:with-param><xsl:with-param name="label">CN_FSCM_PROGRAMME_CODE</xsl:with-param><xsl:with-param name="value" select="fscm_programme_code"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">seller_abbv_name</xsl:with-param><xsl:with-param name="label">CN_SELLER_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="seller_abbv_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">seller_reference</xsl:with-param><xsl:with-param name="label">CN_SELLER_REFERENCE</xsl:with-param><xsl:with-param name="value" select="seller_reference"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">seller_name</xsl:with-param><xsl:with-param name="label">CN_SELLER_NAME</xsl:with-param><xsl:with-param name="value" select="seller_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">seller_country</xsl:with-param><xsl:with-param name="label">CN_SELLER_COUNTRY</xsl:with-param><xsl:with-param name="value" select="seller_country"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">buyer_abbv_name</xsl:with-param><xsl:with-param name="label">CN_BUYER_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_abbv_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">buyer_name</xsl:with-param><xsl:with-param name="label">CN_BUYER_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">buyer_street_name</xsl:with-param><xsl:with-param name="label">CN_BUYER_STREET_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_street_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">buyer_town_name</xsl:with-param><xsl:with-param name="label">CN_BUYER_TOWN_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_town_name"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">buyer_country</xsl:with-param><xsl:with-param name="label">CN_BUYER_COUNTRY</xsl:with-param><xsl:with-param name="value" select="buyer_country"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">CN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">cn_cur_code</xsl:with-param><xsl:with-param name="label">CN_CN_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="cn_cur_code"/></xsl:call-template>
        <xsl:call-template name="cn-text"><xsl:with-param name="name">cn_amt</xsl:with-param><xsl:with-param name="label">CN_CN_AMT</xsl:with-param><xsl:with-param name="value" select="cn_amt"/></xsl:call-template>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'CN_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <!-- a credit note received (mode ACCEPT): accepted (SUBMIT) or refused (REJECT) -->
      <xsl:choose>
        <xsl:when test="$mode = 'ACCEPT'"><p>
          <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_ACCEPT')"/></button>
          <xsl:text> </xsl:text>
          <button type="submit" name="operation" value="REJECT"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_REJECT')"/></button>
        </p></xsl:when>
        <xsl:otherwise><p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_SUBMIT')"/></button>
        </p></xsl:otherwise>
      </xsl:choose>
      <!-- a new credit note saved as a template: the record with these two fields, operation SAVE_TEMPLATE, and the
           credit note's reference and transaction (referenceid, tnxid: the template is made from this credit note) -->
      <xsl:if test="tnx_type_code = '01'">
        <input type="hidden" name="referenceid" value=""/>
        <input type="hidden" name="tnxid" value=""/>
        <fieldset id="cn_template">
          <xsl:call-template name="cn-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">CN_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="cn-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">CN_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function cnTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        if (template) {
          form.elements['referenceid'].value = form.elements['ref_id'].value;
          form.elements['tnxid'].value = form.elements['tnx_id'].value;
        }
        var xml = '&lt;cn_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#cn_tnx_record [name], #cn_template [name]' : '#cn_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/cn_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="cn-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

</xsl:stylesheet>
