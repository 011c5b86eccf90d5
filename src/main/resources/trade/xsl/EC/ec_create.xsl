<?xml version="1.0" encoding="UTF-8"?>
<!-- The export collection form of a new collection (STYLESHEET_EC_CREATE_URL): it posts to ExportCollectionScreen the
     transaction (transactiondata: an ec_tnx_record holding the fields of the fieldset ec_tnx_record, in their order; the
     fields "remitting_bank/abbv_name", "remitting_bank/name" next to each other inside one remitting_bank), the
     transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_ec.xml).
     The record's other fields that hold a value go as hidden fields; the remitting bank is one of the customer's banks
     (customer_banks_details), the collection type a code of N021, the terms a code of N022. Parameters: servletPath,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity cust_ref_id ec_type_code term_code drawee_name drawee_address_line_1 drawee_country ec_cur_code ec_amt template_id template_description '"/>

  <xsl:template match="/ec_tnx_record">
    <form id="ecform" method="post" action="{$servletPath}/screen/ExportCollectionScreen" onsubmit="return ecTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ec_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'EC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that the collection belongs to, when the user has entities of the product; "Entities" opens the
             entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
              <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
              <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'EC', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">EC_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="remitting_bank"><xsl:value-of select="localization:getGTPString($language, 'EC_REMITTING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="remitting_bank" name="remitting_bank/abbv_name" onchange="this.form.elements['remitting_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../remitting_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="remitting_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../remitting_bank/abbv_name or not(../../remitting_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="remitting_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="ec-code"><xsl:with-param name="name">ec_type_code</xsl:with-param><xsl:with-param name="label">EC_TYPE_CODE</xsl:with-param><xsl:with-param name="code">N021</xsl:with-param><xsl:with-param name="value" select="ec_type_code"/></xsl:call-template>
        <xsl:call-template name="ec-code"><xsl:with-param name="name">term_code</xsl:with-param><xsl:with-param name="label">EC_TERM_CODE</xsl:with-param><xsl:with-param name="code">N022</xsl:with-param><xsl:with-param name="value" select="term_code"/></xsl:call-template>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">drawee_name</xsl:with-param><xsl:with-param name="label">EC_DRAWEE_NAME</xsl:with-param><xsl:with-param name="value" select="drawee_name"/></xsl:call-template>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">drawee_address_line_1</xsl:with-param><xsl:with-param name="label">EC_DRAWEE_ADDRESS</xsl:with-param><xsl:with-param name="value" select="drawee_address_line_1"/></xsl:call-template>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">drawee_country</xsl:with-param><xsl:with-param name="label">EC_DRAWEE_COUNTRY</xsl:with-param><xsl:with-param name="value" select="drawee_country"/></xsl:call-template>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">ec_cur_code</xsl:with-param><xsl:with-param name="label">EC_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ec_cur_code"/></xsl:call-template>
        <xsl:call-template name="ec-text"><xsl:with-param name="name">ec_amt</xsl:with-param><xsl:with-param name="label">EC_AMT</xsl:with-param><xsl:with-param name="value" select="ec_amt"/></xsl:call-template>
        <p><label for="narrative_description_goods"><xsl:value-of select="localization:getGTPString($language, 'EC_DESCRIPTION_GOODS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_description_goods" name="narrative_description_goods" rows="4" cols="65"><xsl:value-of select="narrative_description_goods/text"/></textarea></p>
        <!-- a new collection saved as a customer template (operation SAVE_TEMPLATE, the record with these two fields) -->
        <xsl:if test="tnx_type_code = '01'">
          <xsl:call-template name="ec-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">EC_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="ec-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">EC_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
        </xsl:if>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SUBMIT')"/></button>
      </p>
      <xsl:if test="tnx_type_code = '01'">
        <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE_TEMPLATE')"/></button></p>
      </xsl:if>
    </form>
    <xsl:call-template name="ec-script"/>
  </xsl:template>

  <!-- the form's script: the fields of the fieldset ec_tnx_record into transactiondata -->
  <xsl:template name="ec-script">
    <script type="text/javascript">
      function ecTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ec_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ec_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ec_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="ec-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

  <!-- a drop-down of the codes 01 and 02 of a business code (labels <code>_<value>): its name, label key and value -->
  <xsl:template name="ec-code">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="code"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <select id="{$name}" name="{$name}">
        <xsl:call-template name="ec-option"><xsl:with-param name="code" select="$code"/><xsl:with-param name="option">01</xsl:with-param><xsl:with-param name="value" select="$value"/></xsl:call-template>
        <xsl:call-template name="ec-option"><xsl:with-param name="code" select="$code"/><xsl:with-param name="option">02</xsl:with-param><xsl:with-param name="value" select="$value"/></xsl:call-template>
      </select></p>
  </xsl:template>
  <xsl:template name="ec-option">
    <xsl:param name="code"/>
    <xsl:param name="option"/>
    <xsl:param name="value"/>
    <option value="{$option}"><xsl:if test="$option = $value"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, concat($code, '_', $option))"/></option>
  </xsl:template>
</xsl:stylesheet>
