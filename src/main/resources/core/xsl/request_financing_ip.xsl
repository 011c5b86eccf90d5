<?xml version="1.0" encoding="UTF-8"?>
<!-- The financing request of an invoice payable the bank approved (STYLESHEET_REQUEST_FINANCING_IP_URL, tnx type 63): it shows
     the invoice (reference, seller, net amount, outstanding amount, amount eligible for finance) and posts to
     InvoicePayableScreen the transaction (transactiondata: a ip_tnx_record holding the fields of the fieldset ip_tnx_record in
     their order, the record's other fields and its goods line, line_item/..., as hidden fields), the option
     IP_FINANCE_REQUEST, the transaction type and the button pressed (operation SUBMIT, url/module_ip.xml). The customer
     types the currency and amount requested (finance_requested_cur_code, finance_requested_amt; the currency is the
     invoice's unless typed). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' finance_requested_cur_code finance_requested_amt invoice_outstanding_amt '"/>

  <xsl:template match="/ip_tnx_record">
    <form id="ipform" method="post" action="{$servletPath}/screen/InvoicePayableScreen" onsubmit="return ipTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="option" value="IP_FINANCE_REQUEST"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_SELLER_NAME')"/>: <xsl:value-of select="seller_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_TOTAL_NET_AMT')"/>: <xsl:value-of select="total_net_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="total_net_amt"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_OUTSTANDING_AMT')"/>: <xsl:value-of select="total_net_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="invoice_outstanding_amt"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IP_INV_ELIGIBLE_AMT')"/>: <xsl:value-of select="inv_eligible_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="inv_eligible_amt"/></p>
      <fieldset id="ip_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:for-each select="line_items/lt_tnx_record[1]/*[not(*)][. != '']">
          <input type="hidden" name="line_item/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="finance_requested_cur_code"><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_REQUESTED_CUR_CODE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="finance_requested_cur_code" name="finance_requested_cur_code">
            <xsl:attribute name="value"><xsl:choose><xsl:when test="finance_requested_cur_code != ''"><xsl:value-of select="finance_requested_cur_code"/></xsl:when><xsl:otherwise><xsl:value-of select="total_net_cur_code"/></xsl:otherwise></xsl:choose></xsl:attribute>
          </input></p>
        <p><label for="finance_requested_amt"><xsl:value-of select="localization:getGTPString($language, 'IP_FINANCE_REQUESTED_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="finance_requested_amt" name="finance_requested_amt" value="{finance_requested_amt}"/></p>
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
