<?xml version="1.0" encoding="UTF-8"?>
<!-- The standby letter of credit form of a new standby LC (STYLESHEET_SI_CREATE_URL): it posts to StandbyIssuedScreen
     the transaction (transactiondata: an si_tnx_record holding the fields of the fieldset si_tnx_record, in their order;
     the fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_si.xml). The record's
     other fields that hold a value go as hidden fields; the issuing bank is one of the customer's banks
     (customer_banks_details). The record is saved through the letter of credit's transform (lc_lcstd_save.xsl).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity cust_ref_id issuing_bank beneficiary_name beneficiary_address_line_1 beneficiary_country lc_cur_code lc_amt exp_date narrative_additional_instructions '"/>

  <xsl:template match="/si_tnx_record">
    <form id="siform" method="post" action="{$servletPath}/screen/StandbyIssuedScreen" onsubmit="return siTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="si_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SI_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that the standby LC belongs to, when the user has entities of the product; "Entities" opens the
             entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
              <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
              <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'SI', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="si-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">SI_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SI_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="si-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">SI_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">beneficiary_address_line_1</xsl:with-param><xsl:with-param name="label">SI_BENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="beneficiary_address_line_1"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">SI_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">lc_cur_code</xsl:with-param><xsl:with-param name="label">SI_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="lc_cur_code"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">lc_amt</xsl:with-param><xsl:with-param name="label">SI_AMT</xsl:with-param><xsl:with-param name="value" select="lc_amt"/></xsl:call-template>
        <xsl:call-template name="si-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">SI_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="narrative_additional_instructions"><xsl:value-of select="localization:getGTPString($language, 'SI_ADDITIONAL_INSTRUCTIONS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_additional_instructions" name="narrative_additional_instructions" rows="4" cols="65"><xsl:value-of select="narrative_additional_instructions/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="si-script"/>
  </xsl:template>

  <!-- the form of a new transaction on an issued standby LC (si_amend.xsl, si_message.xsl): the fields
       $fields (whose names $shown lists between spaces); the record's other fields that hold a value, its narratives and
       its issuing bank go as hidden fields, as they are -->
  <xsl:template name="si-existing-form">
    <xsl:param name="fields"/>
    <xsl:param name="shown"/>
    <form id="siform" method="post" action="{$servletPath}/screen/StandbyIssuedScreen" onsubmit="return siTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="si_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']
            | *[starts-with(local-name(), 'narrative_')][not(starts-with(local-name(), 'narrative_master_'))][not(*)][. != '']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'SI_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SI_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/></p>
        <xsl:copy-of select="$fields"/>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SI_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="si-script"/>
  </xsl:template>

  <!-- the script that puts the fields of the fieldset si_tnx_record into transactiondata -->
  <xsl:template name="si-script">
    <script type="text/javascript">
      function siTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;si_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#si_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/si_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="si-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
