<?xml version="1.0" encoding="UTF-8"?>
<!-- The shipping guarantee form of a new guarantee (ProductPortlet.initiateFromScratch: /ext/xsl/trade_create_<product
     code>.xsl): it posts to ShippingGuaranteeScreen the transaction (transactiondata: an sg_tnx_record holding the
     fields of the fieldset sg_tnx_record, in their order; the fields "issuing_bank/abbv_name", "issuing_bank/name" next
     to each other inside one issuing_bank), the transaction type (tnxtype) and the button pressed (operation SAVE or
     SUBMIT, the bindings of url/module_sg.xml). The record's other fields that hold a value go as hidden fields; the
     issuing bank is one of the customer's banks (customer_banks_details), the shipping mode a code of N012.
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity tnx_type_code cust_ref_id beneficiary_name beneficiary_address_line_1 beneficiary_country sg_cur_code sg_amt bol_number shipping_mode '"/>

  <xsl:template match="/sg_tnx_record">
    <form id="sgform" method="post" action="{$servletPath}/screen/ShippingGuaranteeScreen" onsubmit="return sgTransactionData(this)">
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="sg_tnx_record">
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SG_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that the shipping guarantee belongs to, when the user has entities of the product; "Entities" opens the
             entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
              <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
              <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'SG', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">SG_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SG_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">beneficiary_name</xsl:with-param><xsl:with-param name="label">SG_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="beneficiary_name"/></xsl:call-template>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">beneficiary_address_line_1</xsl:with-param><xsl:with-param name="label">SG_BENEFICIARY_ADDRESS</xsl:with-param><xsl:with-param name="value" select="beneficiary_address_line_1"/></xsl:call-template>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">beneficiary_country</xsl:with-param><xsl:with-param name="label">SG_BENEFICIARY_COUNTRY</xsl:with-param><xsl:with-param name="value" select="beneficiary_country"/></xsl:call-template>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">sg_cur_code</xsl:with-param><xsl:with-param name="label">SG_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="sg_cur_code"/></xsl:call-template>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">sg_amt</xsl:with-param><xsl:with-param name="label">SG_AMT</xsl:with-param><xsl:with-param name="value" select="sg_amt"/></xsl:call-template>
        <xsl:call-template name="sg-text"><xsl:with-param name="name">bol_number</xsl:with-param><xsl:with-param name="label">SG_BOL_NUMBER</xsl:with-param><xsl:with-param name="value" select="bol_number"/></xsl:call-template>
        <xsl:call-template name="sg-code"><xsl:with-param name="name">shipping_mode</xsl:with-param><xsl:with-param name="label">SG_SHIPPING_MODE</xsl:with-param><xsl:with-param name="code">N012</xsl:with-param><xsl:with-param name="value" select="shipping_mode"/></xsl:call-template>
        <p><label for="goods_desc"><xsl:value-of select="localization:getGTPString($language, 'SG_GOODS_DESC')"/></label><xsl:text> </xsl:text>
          <textarea id="goods_desc" name="goods_desc" rows="4" cols="65"><xsl:value-of select="goods_desc/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SG_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SG_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function sgTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;sg_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#sg_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/sg_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="sg-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

  <!-- a drop-down of the codes 01 and 02 of a business code (labels <code>_<value>): its name, label key and value -->
  <xsl:template name="sg-code">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="code"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <select id="{$name}" name="{$name}">
        <xsl:call-template name="sg-option"><xsl:with-param name="code" select="$code"/><xsl:with-param name="option">01</xsl:with-param><xsl:with-param name="value" select="$value"/></xsl:call-template>
        <xsl:call-template name="sg-option"><xsl:with-param name="code" select="$code"/><xsl:with-param name="option">02</xsl:with-param><xsl:with-param name="value" select="$value"/></xsl:call-template>
      </select></p>
  </xsl:template>
  <xsl:template name="sg-option">
    <xsl:param name="code"/>
    <xsl:param name="option"/>
    <xsl:param name="value"/>
    <option value="{$option}"><xsl:if test="$option = $value"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, concat($code, '_', $option))"/></option>
  </xsl:template>
</xsl:stylesheet>
