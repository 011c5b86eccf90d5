<?xml version="1.0" encoding="UTF-8"?>
<!-- A new credit note waiting for another authorisation (STYLESHEET_CN_CREATE_REP_URL: openPendingCN, mode UNSIGNED):
     it shows the credit note as submitted, and posts to CreditNoteScreen the transaction (transactiondata: a
     cn_tnx_record holding the fields of the fieldset cn_tnx_record, in their order; the record's fields that hold a value go as hidden
     fields, the issuing bank inside one issuing_bank) with the reason of a return (return_comments), the transaction
     type (tnxtype), the mode UNSIGNED and the button pressed (operation SUBMIT or RETURN, the bindings of
     url/module_cn.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/cn_tnx_record">
    <form id="cnform" method="post" action="{$servletPath}/screen/CreditNoteScreen" onsubmit="return cnTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="mode" value="UNSIGNED"/>
      <fieldset id="cn_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'CN_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'CN_CN_REFERENCE')"/>: <xsl:value-of select="cn_reference"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'CN_BUYER_NAME')"/>: <xsl:value-of select="buyer_name"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'CN_CN_AMT')"/>: <xsl:value-of select="cn_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="cn_amt"/></p>
        <p><label for="return_comments"><xsl:value-of select="localization:getGTPString($language, 'CN_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
          <textarea id="return_comments" name="return_comments" rows="3" cols="65"></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_SUBMIT')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="RETURN"><xsl:value-of select="localization:getGTPString($language, 'CN_BUTTON_RETURN')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function cnTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;cn_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#cn_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/cn_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
