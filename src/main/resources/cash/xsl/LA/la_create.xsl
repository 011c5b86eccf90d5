<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a transaction on a cash loan (STYLESHEET_LA_CREATE_URL, CashLoanPortlet.openExistingLA): the loan it is
     opened on (org_previous_file: the loan; its rollover starts at the loan's maturity, value_date) and the fields that
     the transaction's save reads from the record (la_save.xsl): the amount, the value and maturity dates, the message.
     The form posts to CashLoanScreen the transaction (transactiondata: an la_tnx_record holding the fields of the
     fieldset la_tnx_record, in their order; the fields "issuing_bank/..." inside one issuing_bank), the transaction type
     (tnxtype) and the button pressed (operation SUBMIT, the binding of url/module_la.xml). Parameters: servletPath,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/la_tnx_record">
    <form id="laform" method="post" action="{$servletPath}/screen/CashLoanScreen" onsubmit="return laTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <!-- the loan the transaction is on -->
      <xsl:for-each select="org_previous_file//la_tnx_record[1]">
        <p><xsl:value-of select="localization:getGTPString($language, 'LA_BO_REF_ID')"/>: <xsl:value-of select="bo_ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LA_AMT')"/>: <xsl:value-of select="la_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="la_amt"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'LA_MATURITY_DATE')"/>: <xsl:value-of select="maturity_date"/></p>
      </xsl:for-each>
      <fieldset id="la_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|bo_ref_id|brch_code|company_id|company_name|entity|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_reference|prod_stat_code|trade_id|la_cur_code|rate">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'LA_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="la-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="la-text"><xsl:with-param name="name">la_amt</xsl:with-param><xsl:with-param name="label">LA_AMT</xsl:with-param><xsl:with-param name="value" select="la_amt"/></xsl:call-template>
        <xsl:call-template name="la-text"><xsl:with-param name="name">value_date</xsl:with-param><xsl:with-param name="label">LA_VALUE_DATE</xsl:with-param><xsl:with-param name="value" select="value_date"/></xsl:call-template>
        <xsl:call-template name="la-text"><xsl:with-param name="name">maturity_date</xsl:with-param><xsl:with-param name="label">LA_MATURITY_DATE</xsl:with-param><xsl:with-param name="value" select="maturity_date"/></xsl:call-template>
        <xsl:call-template name="la-text"><xsl:with-param name="name">remarks</xsl:with-param><xsl:with-param name="label">LA_REMARKS</xsl:with-param><xsl:with-param name="value" select="remarks"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function laTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;la_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#la_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/la_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="la-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
