<?xml version="1.0" encoding="UTF-8"?>
<!-- The trade financing request form of a new request (FinancingRequestPortlet.initiateTFFromScratch,
     STYLESHEET_TF_CREATE_URL): it posts to FinancingRequestScreen the transaction (transactiondata: a tf_tnx_record
     holding the fields of the fieldset tf_tnx_record, in their order; the fields "issuing_bank/abbv_name",
     "issuing_bank/name" next to each other inside one issuing_bank), the transaction type (tnxtype), the module
     (modulename FROM_IMPORT_SCRATCH, or the option FROM_IMPORT_COLLECTION of a financing of an import collection:
     saveTF and submitTF add the financing type 01, import financing; the link to the collection, its cross reference
     of type 02, goes as the fields "cross_reference/...", and the bill financed as bill_amt, the collection's amount
     that the request opens with) and the button
     pressed (operation SAVE or SUBMIT, the bindings of url/module_tf.xml). The record's other fields that hold a value
     go as hidden fields; the bank is one of the customer's banks (customer_banks_details); the amount of the goods or
     bill to finance (fin_amt) and the amount requested from the bank (req_amt, the product's amount). Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' entity tnx_type_code cust_ref_id fin_cur_code fin_amt req_amt tenor maturity_date '"/>

  <xsl:template match="/tf_tnx_record">
    <form id="tfform" method="post" action="{$servletPath}/screen/FinancingRequestScreen" onsubmit="return tfTransactionData(this)">
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="modulename" value="FROM_IMPORT_SCRATCH">
        <xsl:if test="starts-with(option, 'FROM_')"><xsl:attribute name="value"><xsl:value-of select="option"/></xsl:attribute></xsl:if>
        <!-- a draft reopened from the drafts list (option PENDING) keeps its type: an export financing goes as EXPORT_DRAFT -->
        <xsl:if test="option = 'PENDING' and fin_type = '02'"><xsl:attribute name="value">EXPORT_DRAFT</xsl:attribute></xsl:if>
      </input>
      <fieldset id="tf_tnx_record">
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:if test="cross_references/cross_reference">
          <input type="hidden" name="bill_amt" value="{fin_amt}"/>
        </xsl:if>
        <xsl:for-each select="cross_references/cross_reference[1]/*[not(*)][. != '']">
          <input type="hidden" name="cross_reference/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'TF_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <!-- the customer's entity that the financing belongs to, when the user has entities of the product; "Entities" opens the
             entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
        <xsl:choose>
          <xsl:when test="entities &gt; 0">
            <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
              <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
              <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'TF', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
          </xsl:when>
          <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
        </xsl:choose>
        <xsl:if test="cross_references/cross_reference">
          <p><xsl:value-of select="localization:getGTPString($language, 'TF_FINANCED_REF_ID')"/>: <xsl:value-of select="cross_references/cross_reference[1]/ref_id"/></p>
        </xsl:if>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">TF_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'TF_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">fin_cur_code</xsl:with-param><xsl:with-param name="label">TF_FIN_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="fin_cur_code"/></xsl:call-template>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">fin_amt</xsl:with-param><xsl:with-param name="label">TF_FIN_AMT</xsl:with-param><xsl:with-param name="value" select="fin_amt"/></xsl:call-template>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">req_amt</xsl:with-param><xsl:with-param name="label">TF_REQ_AMT</xsl:with-param><xsl:with-param name="value" select="req_amt"/></xsl:call-template>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">tenor</xsl:with-param><xsl:with-param name="label">TF_TENOR</xsl:with-param><xsl:with-param name="value" select="tenor"/></xsl:call-template>
        <xsl:call-template name="tf-text"><xsl:with-param name="name">maturity_date</xsl:with-param><xsl:with-param name="label">TF_MATURITY_DATE</xsl:with-param><xsl:with-param name="value" select="maturity_date"/></xsl:call-template>
        <p><label for="goods_desc"><xsl:value-of select="localization:getGTPString($language, 'TF_GOODS_DESC')"/></label><xsl:text> </xsl:text>
          <textarea id="goods_desc" name="goods_desc" rows="4" cols="65"><xsl:value-of select="goods_desc/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'TF_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TF_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="tf-script"/>
  </xsl:template>

  <!-- the script that puts the fields of the fieldset tf_tnx_record into transactiondata (also of tf_message.xsl) -->
  <xsl:template name="tf-script">
    <script type="text/javascript">
      function tfTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;tf_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#tf_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/tf_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="tf-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

</xsl:stylesheet>
