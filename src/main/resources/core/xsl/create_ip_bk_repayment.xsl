<?xml version="1.0" encoding="UTF-8"?>
<!-- The bulk repayment of the finance of invoices payable (STYLESHEET_CREATE_IP_BK_REPAYMENT_URL, BulkRepaymentPortlet,
     bulk sub product IPBR): the invoices payable ticked in the list of the financed ones to repay (the request's
     list_keys, each key beginning with the reference) or those of the pending bulk (product_file_set) are the bulk's
     (invoice_payable_items/invoice_payable/invoice_payable_ref_id, which the save and submission read, repaid on the
     bulk's bk_repay_date, and which bk_save.xsl makes the bulk's invoices payable). The form posts to
     InvoicePayableScreen the bulk (transactiondata: a bk_tnx_record holding the fields of the fieldset bk_tnx_record in
     their order, "issuing_bank/..." inside one issuing_bank, and the checked ones), the option IP_BULK_REPAYMENT, the
     transaction type and the button pressed (operation SAVE or SUBMIT, url/module_ip.xml). Parameters: servletPath,
     language, rundata. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:turbine="xalan://org.apache.turbine.util.RunData"
    xmlns:parameters="xalan://org.apache.turbine.util.parser.ParameterParser"
    exclude-result-prefixes="localization turbine parameters">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="rundata"/>

  <xsl:template match="/bk_tnx_record">
    <form id="bkform" method="post" action="{$servletPath}/screen/InvoicePayableScreen" onsubmit="return bkTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="option" value="IP_BULK_REPAYMENT"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="bk_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code|entity">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="child_product_code" value="IP"/>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name | customer_banks_details/bank_abbv_desc[1]/bank_abbv_name[not(../../../issuing_bank/abbv_name != '')]}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'BK_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="cust_ref_id"><xsl:value-of select="localization:getGTPString($language, 'FT_CUST_REF_ID')"/></label><xsl:text> </xsl:text>
          <input type="text" id="cust_ref_id" name="cust_ref_id" value="{cust_ref_id}"/></p>
        <p><label for="bk_repay_date"><xsl:value-of select="localization:getGTPString($language, 'BK_REPAY_DATE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="bk_repay_date" name="bk_repay_date" value="{bk_repay_date}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'BK_DESCRIPTION')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" value="{description}"/></p>
      </fieldset>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_BK_INVOICES')"/></p>
      <ul id="invoice_payable_items">
        <xsl:for-each select="product_file_set/ip_tnx_record">
          <li><input type="checkbox" name="invoice_payable_ref_id" value="{ref_id}" checked="checked"/><xsl:text> </xsl:text><xsl:value-of select="ref_id"/></li>
        </xsl:for-each>
        <xsl:if test="not(product_file_set/ip_tnx_record)">
          <xsl:call-template name="keys">
            <xsl:with-param name="keys" select="concat(parameters:getString(turbine:getParameters($rundata), 'list_keys', ''), ',')"/>
          </xsl:call-template>
        </xsl:if>
      </ul>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function bkTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;bk_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#bk_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += (parent ? '&lt;/' + parent + '&gt;' : '') + '&lt;invoice_payable_items&gt;';
        var boxes = form.querySelectorAll('#invoice_payable_items input:checked');
        for (var j = 0; j &lt; boxes.length; j++) {
          xml += '&lt;invoice_payable&gt;&lt;invoice_payable_ref_id&gt;' + esc(boxes[j].value) + '&lt;/invoice_payable_ref_id&gt;&lt;/invoice_payable&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/invoice_payable_items&gt;&lt;/bk_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a check box for each key of the comma-separated list (the reference: the key's text before its first "_") -->
  <xsl:template name="keys">
    <xsl:param name="keys"/>
    <xsl:variable name="key" select="substring-before($keys, ',')"/>
    <xsl:if test="$key != ''">
      <xsl:variable name="ref"><xsl:choose><xsl:when test="contains($key, '_')"><xsl:value-of select="substring-before($key, '_')"/></xsl:when><xsl:otherwise><xsl:value-of select="$key"/></xsl:otherwise></xsl:choose></xsl:variable>
      <li><input type="checkbox" name="invoice_payable_ref_id" value="{$ref}" checked="checked"/><xsl:text> </xsl:text><xsl:value-of select="$ref"/></li>
    </xsl:if>
    <xsl:if test="substring-after($keys, ',') != ''">
      <xsl:call-template name="keys"><xsl:with-param name="keys" select="substring-after($keys, ',')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
