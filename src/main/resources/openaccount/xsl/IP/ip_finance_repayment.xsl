<?xml version="1.0" encoding="UTF-8"?>
<!-- The repayment of an invoice payable's finance (STYLESHEET_IP_FINANCE_REPAYMENT_URL, tnx type 13, sub type A4): it shows the
     invoice payable (reference, seller, net amount, amount financed, outstanding amount to repay) and posts to InvoicePayableScreen the
     transaction (transactiondata: a ip_tnx_record holding the fields of the fieldset ip_tnx_record in their order, the
     record's other fields and its goods line, line_item/..., as hidden fields), the option IP_FINANCE_REPAYMENT_REQUEST,
     the sub type A4 (subtnxtype), the transaction type and the button pressed (operation SUBMIT, url/module_ip.xml).
     The customer chooses the repayment (finance_repayment_action, from the options finance_repayment_options of code
     C078) and types the currency and amount repaid (finance_repayment_cur_code, the outstanding amount's unless typed;
     finance_repayment_amt). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' finance_repayment_action finance_repayment_cur_code finance_repayment_amt '"/>

  <xsl:template match="/ip_tnx_record">
    <form id="ipform" method="post" action="{$servletPath}/screen/InvoicePayableScreen" onsubmit="return ipTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="option" value="IP_FINANCE_REPAYMENT_REQUEST"/>
      <input type="hidden" name="subtnxtype" value="A4"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_SELLER_NAME')"/>: <xsl:value-of select="seller_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_TOTAL_NET_AMT')"/>: <xsl:value-of select="total_net_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="total_net_amt"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_AMT')"/>: <xsl:value-of select="finance_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="finance_amt"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_OUTSTANDING_REPAYMENT_AMT')"/>: <xsl:value-of select="outstanding_repayment_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="outstanding_repayment_amt"/></p>
      <fieldset id="ip_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:for-each select="line_items/lt_tnx_record[1]/*[not(*)][. != '']">
          <input type="hidden" name="line_item/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="finance_repayment_action"><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_REPAYMENT_ACTION')"/></label><xsl:text> </xsl:text>
          <select id="finance_repayment_action" name="finance_repayment_action">
            <xsl:for-each select="//finance_repayment_option">
              <option value="{code_val}"><xsl:value-of select="long_desc"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="finance_repayment_cur_code"><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_REPAYMENT_CUR_CODE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="finance_repayment_cur_code" name="finance_repayment_cur_code">
            <xsl:attribute name="value"><xsl:choose><xsl:when test="finance_repayment_cur_code != ''"><xsl:value-of select="finance_repayment_cur_code"/></xsl:when><xsl:otherwise><xsl:value-of select="outstanding_repayment_cur_code"/></xsl:otherwise></xsl:choose></xsl:attribute>
          </input></p>
        <p><label for="finance_repayment_amt"><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_REPAYMENT_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="finance_repayment_amt" name="finance_repayment_amt" value="{finance_repayment_amt}"/></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'IP_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function ipTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ip_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ip_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ip_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

</xsl:stylesheet>
