<?xml version="1.0" encoding="UTF-8"?>
<!-- A message to the bank on a letter of indemnity (STYLESHEET_LI_MESSAGE_URL, the transaction 13 that ProductPortlet.openExisting
     opens on it): its free format text; the letter goes as it is (its fields that hold a value and its issuing bank as
     hidden fields). The form posts to LetterOfIndemnityScreen the transaction (transactiondata: a li_tnx_record holding the fields
     of the fieldset li_tnx_record), the transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT,
     the bindings of url/module_li.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/li_tnx_record">
    <form id="liform" method="post" action="{$servletPath}/screen/LetterOfIndemnityScreen" onsubmit="return liTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'LI_REF_ID')"/>: <xsl:value-of select="ref_id"/>;
        <xsl:value-of select="localization:getGTPString($language, 'LI_BENEFICIARY_NAME')"/>: <xsl:value-of select="beneficiary_name"/>;
        <xsl:value-of select="li_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="li_amt"/></p>
      <fieldset id="li_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'EC_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function liTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;li_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#li_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/li_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
