<?xml version="1.0" encoding="UTF-8"?>
<!-- The message on a confirmed treasury term deposit (STYLESHEET_MESSAGE_TD_URL, the treasury
     TermDepositPortlet.openExistingTD with tnxtype 13, option EXISTING): the deposit as the bank confirmed it and the
     message typed (remarks); "Send" posts to TreasuryTermDepositScreen the transaction (transactiondata: a td_tnx_record
     of the fields of the fieldset td_tnx_record, as td_save.xsl reads it), tnxtype 13 and operation SUBMIT (submitTD).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/td_tnx_record">
    <form id="tdform" method="post" action="{$servletPath}/screen/TreasuryTermDepositScreen" onsubmit="return tdTransactionData(this)">
      <input type="hidden" name="tnxtype" value="13"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="td_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_reference|entity|bo_ref_id|cust_ref_id|td_type|td_cur_code|td_amt|value_date|maturity_date|rate|interest|trade_id">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="13"/>
        <xsl:for-each select="issuing_bank/abbv_name|issuing_bank/name">
          <input type="hidden" name="issuing_bank/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'TD_REF_ID')"/>: <xsl:value-of select="ref_id"/>
          (<xsl:value-of select="localization:getGTPString($language, 'FX_BO_REF_ID')"/>: <xsl:value-of select="bo_ref_id"/>)</p>
        <p><xsl:value-of select="td_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="td_amt"/>,
          <xsl:value-of select="value_date"/> - <xsl:value-of select="maturity_date"/> (<xsl:value-of select="localization:getGTPString($language, 'FX_RATE')"/>
          <xsl:text> </xsl:text><xsl:value-of select="rate"/>)</p>
        <p><label for="remarks"><xsl:value-of select="localization:getGTPString($language, 'FX_MESSAGE_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="remarks" name="remarks" rows="4" cols="60"></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FX_BUTTON_SEND_MESSAGE')"/></button></p>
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
</xsl:stylesheet>
