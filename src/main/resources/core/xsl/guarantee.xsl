<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a guarantee template (BankSystemFeaturesPortlet.addGuarantee, modifyGuarantee: a guarantee) and, through
     sblc.xsl, of a standby LC template (addStandbyLC, modifyStandbyLC: a standbyLC): it posts the template as
     transactiondata (the same root, of company_id, name_, description, type_code, text_type_code, the text as
     bg_document or si_document, activated, standard, auto_specimen_name, specimen_name, document_id and a customer of
     abbv_name and entity per customer row) with operation SAVE_FEATURES and, for a template that exists, featureid.
     Parameters: servletPath, language, nextscreen, option, operation, token. -->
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
  <xsl:template match="/guarantee | /standbyLC">
    <xsl:variable name="text"><xsl:choose><xsl:when test="name() = 'guarantee'">bg_document</xsl:when><xsl:otherwise>si_document</xsl:otherwise></xsl:choose></xsl:variable>
    <form id="templateform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return templateTransactionData(this, '{name()}')">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <xsl:if test="$operation = 'MODIFY_FEATURES'">
        <input type="hidden" name="featureid" value="{name_}"/>
      </xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="template">
        <p><input type="hidden" name="company_id" value="{company_id}"/>
          <xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_NAME')"/>
          <xsl:text> </xsl:text><input type="text" name="name_" value="{name_}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'TEMPLATE_DESCRIPTION')"/>
          <xsl:text> </xsl:text><input type="text" name="description" value="{description}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_TYPE')"/><xsl:text> </xsl:text>
          <select name="type_code">
            <xsl:for-each select="prod_type_code/product_type_details">
              <option value="{product_type_code}">
                <xsl:if test="product_type_code = /*/type_code"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
                <xsl:value-of select="product_type_description"/>
              </option>
            </xsl:for-each>
          </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_TEXT_TYPE')"/>
          <xsl:text> </xsl:text><input type="text" name="text_type_code" value="{text_type_code}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_TEXT')"/>
          <xsl:text> </xsl:text><textarea name="{$text}" rows="8" cols="80"><xsl:value-of select="*[name() = $text]"/></textarea></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_ACTIVATED')"/>
          <xsl:text> </xsl:text><input type="text" name="activated" value="{activated}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_STANDARD')"/>
          <xsl:text> </xsl:text><input type="text" name="standard" value="{standard}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_STYLESHEET')"/>
          <xsl:text> </xsl:text><input type="text" name="auto_specimen_name" value="{auto_specimen_name}"/>
          <input type="hidden" name="specimen_name" value="{specimen_name}"/><input type="hidden" name="document_id" value="{document_id}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_CUSTOMERS')"/></p>
        <xsl:for-each select="customers/customer">
          <p class="customer"><input type="text" name="abbv_name" value="{abbv_name}"/><input type="text" name="entity" value="{entity}"/></p>
        </xsl:for-each>
        <p class="customer"><input type="text" name="abbv_name" value=""/><input type="text" name="entity" value=""/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function templateTransactionData(form, root) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function fields(node) {
          var xml = '', inputs = node.querySelectorAll('input, select, textarea');
          for (var i = 0; i &lt; inputs.length; i++) { xml += '&lt;' + inputs[i].name + '&gt;' + esc(inputs[i].value) + '&lt;/' + inputs[i].name + '&gt;'; }
          return xml;
        }
        var xml = '&lt;' + root + '&gt;', rows = document.querySelectorAll('#template &gt; p');
        for (var i = 0; i &lt; rows.length; i++) {
          var group = rows[i].className;
          xml += group ? '&lt;' + group + '&gt;' + fields(rows[i]) + '&lt;/' + group + '&gt;' : fields(rows[i]);
        }
        form.elements['transactiondata'].value = xml + '&lt;/' + root + '&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
