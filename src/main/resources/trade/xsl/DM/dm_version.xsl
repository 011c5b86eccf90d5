<?xml version="1.0" encoding="UTF-8"?>
<!-- The final versions of a folder's documents (STYLESHEET_DM_VERSION_URL, DocumentManagementPortlet.openExistingDM,
     option VERSION, tnxtype 02): the documents prepared in the folder (documents/document), each with a box to tick;
     "Submit" (option VERSION, operation VERSION: versionDocuments) posts the folder (transactiondata: a dm_tnx_record with
     the folder's fields of the fieldset dm_tnx_record and its documents, each with the fields of its fieldset
     dm_document_<document_id> and, when ticked, versionned Y) and tnxtype. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/>: <xsl:value-of select="cust_ref_id"/>)</p>
    <form id="dmform" method="post" action="{$servletPath}/screen/DocumentManagementScreen" onsubmit="return dmVersionData(this)">
      <input type="hidden" name="option" value="VERSION"/>
      <input type="hidden" name="tnxtype" value="02"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="dm_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][. != 'null'][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
      </fieldset>
      <table id="dm_version_documents">
        <tr><th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSIONNED')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_TITLE')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSION')"/></th></tr>
        <xsl:for-each select="documents/document">
          <tr><td><input type="checkbox" name="versionned" value="{document_id}"/></td>
            <td><xsl:value-of select="title"/></td><td><xsl:value-of select="version"/></td></tr>
        </xsl:for-each>
      </table>
      <xsl:for-each select="documents/document">
        <fieldset id="dm_document_{document_id}">
          <xsl:for-each select="*[not(*)][. != ''][. != 'null']">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:for-each>
        </fieldset>
      </xsl:for-each>
      <p><button type="submit" name="operation" value="VERSION"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function dmVersionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function fields(selector) {
          var xml = '', list = form.querySelectorAll(selector);
          for (var i = 0; i &lt; list.length; i++) { xml += '&lt;' + list[i].name + '&gt;' + esc(list[i].value) + '&lt;/' + list[i].name + '&gt;'; }
          return xml;
        }
        var xml = '&lt;dm_tnx_record&gt;' + fields('#dm_tnx_record [name]') + '&lt;documents&gt;';
        var documents = form.querySelectorAll('fieldset[id^=dm_document_]'), ticked = form.querySelectorAll('[name=versionned]');
        for (var i = 0; i &lt; documents.length; i++) {
          xml += '&lt;document&gt;' + fields('#' + documents[i].id + ' [name]');
          for (var j = 0; j &lt; ticked.length; j++) {
            if (ticked[j].checked &amp;&amp; documents[i].id == 'dm_document_' + ticked[j].value) { xml += '&lt;versionned&gt;Y&lt;/versionned&gt;'; }
          }
          xml += '&lt;/document&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/documents&gt;&lt;/dm_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
