<?xml version="1.0" encoding="UTF-8"?>
<!-- The banker's guarantee form of a new guarantee (STYLESHEET_BG_CREATE_URL): it posts to BankerGuaranteeScreen the
     transaction (transactiondata: a bg_tnx_record holding the fields of the fieldset bg_tnx_record, in their order; the
     fields "recipient_bank/abbv_name", "recipient_bank/name" next to each other inside one recipient_bank), the
     transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_bg.xml).
     The record's other fields that hold a value go as hidden fields; the bank that issues the guarantee is one of the
     customer's banks (customer_banks_details), its type a code of C011. Parameters: servletPath, language, rundata. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:turbine="xalan://org.apache.turbine.util.RunData"
    exclude-result-prefixes="localization turbine">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="rundata"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity cust_ref_id bg_type_code beneficiary_name beneficiary_address_line_1 beneficiary_country bg_cur_code bg_amt exp_date narrative_additional_instructions '"/>

  <xsl:template match="/bg_tnx_record">
    <form id="bgform" method="post" action="{$servletPath}/screen/{turbine:getScreen($rundata)}" onsubmit="return bgTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="bg_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)]">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'BG_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that the guarantee belongs to, when the user has entities of the product; "Entities" opens the
             entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
              <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
              <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'BG', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">BG_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="recipient_bank"><xsl:value-of select="localization:getGTPString($language, 'BG_RECIPIENT_BANK')"/></label><xsl:text> </xsl:text>
          <select id="recipient_bank" name="recipient_bank/abbv_name" onchange="this.form.elements['recipient_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../recipient_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
            <!-- an undertaking's banks (IssuedUndertakingFile: the banks of its type, avail_main_banks) -->
            <xsl:for-each select="avail_main_banks/bank">
              <option value="{abbv_name}"><xsl:if test="abbv_name = ../../recipient_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="name"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="recipient_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../recipient_bank/abbv_name or not(../../recipient_bank/abbv_name != '')][1]/bank_desc | avail_main_banks/bank[abbv_name = ../../recipient_bank/abbv_name]/name}"/>
          <input type="hidden" name="recipient_bank/tnx_id" value="{tnx_id}"/></p>
        <p><label for="bg_type_code"><xsl:value-of select="localization:getGTPString($language, 'BG_TYPE_CODE')"/></label><xsl:text> </xsl:text>
          <select id="bg_type_code" name="bg_type_code">
            <xsl:for-each select=".//product_type_details">
              <option value="{product_type_code}"><xsl:if test="product_type_code = /bg_tnx_record/bg_type_code"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="product_type_description"/></option>
            </xsl:for-each>
          </select></p>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">BG_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">beneficiary_address_line_1</xsl:with-param><xsl:with-param name="label">BG_BENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="beneficiary_address_line_1"/></xsl:call-template>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">BG_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">bg_cur_code</xsl:with-param><xsl:with-param name="label">BG_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="bg_cur_code"/></xsl:call-template>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">bg_amt</xsl:with-param><xsl:with-param name="label">BG_AMT</xsl:with-param><xsl:with-param name="value" select="bg_amt"/></xsl:call-template>
        <xsl:call-template name="bg-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">BG_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <p><label for="narrative_additional_instructions"><xsl:value-of select="localization:getGTPString($language, 'BG_ADDITIONAL_INSTRUCTIONS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_additional_instructions" name="narrative_additional_instructions" rows="4" cols="65"><xsl:value-of select="narrative_additional_instructions/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'BG_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'BG_BUTTON_SUBMIT')"/></button>
      </p>
      <!-- a new undertaking or guarantee saved as a customer template (IssuedUndertakingScreen, BankerGuaranteeScreen:
           operation SAVE_TEMPLATE, the record with these two fields) -->
      <xsl:if test="tnx_type_code = '01' and (turbine:getScreen($rundata) = 'IssuedUndertakingScreen' or turbine:getScreen($rundata) = 'BankerGuaranteeScreen')">
        <fieldset id="bg_template">
          <xsl:call-template name="bg-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">BG_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="bg-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">BG_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'BG_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <xsl:call-template name="bg-script"/>
  </xsl:template>

  <!-- the script that puts the fields of the fieldset bg_tnx_record into transactiondata (also of bg_message.xsl) -->
  <xsl:template name="bg-script">
    <script type="text/javascript">
      function bgTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        var xml = '&lt;bg_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#bg_tnx_record [name], #bg_template [name]' : '#bg_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/bg_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="bg-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
