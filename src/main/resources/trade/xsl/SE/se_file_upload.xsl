<?xml version="1.0" encoding="UTF-8"?>
<!-- A file uploaded to the bank (SecureEmailPortlet.initiateFileUploadFromScratch: STYLESHEET_SE_FILE_UPLOAD_URL): a
     secure e-mail of sub product ULOAD. The file is first uploaded to the transaction (GTPUploadScreen, its answer
     names the attachment's id; the form posts the session's token, which the upload screen checks); "Save draft" and "Send" post to SecureEmailScreen the transaction (transactiondata: an
     se_tnx_record holding the fields of the fieldset se_tnx_record, in their order; "issuing_bank/..." inside one
     issuing_bank), the attachment (attids), option ULOAD, tnxtype and operation SAVE or SUBMIT (url/module_se.xml).
     The type of the file (upload_file_type) is one of the bank's types the user may upload (upload_file_type/file_type
     of FundTransferUtils.buildFileType). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/se_tnx_record">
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
      <input type="hidden" name="file_title" value="File to the bank"/>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_FILE')"/></label><xsl:text> </xsl:text>
        <input type="file" id="file" name="file"/><xsl:text> </xsl:text>
        <button type="submit"><xsl:value-of select="localization:getGTPString($language, 'BK_UPLOAD_BUTTON')"/></button></p>
    </form>
    <iframe name="uploadframe" id="uploadframe" style="display:none" onload="bkUploaded(this)"></iframe>
    <form id="seform" method="post" action="{$servletPath}/screen/SecureEmailScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="option" value="ULOAD"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <fieldset id="se_tnx_record">
        <input type="hidden" name="tnx_type_code" value="01"/>
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|appl_date|token|applicant_abbv_name|applicant_name">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'FT_ENTITY')"/></label><xsl:text> </xsl:text>
          <input type="text" id="entity" name="entity" value="{entity}"/></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SE_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <p><label for="upload_file_type"><xsl:value-of select="localization:getGTPString($language, 'SE_ULOAD_FILE_TYPE')"/></label><xsl:text> </xsl:text>
          <select id="upload_file_type" name="upload_file_type">
            <xsl:for-each select="upload_file_type/file_type">
              <option value="{file_type_name}"><xsl:value-of select="description"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SE_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function bkUploaded(frame) {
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
