<?xml version="1.0" encoding="UTF-8"?>
<!-- The customer's answer to the bank on an import collection it presents (the path ProductPortlet.openExisting gives a
     transaction 13 of ImportCollectionScreen): the acceptance (sub type 08) or the refusal (09) of the collection and a
     message (free format text). The collection goes as it is (its fields that hold a value, its narratives and its
     presenting bank as hidden fields); the form posts to ImportCollectionScreen the transaction (transactiondata: an
     ic_tnx_record holding the fields of the fieldset ic_tnx_record), the transaction type (tnxtype) and the button
     pressed (operation SAVE or SUBMIT, the bindings of url/module_ic.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/ic_tnx_record">
    <form id="icform" method="post" action="{$servletPath}/screen/ImportCollectionScreen" onsubmit="return icTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ic_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'sub_tnx_type_code']
            | *[starts-with(local-name(), 'narrative_')][not(*)][. != '']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="presenting_bank/abbv_name" value="{presenting_bank/abbv_name}"/>
        <input type="hidden" name="presenting_bank/name" value="{presenting_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'IC_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'IC_DRAWER_NAME')"/>: <xsl:value-of select="drawer_name"/>,
          <xsl:value-of select="ic_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="ic_amt"/></p>
        <p><label for="sub_tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'IC_RESPONSE')"/></label><xsl:text> </xsl:text>
          <select id="sub_tnx_type_code" name="sub_tnx_type_code">
            <option value="08"><xsl:value-of select="localization:getGTPString($language, 'N003_08')"/></option>
            <option value="09"><xsl:value-of select="localization:getGTPString($language, 'N003_09')"/></option>
          </select></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'IC_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function icTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ic_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ic_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ic_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
