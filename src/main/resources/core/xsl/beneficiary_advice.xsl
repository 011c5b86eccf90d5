<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a beneficiary advice template (BSFBeneficiaryAdvicesPortlet.addBeneficiaryAdvice, modifyBeneficiaryAdvice:
     beneficiary_advice with templateId, description, all_entities, its columns and, for some customers only, its
     customers): it posts the template as transactiondata (a beneficiary_advice of templateId, description, all_entities,
     a column of label, type, alignment and width per column row, a customer of abbv_name and entity per customer row)
     with operation SAVE_FEATURES and, for a template that exists, featureid. Parameters: servletPath, language,
     nextscreen, option, operation, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="token"/>
  <xsl:template match="/beneficiary_advice">
    <form id="adviceform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return adviceTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <xsl:if test="$operation = 'MODIFY_FEATURES'">
        <input type="hidden" name="featureid" value="{templateId}"/>
      </xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="beneficiary_advice">
        <p><label for="templateId"><xsl:value-of select="localization:getGTPString($language, 'TEMPLATE_ID')"/></label>
          <xsl:text> </xsl:text><input type="text" id="templateId" name="templateId" value="{templateId}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'TEMPLATE_DESCRIPTION')"/></label>
          <xsl:text> </xsl:text><input type="text" id="description" name="description" value="{description}"/></p>
        <p><label for="all_entities"><xsl:value-of select="localization:getGTPString($language, 'XSL_BENE_ADVICE_ALL_CUSTOMERS')"/></label>
          <xsl:text> </xsl:text><input type="text" id="all_entities" name="all_entities" value="{all_entities}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_BENE_ADVICE_COLUMNS')"/></p>
        <xsl:for-each select="columns/column">
          <xsl:call-template name="column"><xsl:with-param name="column" select="."/></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="column"/>
        <xsl:call-template name="column"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'ASSOCIATED_CUSTOMERS')"/></p>
        <xsl:for-each select="customers/customer">
          <p class="customer"><input type="text" name="abbv_name" value="{abbv_name}"/><input type="text" name="entity" value="{entity}"/></p>
        </xsl:for-each>
        <p class="customer"><input type="text" name="abbv_name" value=""/><input type="text" name="entity" value=""/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BENE_ADVICE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function adviceTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function fields(node) {
          var xml = '', inputs = node.querySelectorAll('input');
          for (var i = 0; i &lt; inputs.length; i++) { xml += '&lt;' + inputs[i].name + '&gt;' + esc(inputs[i].value) + '&lt;/' + inputs[i].name + '&gt;'; }
          return xml;
        }
        var xml = '&lt;beneficiary_advice&gt;', rows = document.querySelectorAll('#beneficiary_advice &gt; p');
        for (var i = 0; i &lt; rows.length; i++) {
          var group = rows[i].className;
          xml += group ? '&lt;' + group + '&gt;' + fields(rows[i]) + '&lt;/' + group + '&gt;' : fields(rows[i]);
        }
        form.elements['transactiondata'].value = xml + '&lt;/beneficiary_advice&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <!-- a column: its label, type (01 amount with decimals ... 06 letters), alignment and width -->
  <xsl:template name="column">
    <xsl:param name="column" select="/.."/>
    <p class="column">
      <input type="text" name="label" value="{$column/label}"/>
      <input type="text" name="type" value="{$column/type}"/>
      <input type="text" name="alignment" value="{$column/alignment}"/>
      <input type="text" name="width" value="{$column/width}"/>
    </p>
  </xsl:template>
</xsl:stylesheet>
