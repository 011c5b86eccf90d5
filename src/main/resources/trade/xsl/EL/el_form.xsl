<?xml version="1.0" encoding="UTF-8"?>
<!-- What the export letter of credit forms (message, presentation) share: the form, which posts to
     ExportLetterOfCreditScreen the transaction (transactiondata: an el_tnx_record holding the fields of the fieldset
     el_tnx_record, in their order; the fields "advising_bank/abbv_name", "advising_bank/name" next to each other inside one
     advising_bank), the transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of
     url/module_el.xml); the advised LC as the bank reported it; the record's other fields as hidden fields; the message to
     the bank. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <!-- the form around the visible fields ($fields, whose names $shown lists between spaces) -->
  <xsl:template name="el-form">
    <xsl:param name="fields"/>
    <xsl:param name="shown"/>
    <form id="elform" method="post" action="{$servletPath}/screen/ExportLetterOfCreditScreen" onsubmit="return elTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'EL_REF_ID')"/>: <xsl:value-of select="ref_id"/>
        (<xsl:value-of select="localization:getGTPString($language, 'EL_LC_REF_ID')"/>: <xsl:value-of select="lc_ref_id"/>)</p>
      <p><xsl:value-of select="localization:getGTPString($language, 'EL_ISSUING_BANK')"/>: <xsl:value-of select="issuing_bank/name"/>
        <xsl:if test="issuing_bank/name != '' and issuing_bank/iso_code != ''">, </xsl:if><xsl:value-of select="issuing_bank/iso_code"/>;
        <xsl:value-of select="localization:getGTPString($language, 'EL_APPLICANT_NAME')"/>: <xsl:value-of select="applicant_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'EL_AMT')"/>: <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/>;
        <xsl:value-of select="localization:getGTPString($language, 'EL_EXP_DATE')"/>: <xsl:value-of select="exp_date"/>;
        <xsl:value-of select="localization:getGTPString($language, 'LC_EXPIRY_PLACE')"/>: <xsl:value-of select="expiry_place"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'EL_DESCRIPTION_GOODS')"/>: <xsl:value-of select="narrative_description_goods"/></p>
      <fieldset id="el_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="advising_bank/abbv_name" value="{advising_bank/abbv_name}"/>
        <input type="hidden" name="advising_bank/name" value="{advising_bank/name}"/>
        <input type="hidden" name="advising_bank/tnx_id" value="{tnx_id}"/>
        <xsl:copy-of select="$fields"/>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'EL_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function elTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;el_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#el_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/el_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
