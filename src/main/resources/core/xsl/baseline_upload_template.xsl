<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an upload template of the baseline products (STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL,
     BaselineUploadTemplatePortlet: new, change, copy; invoices, invoices payable): as the credit notes' form
     (cn_upload_template.xsl), it posts to the screen (parameter screen) the template (transactiondata: an upload_template
     with its id, name, description, executable flag, product code and definition) with operation UPLOAD_TEMPLATE_SAVE,
     the product (productcode: saveTemplate gives the invoices' formats the invoice type ISO) and the security token of
     the user (token). The definition: the separator of the columns and the columns in the order of the file, each a
     field name read as text (type S) at its position (start). Parameters: servletPath, language, screen, productcode,
     token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="screen"/>
  <xsl:param name="productcode"/>
  <xsl:param name="token"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/upload_template">
    <form id="uploadtemplateform" method="post" action="{$servletPath}/screen/{$screen}" onsubmit="return uploadTemplateData(this)">
      <input type="hidden" name="operation" value="UPLOAD_TEMPLATE_SAVE"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="productcode" value="{$productcode}"/>
      <fieldset id="upload_template">
        <input type="hidden" name="upload_template_id" value="{upload_template_id}"/>
        <input type="hidden" name="product_code" value="{$productcode}"/>
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'FILE_FORMAT_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="name" name="name" value="{name}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'FILE_FORMAT_DESCRIPTION')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" value="{description}"/></p>
        <p><label for="executable"><xsl:value-of select="localization:getGTPString($language, 'FILE_FORMAT_RELEASED_FLAG')"/></label><xsl:text> </xsl:text>
          <select id="executable" name="executable">
            <option value="Y"><xsl:if test="executable = 'Y'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'N034_Y')"/></option>
            <option value="N"><xsl:if test="executable != 'Y'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'N034_N')"/></option>
          </select></p>
        <p><label for="delimiter"><xsl:value-of select="localization:getGTPString($language, 'FILE_FORMAT_DELIMITER')"/></label><xsl:text> </xsl:text>
          <input type="text" id="delimiter" value="{definition//delimiter}"/></p>
        <p><label for="columns"><xsl:value-of select="localization:getGTPString($language, 'FILE_FORMAT_COLUMNS')"/></label><xsl:text> </xsl:text>
          <textarea id="columns" rows="10" cols="40"><xsl:for-each select="definition//column"><xsl:value-of select="name"/><xsl:text>&#10;</xsl:text></xsl:for-each></textarea></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'FEATURES_ACTION_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function uploadTemplateData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;upload_template&gt;', fields = form.querySelectorAll('#upload_template [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        var definition = '&lt;definition&gt;&lt;delimiter type="delimited"&gt;' + esc(form.querySelector('#delimiter').value) + '&lt;/delimiter&gt;';
        var names = form.querySelector('#columns').value.split(/\s+/).filter(function (n) { return n != ''; });
        for (var j = 0; j &lt; names.length; j++) {
          definition += '&lt;column&gt;&lt;name&gt;' + esc(names[j]) + '&lt;/name&gt;&lt;type&gt;S&lt;/type&gt;&lt;start&gt;' + (j + 1) + '&lt;/start&gt;&lt;length&gt;0&lt;/length&gt;&lt;/column&gt;';
        }
        form.elements['transactiondata'].value = xml + definition + '&lt;/definition&gt;&lt;/upload_template&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
