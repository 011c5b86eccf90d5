<?xml version="1.0" encoding="UTF-8"?>
<!-- A claim under a guarantee received by the customer (STYLESHEET_BR_MESSAGE_CLAIM_URL, the transaction 13 that
     ProductPortlet.openExisting opens on the guarantee): the amount claimed (tnx_amt, in the guarantee's currency) and
     the claim's statement (free format text); the guarantee goes as it is (its fields that hold a value and its issuing
     and advising banks as hidden fields). The form posts to the screen that shows it (GuaranteeReceivedScreen, or
     ReceivedUndertakingScreen with swift.version 2019) the transaction (transactiondata: a
     br_tnx_record holding the fields of the fieldset br_tnx_record), the transaction type (tnxtype) and the button
     pressed (operation SAVE or SUBMIT, the bindings of url/module_br.xml or module_ru.xml). Parameters: servletPath, language, rundata. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:turbine="xalan://org.apache.turbine.util.RunData"
    exclude-result-prefixes="localization turbine">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="rundata"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/br_tnx_record">
    <form id="brform" method="post" action="{$servletPath}/screen/{turbine:getScreen($rundata)}" onsubmit="return brTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'BR_REF_ID')"/>: <xsl:value-of select="ref_id"/>
        (<xsl:value-of select="localization:getGTPString($language, 'BR_BO_REF_ID')"/>: <xsl:value-of select="bo_ref_id"/>)</p>
      <p><xsl:value-of select="localization:getGTPString($language, 'BR_APPLICANT_NAME')"/>: <xsl:value-of select="applicant_name"/>;
        <xsl:value-of select="localization:getGTPString($language, 'BR_BG_AMT')"/>: <xsl:value-of select="bg_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="bg_amt"/></p>
      <fieldset id="br_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'tnx_amt'][local-name() != 'tnx_cur_code']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_cur_code" value="{bg_cur_code}"/>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="advising_bank/abbv_name" value="{advising_bank/abbv_name}"/>
        <input type="hidden" name="advising_bank/name" value="{advising_bank/name}"/>
        <p><label for="tnx_amt"><xsl:value-of select="localization:getGTPString($language, 'BR_CLAIM_AMT')"/></label><xsl:text> </xsl:text>
          <input type="text" id="tnx_amt" name="tnx_amt" value=""/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'BR_CLAIM_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function brTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;br_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#br_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/br_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
