<?xml version="1.0" encoding="UTF-8"?>
<!-- The licence form of a new import/export licence (STYLESHEET_LS_CREATE_URL): it posts to LicenseScreen the
     transaction (transactiondata: an ls_tnx_record holding the fields of the fieldset ls_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_ls.xml). The record's
     other fields that hold a value (ls_def_id, the licence definition, among them) go as hidden fields, but for the total
     and transaction amounts, which the save takes from the amount (a reopened draft's are those saved); the bank that
     issues the licence is one of the customer's banks (customer_banks_details). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity cust_ref_id ls_number beneficiary_name beneficiary_address_line_1 beneficiary_country ls_cur_code ls_amt valid_from_date valid_to_date latest_payment_date template_id template_description '"/>

  <xsl:template match="/ls_tnx_record">
    <form id="lsform" method="post" action="{$servletPath}/screen/LicenseScreen" onsubmit="return lsTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="license/ls_definition/ls_desc"/></p>
      <fieldset id="ls_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][not(self::total_amt or self::tnx_amt)]">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'LS_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that holds the licence, when the user has entities (the definition is offered to it) -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <xsl:call-template name="ls-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">LS_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">LS_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">ls_number</xsl:with-param><xsl:with-param name="label">LS_NUMBER</xsl:with-param><xsl:with-param name="value" select="ls_number"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'LS_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/></p>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">LS_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">beneficiary_address_line_1</xsl:with-param><xsl:with-param name="label">LS_BENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="beneficiary_address_line_1"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">LS_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">ls_cur_code</xsl:with-param><xsl:with-param name="label">LS_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ls_cur_code"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">ls_amt</xsl:with-param><xsl:with-param name="label">LS_AMT</xsl:with-param><xsl:with-param name="value" select="ls_amt"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">valid_from_date</xsl:with-param><xsl:with-param name="label">LS_VALID_FROM_DATE</xsl:with-param><xsl:with-param name="value" select="valid_from_date"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">valid_to_date</xsl:with-param><xsl:with-param name="label">LS_VALID_TO_DATE</xsl:with-param><xsl:with-param name="value" select="valid_to_date"/></xsl:call-template>
        <xsl:call-template name="ls-text"><xsl:with-param name="name">latest_payment_date</xsl:with-param><xsl:with-param name="label">LS_LATEST_PAYMENT_DATE</xsl:with-param><xsl:with-param name="value" select="latest_payment_date"/></xsl:call-template>
        <p><label for="narrative_description_goods"><xsl:value-of select="localization:getGTPString($language, 'LS_GOODS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_description_goods" name="narrative_description_goods" rows="4" cols="65"><xsl:value-of select="narrative_description_goods/text"/></textarea></p>
        <!-- a new licence saved as a customer template (operation SAVE_TEMPLATE, the record with these two fields and
             the transaction posted as referenceid and tnxid) -->
        <xsl:if test="tnx_type_code = '01'">
          <xsl:call-template name="ls-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">LS_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="ls-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">LS_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
        </xsl:if>
      </fieldset>
      <xsl:if test="tnx_type_code = '01'">
        <input type="hidden" name="referenceid" value="{ref_id}"/>
        <input type="hidden" name="tnxid" value="{tnx_id}"/>
        <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'LS_BUTTON_SAVE_TEMPLATE')"/></button></p>
      </xsl:if>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'LS_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'LS_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="ls-script"/>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="ls-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

  <!-- the form's script: the fields of the record as the transactiondata XML (also the amendment form, ls_amend.xsl) -->
  <xsl:template name="ls-script">
    <script type="text/javascript">
      function lsTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ls_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ls_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ls_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
