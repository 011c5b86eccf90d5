<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new transaction on a sell order (STYLESHEET_SO_MESSAGE_URL: the update 01/18 that openExistingSO makes
     from the sell order): it shows the order and posts to SellOrderScreen the transaction (transactiondata: a
     so_tnx_record holding the fields of the fieldset so_tnx_record, in their order; the record's fields that hold a
     value go as hidden fields, the issuing bank inside one issuing_bank) with the message to the bank (free format
     text), the transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of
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
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SO_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SO_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SO_BUTTON_SUBMIT')"/></button>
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
