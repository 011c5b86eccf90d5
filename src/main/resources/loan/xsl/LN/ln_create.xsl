<?xml version="1.0" encoding="UTF-8"?>
<!-- The drawdown form of a new loan (STYLESHEET_LN_CREATE_URL): it posts to LoanScreen the transaction
     (transactiondata: an ln_tnx_record of the fields of the fieldset ln_tnx_record in their order, "issuing_bank/x"
     fields inside one issuing_bank, as ln_save.xsl reads it), the transaction type (tnxtype) and the button pressed
     (operation SAVE or SUBMIT, url/module_ln.xml); a submission first asks the facility's check of the amount. The
     facility's deal, name and currency are shown; the record's other fields go as hidden fields. Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:variable name="shown" select="' cust_ref_id ln_cur_code ln_amt effective_date ln_maturity_date free_format_text '"/>

  <xsl:template match="/ln_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'LN_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'DEAL_NAME_LABEL')"/>: <xsl:value-of select="bo_deal_name"/></p>
    <p><xsl:value-of select="localization:getGTPString($language, 'FACILITY')"/>: <xsl:value-of select="bo_facility_name"/>
      (<xsl:value-of select="fcn"/>, <xsl:value-of select="fac_cur_code"/>)</p>
    <form id="lnform" method="post" action="{$servletPath}/screen/LoanScreen" onsubmit="return lnTransactionData(this) &amp;&amp; lnAmountAllowed(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ln_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <xsl:call-template name="ln-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">LN_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="ln-text"><xsl:with-param name="name">ln_cur_code</xsl:with-param><xsl:with-param name="label">CURCODE</xsl:with-param><xsl:with-param name="value" select="ln_cur_code"/></xsl:call-template>
        <xsl:call-template name="ln-text"><xsl:with-param name="name">ln_amt</xsl:with-param><xsl:with-param name="label">LN_AMT</xsl:with-param><xsl:with-param name="value" select="ln_amt"/></xsl:call-template>
        <xsl:call-template name="ln-text"><xsl:with-param name="name">effective_date</xsl:with-param><xsl:with-param name="label">LN_EFFECTIVE_DATE</xsl:with-param><xsl:with-param name="value" select="effective_date"/></xsl:call-template>
        <xsl:call-template name="ln-text"><xsl:with-param name="name">ln_maturity_date</xsl:with-param><xsl:with-param name="label">LN_MATURITY_DATE</xsl:with-param><xsl:with-param name="value" select="ln_maturity_date"/></xsl:call-template>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'LN_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="3" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function lnTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ln_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ln_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ln_tnx_record&gt;';
        return true;
      }
      // before a submission, the facility's check of the amount (Ajax ValidateDrawdownLoanLimitAmount, the record as
      // xml): an amount above what the facility still allows is refused with its message and nothing is posted
      function lnAmountAllowed(form, event) {
        if (!event.submitter || event.submitter.value != 'SUBMIT') { return true; }
        var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
        request.open('POST', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/ValidateDrawdownLoanLimitAmount', false);
        request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        request.send('token=' + (link ? link[1] : '') + '&amp;xml=' + encodeURIComponent(form.elements['transactiondata'].value));
        var answer = JSON.parse(request.responseText);
        if (!answer.isValid) { alert(answer.errorMsg); }
        return answer.isValid;
      }
    </script>
  </xsl:template>

  <xsl:template name="ln-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
