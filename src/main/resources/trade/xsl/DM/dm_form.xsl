<?xml version="1.0" encoding="UTF-8"?>
<!-- What the document folder forms (preparation under an export LC, presentation) share: the form, which posts to
     DocumentManagementScreen the folder (transactiondata: a dm_tnx_record holding the fields of the fieldset
     dm_tnx_record, in their order; its data, the export LC's values, as one text field), the transaction type (tnxtype)
     and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_dm.xml); the export LC's values; the
     folder's other fields as hidden fields. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <!-- the form around the visible fields ($fields, whose names $shown lists between spaces) -->
  <xsl:template name="dm-form">
    <xsl:param name="tnxtype"/>
    <xsl:param name="fields"/>
    <xsl:param name="shown"/>
    <form id="dmform" method="post" action="{$servletPath}/screen/DocumentManagementScreen" onsubmit="return dmTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{$tnxtype}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>
        (<xsl:value-of select="localization:getGTPString($language, 'DM_PARENT_REF_ID')"/>: <xsl:value-of select="parent_ref_id"/>)</p>
      <xsl:for-each select="data/el_data">
        <p><xsl:value-of select="localization:getGTPString($language, 'EL_LC_REF_ID')"/>: <xsl:value-of select="lc_ref_id"/>;
          <xsl:value-of select="localization:getGTPString($language, 'EL_APPLICANT_NAME')"/>: <xsl:value-of select="applicant_name"/>;
          <xsl:value-of select="localization:getGTPString($language, 'EL_AMT')"/>: <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/>;
          <xsl:value-of select="localization:getGTPString($language, 'EL_EXP_DATE')"/>: <xsl:value-of select="exp_date"/></p>
      </xsl:for-each>
      <fieldset id="dm_tnx_record">
        <input type="hidden" name="tnx_type_code" value="{$tnxtype}"/>
        <xsl:for-each select="*[not(*)][. != ''][. != 'null'][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'tnx_type_code']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:for-each select="data/*">
          <input type="hidden" name="data">
            <xsl:attribute name="value">&lt;<xsl:value-of select="local-name()"/>&gt;<xsl:for-each select="*">&lt;<xsl:value-of select="local-name()"/>&gt;<xsl:value-of select="."/>&lt;/<xsl:value-of select="local-name()"/>&gt;</xsl:for-each>&lt;/<xsl:value-of select="local-name()"/>&gt;</xsl:attribute>
          </input>
        </xsl:for-each>
        <xsl:copy-of select="$fields"/>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'DM_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="6" cols="65"><xsl:value-of select="free_format_text"/></textarea></p>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function dmTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;dm_tnx_record&gt;', fields = form.querySelectorAll('#dm_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/dm_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
