<?xml version="1.0" encoding="UTF-8"?>
<!-- The answer to an invoice the bank reported in discrepancy (STYLESHEET_IN_MESSAGE_DISCREPANT_URL, tnx type 13, opened
     with mode DISCREPANT from "Invoices in discrepancy"): it shows the invoice (reference, buyer, net amount) and posts
     to InvoiceScreen the transaction (transactiondata: a in_tnx_record holding the fields of the fieldset in_tnx_record
     in their order, the record's other fields and its goods line, line_item/..., as hidden fields), the mode DISCREPANT,
     the transaction type and the button pressed (operation SUBMIT, url/module_in.xml). The customer accepts (sub type
     08) or refuses (09) the discrepancies and types its message to the bank (free_format_text). Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' sub_tnx_type_code free_format_text '"/>

  <xsl:template match="/in_tnx_record">
    <form id="inform" method="post" action="{$servletPath}/screen/InvoiceScreen" onsubmit="return inTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="mode" value="DISCREPANT"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'IN_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IN_BUYER_NAME')"/>: <xsl:value-of select="buyer_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'IN_TOTAL_NET_AMT')"/>: <xsl:value-of select="total_net_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="total_net_amt"/></p>
      <fieldset id="in_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:for-each select="line_items/lt_tnx_record[1]/*[not(*)][. != '']">
          <input type="hidden" name="line_item/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="sub_tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'IN_DISCREPANCY_ANSWER')"/></label><xsl:text> </xsl:text>
          <select id="sub_tnx_type_code" name="sub_tnx_type_code">
            <option value="08"><xsl:value-of select="localization:getGTPString($language, 'N003_08')"/></option>
            <option value="09"><xsl:value-of select="localization:getGTPString($language, 'N003_09')"/></option>
          </select></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'IN_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'IN_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function inTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;in_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#in_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/in_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

</xsl:stylesheet>
