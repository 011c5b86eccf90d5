<?xml version="1.0" encoding="UTF-8"?>
<!-- A sell order transaction waiting for another authorisation (STYLESHEET_SO_MESSAGE_REP_URL: openPendingSO, mode
     UNSIGNED): it shows the order and the message to the bank as submitted, and posts to SellOrderScreen the transaction (transactiondata: a
     so_tnx_record holding the fields of the fieldset so_tnx_record, in their order; the record's fields that hold a
     value go as hidden fields, the issuing bank inside one issuing_bank) with the reason of a return (return_comments), the
     transaction type (tnxtype), the mode UNSIGNED and the button pressed (operation SUBMIT or RETURN, the bindings of
     url/module_so.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/so_tnx_record">
    <form id="soform" method="post" action="{$servletPath}/screen/SellOrderScreen" onsubmit="return soTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="mode" value="UNSIGNED"/>
      <fieldset id="so_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_ISSUER_REF_ID')"/>: <xsl:value-of select="issuer_ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_BUYER_NAME')"/>: <xsl:value-of select="buyer_name"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_TOTAL_AMT')"/>: <xsl:value-of select="total_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="total_amt"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_GOODS_DESC')"/>: <xsl:value-of select="goods_desc"/></p>
        <input type="hidden" name="free_format_text" value="{free_format_text/text}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'SO_FREE_FORMAT_TEXT')"/>: <xsl:value-of select="free_format_text/text"/></p>
        <p><label for="return_comments"><xsl:value-of select="localization:getGTPString($language, 'SO_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
          <textarea id="return_comments" name="return_comments" rows="3" cols="65"></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SO_BUTTON_SUBMIT')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="RETURN"><xsl:value-of select="localization:getGTPString($language, 'SO_BUTTON_RETURN')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function soTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;so_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#so_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/so_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
