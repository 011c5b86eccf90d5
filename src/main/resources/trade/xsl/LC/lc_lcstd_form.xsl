<?xml version="1.0" encoding="UTF-8"?>
<!-- What the import letter of credit forms (create, amend, message) share: the form, which posts to LetterOfCreditScreen
     the transaction (transactiondata: an lc_tnx_record holding the fields of the fieldset lc_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other as abbv_name and name inside one issuing_bank), the transaction type (tnxtype) and the button pressed
     (operation SAVE or SUBMIT, the bindings of url/module_lc.xml); the hidden fields that carry the record's keys and
     defaults; a text field. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <!-- the form around the visible fields ($fields), with the record's keys and the buttons -->
  <xsl:template name="lc-form">
    <xsl:param name="fields"/>
    <form id="lcform" method="post" action="{$servletPath}/screen/LetterOfCreditScreen" onsubmit="return lcTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="lc_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|entity[. != '']|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|irv_flag|ntrf_flag|stnd_by_lc_flag|lc_release_flag|open_chrg_brn_by_code|corr_chrg_brn_by_code|amd_no|amd_date|prod_stat_code">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:copy-of select="$fields"/>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <script type="text/javascript">
      function lcTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;lc_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#lc_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/lc_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="lc-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
