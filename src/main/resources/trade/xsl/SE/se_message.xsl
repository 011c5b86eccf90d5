<?xml version="1.0" encoding="UTF-8"?>
<!-- A further message on a secure e-mail the bank holds (STYLESHEET_SE_MESSAGE_URL: SecureEmailPortlet.openExistingSE,
     transaction 13 on a secure e-mail that is not a plain message to the bank, e.g. a message to the helpdesk): the
     message; the secure e-mail goes as it is (its fields that hold a value, its topic and bank as hidden fields),
     posted to SecureEmailScreen as contact_help_desk.xsl posts it, with its sub product as option. Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/se_tnx_record">
    <form id="seform" method="post" action="{$servletPath}/screen/SecureEmailScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="option" value="{sub_product_code}"/>
      <input type="hidden" name="tnxtype" value="13"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="se_tnx_record">
        <input type="hidden" name="tnx_type_code" value="13"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'tnx_type_code']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/>,
          <xsl:value-of select="localization:getGTPString($language, 'SE_TOPIC')"/>: <xsl:value-of select="topic"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SE_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="8" cols="65"></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
