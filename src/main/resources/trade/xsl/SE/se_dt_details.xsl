<?xml version="1.0" encoding="UTF-8"?>
<!-- The loan document tracking form (SecureEmailPortlet.initiateDTFromScratch: STYLESHEET_SE_DT_DETAILS_URL, sub product
     DT): the answer of the borrower (applicant_reference) to a document the loan system tracks (doc_track_id), sent to
     the borrower's bank (issuing_bank). It posts to SecureEmailScreen the transaction (transactiondata: an se_tnx_record
     of the fields of the fieldset se_tnx_record, in their order, "issuing_bank/..." inside one issuing_bank), the sub
     product (option DT), the document (doc_track_id), the transaction type (tnxtype) and the button (operation SAVE,
     url/module_se.xml), the file first uploaded to the transaction (GTPUploadScreen with the page's token, its answer giving the attachment's id:
     attids). The record's other fields that hold a value go as hidden fields.
     Parameters: servletPath, language, doc_track_id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="doc_track_id"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' tnx_type_code doc_track_id free_format_text '"/>

  <xsl:template match="/se_tnx_record">
    <xsl:variable name="document" select="concat(doc_track_id, substring($doc_track_id, 1 div not(doc_track_id != '')))"/>
    <form id="uploadform" method="post" enctype="multipart/form-data" action="{$servletPath}/screen/GTPUploadScreen" target="uploadframe"
        onsubmit="var t = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/); this.elements['token'].value = t ? t[1] : ''; return true;">
      <input type="hidden" name="token" value=""/>
      <input type="hidden" name="operation" value="UPLOAD"/>
      <input type="hidden" name="att_ref_id" value="{ref_id}"/>
      <input type="hidden" name="att_tnx_id" value="{tnx_id}"/>
      <input type="hidden" name="attachmentgroup" value=""/>
      <input type="hidden" name="attachment_type" value="attachment"/>
      <input type="hidden" name="validation_type" value=""/>
      <input type="hidden" name="file_name" value=""/>
      <input type="hidden" name="file_title" value="{concat(doc_track_id, $doc_track_id)}"/>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_FILE')"/></label><xsl:text> </xsl:text>
        <input type="file" id="file" name="file"/><xsl:text> </xsl:text>
        <button type="submit"><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_BUTTON')"/></button></p>
    </form>
    <iframe name="uploadframe" id="uploadframe" style="display:none" onload="dtUploaded(this)"></iframe>
    <form id="seform" method="post" action="{$servletPath}/screen/SecureEmailScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="option" value="DT"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="doc_track_id" value="{$document}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <fieldset id="se_tnx_record">
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'DOCUMENT_ID')"/>: <xsl:value-of select="$document"/>
          <input type="hidden" name="doc_track_id" value="{$document}"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_BANK')"/>: <xsl:value-of select="issuing_bank/name"/></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SE_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="8" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function dtUploaded(frame) {
        var text = frame.contentDocument ? frame.contentDocument.body.textContent : '', id = /id:'([0-9]+)'/.exec(text);
        if (id) { document.getElementById('seform').elements['attids'].value = id[1]; }
      }
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
