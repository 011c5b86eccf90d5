<?xml version="1.0" encoding="UTF-8"?>
<!-- A document of a document folder (P049 DATA_2 and DATA_4 of its type, code and format: DocumentManagementPortlet
     .editDocument, option OPEN, operation OPEN): its title, description and text, to amend. The form posts to
     DocumentManagementScreen the document (transactiondata: a document record with the fields of the fieldset
     dm_document, which P049 DATA_3, dm_document_save.xsl, reads), its code, format and type and the operation
     SAVE_DOCUMENT (saveDocument). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:document="xalan://com.oblatro.portal.product.dm.common.MasterDocumentInstance"
    exclude-result-prefixes="localization document">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/document">
    <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>;
      <xsl:value-of select="document:getName(string(code), $language)"/>, <xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSION')"/><xsl:text> </xsl:text><xsl:value-of select="version"/></p>
    <form id="dmdocumentform" method="post" action="{$servletPath}/screen/DocumentManagementScreen" onsubmit="return dmDocument(this)">
      <input type="hidden" name="referenceid" value="{ref_id}"/>
      <input type="hidden" name="code" value="{code}"/>
      <input type="hidden" name="format" value="{format}"/>
      <input type="hidden" name="type" value="{type}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="dm_document">
        <xsl:for-each select="*[not(*)][. != ''][. != 'null'][not(self::title or self::description or self::note)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="title"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_TITLE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="title" name="title" value="{title}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_DESCRIPTION')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" size="65" value="{description}"/></p>
        <p><label for="note"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_NOTE')"/></label><xsl:text> </xsl:text>
          <textarea id="note" name="note" rows="8" cols="65"><xsl:value-of select="note"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SAVE_DOCUMENT"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function dmDocument(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;document&gt;', fields = form.querySelectorAll('#dm_document [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/document&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
