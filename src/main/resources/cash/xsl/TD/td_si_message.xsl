<?xml version="1.0" encoding="UTF-8"?>
<!-- The standing instructions of a term deposit that the bank asks for (STYLESHEET_TD_SI_MESSAGE_URL; the OPICS
     TermDepositPortlet.openExistingTD, option STANDING_INSTRUCTIONS, tnxtype 13): the bank's transaction asking for them
     (org_previous_file), the instructions that the treasury system holds for the deposit (td_si: the JSON of
     StandingInstructions, its payments and receipts) and the customer's message. The form posts to TermDepositScreen the
     transaction (transactiondata: an td_tnx_record of the fieldset's fields, its link to the bank's transaction as
     "cross_reference/..."), tnxtype 13, option STANDING_INSTRUCTIONS and operation SUBMIT (submitTD). Parameters:
     servletPath, language, td_si. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:json="xalan://org.json.JSONObject" xmlns:jarr="xalan://org.json.JSONArray"
    exclude-result-prefixes="localization json jarr">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="td_si"/>

  <xsl:template match="/td_tnx_record">
    <h2><xsl:value-of select="localization:getGTPString($language, 'TD_STANDING_INSTRUCTIONS')"/></h2>
    <p><xsl:value-of select="localization:getGTPString($language, 'TD_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="bo_ref_id"/>), <xsl:value-of select="td_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="td_amt"/></p>
    <table>
      <xsl:call-template name="instructions"><xsl:with-param name="list" select="json:getJSONArray($td_si, 'payments')"/><xsl:with-param name="label">TD_SI_PAYMENT</xsl:with-param></xsl:call-template>
      <xsl:call-template name="instructions"><xsl:with-param name="list" select="json:getJSONArray($td_si, 'receipts')"/><xsl:with-param name="label">TD_SI_RECEIPT</xsl:with-param></xsl:call-template>
    </table>
    <form id="tdform" method="post" action="{$servletPath}/screen/TermDepositScreen" onsubmit="return tdTransactionData(this)">
      <input type="hidden" name="tnxtype" value="13"/>
      <input type="hidden" name="option" value="STANDING_INSTRUCTIONS"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="td_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|bo_ref_id|brch_code|company_id|company_name|entity|product_code|sub_product_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_reference|prod_stat_code|trade_id|td_type|applicant_act_no|applicant_act_cur_code|maturity_date_term_number|maturity_date_term_code|td_cur_code|td_amt|value_date|maturity_date|rate">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="13"/>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <xsl:for-each select="cross_references/cross_reference[1]/*[not(*)][. != '']">
          <input type="hidden" name="cross_reference/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <!-- the instructions chosen (the deposit's payment_instructions_id and receipt_instructions_id) -->
        <p><xsl:value-of select="localization:getGTPString($language, 'TD_SI_PAYMENT')"/><xsl:text> </xsl:text>
          <select name="payment_instructions_id"><xsl:call-template name="options"><xsl:with-param name="list" select="json:getJSONArray($td_si, 'payments')"/></xsl:call-template></select>
          <xsl:text> </xsl:text><xsl:value-of select="localization:getGTPString($language, 'TD_SI_RECEIPT')"/><xsl:text> </xsl:text>
          <select name="receipt_instructions_id"><xsl:call-template name="options"><xsl:with-param name="list" select="json:getJSONArray($td_si, 'receipts')"/></xsl:call-template></select></p>
        <p><label for="remarks"><xsl:value-of select="localization:getGTPString($language, 'TD_REMARKS')"/></label><xsl:text> </xsl:text>
          <textarea id="remarks" name="remarks"><xsl:value-of select="remarks"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button></p>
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

  <!-- an option per instruction of the list: its id, shown with its currency and account -->
  <xsl:template name="options">
    <xsl:param name="list"/>
    <xsl:param name="i" select="0"/>
    <xsl:if test="$i &lt; jarr:length($list)">
      <xsl:variable name="item" select="jarr:getJSONObject($list, $i)"/>
      <option value="{json:optString($item, 'id')}"><xsl:value-of select="json:optString($item, 'currency')"/><xsl:text> </xsl:text><xsl:value-of select="json:optString($item, 'account')"/></option>
      <xsl:call-template name="options">
        <xsl:with-param name="list" select="$list"/>
        <xsl:with-param name="i" select="$i + 1"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- a row per instruction of the list (a JSONArray of the instructions' JSON): its kind, currency, account, indicator -->
  <xsl:template name="instructions">
    <xsl:param name="list"/>
    <xsl:param name="label"/>
    <xsl:param name="i" select="0"/>
    <xsl:if test="$i &lt; jarr:length($list)">
      <xsl:variable name="item" select="jarr:getJSONObject($list, $i)"/>
      <tr><td><xsl:value-of select="localization:getGTPString($language, $label)"/></td>
        <td><xsl:value-of select="json:optString($item, 'currency')"/></td>
        <td><xsl:value-of select="json:optString($item, 'account')"/></td>
        <td><xsl:value-of select="json:optString($item, 'instruction_indicator')"/></td></tr>
      <xsl:call-template name="instructions">
        <xsl:with-param name="list" select="$list"/>
        <xsl:with-param name="label" select="$label"/>
        <xsl:with-param name="i" select="$i + 1"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
