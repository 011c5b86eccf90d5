<?xml version="1.0" encoding="UTF-8"?>
<!-- The purge of a folder's final versions (STYLESHEET_DM_PURGE_DOCUMENTS_URL, DocumentManagementPortlet.openExistingDM,
     tnxtype 17): the final versions of the folder (versionned_documents/document), each with a box to tick; "Submit"
     (operation PURGE: purgeDocuments) posts the folder (transactiondata: a dm_tnx_record with the folder's fields of the
     fieldset dm_tnx_record and its final versions, each with the fields of its fieldset dm_versionned_<document_id>
     and, when ticked, deleted Y) and tnxtype. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/>: <xsl:value-of select="cust_ref_id"/>)</p>
    <form id="dmform" method="post" action="{$servletPath}/screen/DocumentManagementScreen" onsubmit="return dmPurgeData(this)">
      <input type="hidden" name="tnxtype" value="17"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="dm_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][. != 'null'][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
      </fieldset>
      <table id="dm_purge_documents">
        <tr><th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_DELETED')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_TITLE')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'DM_DOCUMENT_VERSION')"/></th></tr>
        <xsl:for-each select="versionned_documents/document">
          <tr><td><input type="checkbox" name="deleted" value="{document_id}"/></td>
            <td><xsl:value-of select="title"/></td><td><xsl:value-of select="version"/></td></tr>
        </xsl:for-each>
      </table>
      <xsl:for-each select="versionned_documents/document">
        <fieldset id="dm_versionned_{document_id}">
          <xsl:for-each select="*[not(*)][. != ''][. != 'null']">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:for-each>
        </fieldset>
      </xsl:for-each>
      <p><button type="submit" name="operation" value="PURGE"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function dmPurgeData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function fields(selector) {
          var xml = '', list = form.querySelectorAll(selector);
          for (var i = 0; i &lt; list.length; i++) { xml += '&lt;' + list[i].name + '&gt;' + esc(list[i].value) + '&lt;/' + list[i].name + '&gt;'; }
          return xml;
        }
        var xml = '&lt;dm_tnx_record&gt;' + fields('#dm_tnx_record [name]') + '&lt;versionned_documents&gt;';
        var documents = form.querySelectorAll('fieldset[id^=dm_versionned_]'), ticked = form.querySelectorAll('[name=deleted]');
        for (var i = 0; i &lt; documents.length; i++) {
          xml += '&lt;document&gt;' + fields('#' + documents[i].id + ' [name]');
          for (var j = 0; j &lt; ticked.length; j++) {
            if (ticked[j].checked &amp;&amp; documents[i].id == 'dm_versionned_' + ticked[j].value) { xml += '&lt;deleted&gt;Y&lt;/deleted&gt;'; }
          }
          xml += '&lt;/document&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/versionned_documents&gt;&lt;/dm_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
