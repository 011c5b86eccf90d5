<?xml version="1.0" encoding="UTF-8"?>
<!-- A document folder with its documents (STYLESHEET_DM_OPEN_URL, DocumentManagementPortlet.openExistingDM, option
     EXISTING, tnxtype 02): the documents prepared in it (documents/document), each title opening the document
     (option OPEN, operation OPEN: editDocument), the link to their final versions (option VERSION: dm_version.xsl), the
     final versions (versionned_documents/document), and the form that adds a document (option NEW, operation ADD_DOCUMENT:
     addDocument). The form posts the folder (transactiondata: a dm_tnx_record with the folder's fields of the fieldset
     dm_tnx_record, the documents already in it by their document_id and the new one, without document_id: its type
     and format (one of potential_documents), title and description), referenceid and tnxtype. Parameters: servletPath,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:document="xalan://com.oblatro.portal.product.dm.common.MasterDocumentInstance"
    exclude-result-prefixes="localization document">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="localization:getGTPString($language, 'DM_PARENT_REF_ID')"/>: <xsl:value-of select="parent_ref_id"/>;
      <xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/>: <xsl:value-of select="cust_ref_id"/>)</p>
    <table id="dm_documents">
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_TITLE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_CODE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSION')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_DESCRIPTION')"/></th></tr>
      <xsl:for-each select="documents/document">
        <tr><td><a href="{$servletPath}/screen/DocumentManagementScreen?option=OPEN&amp;operation=OPEN&amp;referenceid={ref_id}&amp;document_tnx_id={tnx_id}&amp;document_id={document_id}"><xsl:value-of select="title"/></a></td>
          <td><xsl:value-of select="document:getName(string(code), $language)"/></td>
          <td><xsl:value-of select="version"/></td>
          <td><xsl:value-of select="description"/></td></tr>
      </xsl:for-each>
    </table>
    <p><a href="{$servletPath}/screen/DocumentManagementScreen?option=VERSION&amp;tnxtype=02&amp;referenceid={ref_id}"><xsl:value-of select="localization:getGTPString($language, 'DM_VERSION_URL')"/></a></p>
    <table id="dm_final_documents">
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'DM_FINAL_DOCUMENTS')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_CODE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSION')"/></th></tr>
      <xsl:for-each select="versionned_documents/document">
        <tr><td><xsl:value-of select="title"/></td><td><xsl:value-of select="document:getName(string(code), $language)"/></td>
          <td><xsl:value-of select="version"/></td></tr>
      </xsl:for-each>
    </table>
    <form id="dmform" method="post" action="{$servletPath}/screen/DocumentManagementScreen" onsubmit="return dmDocumentData(this)">
      <input type="hidden" name="option" value="NEW"/>
      <input type="hidden" name="tnxtype" value="02"/>
      <input type="hidden" name="referenceid" value="{ref_id}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="dm_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][. != 'null'][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
      </fieldset>
      <fieldset id="dm_documents_in_folder">
        <xsl:for-each select="documents/document">
          <input type="hidden" name="document_id" value="{document_id}"/>
        </xsl:for-each>
      </fieldset>
      <fieldset id="dm_document">
        <p><label for="code"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="code" name="code">
            <xsl:for-each select="potential_documents/document">
              <option value="{code}/{format}"><xsl:value-of select="document:getName(string(code), $language)"/> (<xsl:value-of select="format"/>)</option>
            </xsl:for-each>
          </select></p>
        <p><label for="title"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_TITLE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="title" name="title"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_DESCRIPTION')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" size="65"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="ADD_DOCUMENT"><xsl:value-of select="localization:getGTPString($language, 'DM_BUTTON_ADD_DOCUMENT')"/></button></p>
    </form>
    <script type="text/javascript">
      function dmDocumentData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function el(name, value) { return '&lt;' + name + '&gt;' + esc(value) + '&lt;/' + name + '&gt;'; }
        var xml = '&lt;dm_tnx_record&gt;', fields = form.querySelectorAll('#dm_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) { xml += el(fields[i].name, fields[i].value); }
        xml += '&lt;documents&gt;';
        var ids = form.querySelectorAll('#dm_documents_in_folder [name]');
        for (var j = 0; j &lt; ids.length; j++) { xml += '&lt;document&gt;' + el('document_id', ids[j].value) + '&lt;/document&gt;'; }
        var type = form.elements['code'].value.split('/');
        xml += '&lt;document&gt;' + el('code', type[0]) + el('format', type[1]) + el('title', form.elements['title'].value)
          + el('description', form.elements['description'].value) + '&lt;/document&gt;&lt;/documents&gt;';
        form.elements['transactiondata'].value = xml + '&lt;/dm_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
