<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an invoice file to upload (STYLESHEET_IN_UPLOAD_URL: initiateINFromScratch with option UPLOAD): the
     file is uploaded first (GTPUploadScreen, as an attachment of the record's reference and transaction: its id goes in
     attids), then the form posts to InvoiceScreen the record (transactiondata: a in_tnx_record holding the fields of
     the fieldset in_tnx_record: the record's fields that hold a value, the seller's bank, the chosen file format
     upload_template_id, submit Y or N and import) with the attachment (attids), the transaction type (tnxtype) and
     operation UPLOAD (uploadIN: ISOInvoiceService reads each invoice of the file, its lines grouped by cust_ref_id, in
     the format chosen). The formats are the customer's released ones (upload_templates). Parameters: servletPath,
     language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <!-- the operation the form posts: UPLOAD, or UPLOAD_SIMPLE in in_upload_simplified.xsl, which imports this form -->
  <xsl:param name="operation" select="'UPLOAD'"/>
  <!-- the screen the form posts to: InvoicePayableScreen in ip_upload.xsl, which imports this form for an ip_tnx_record -->
  <xsl:param name="uploadScreen" select="'InvoiceScreen'"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/in_tnx_record | /ip_tnx_record">
    <form id="inuploadform" method="post" action="{$servletPath}/screen/{$uploadScreen}" onsubmit="return inUploadData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <input type="hidden" name="operation" value="{$operation}"/>
      <fieldset id="{local-name()}">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'IN_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="upload_template_id"><xsl:value-of select="localization:getGTPString($language, 'IN_UPLOAD_FORMAT')"/></label><xsl:text> </xsl:text>
          <select id="upload_template_id" name="upload_template_id">
            <xsl:for-each select="upload_templates/upload_template">
              <option value="{upload_template_id}"><xsl:value-of select="name"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="submit"><xsl:value-of select="localization:getGTPString($language, 'IN_UPLOAD_SUBMIT')"/></label><xsl:text> </xsl:text>
          <select id="submit" name="submit"><option value="Y">Y</option><option value="N">N</option></select></p>
        <input type="hidden" name="import" value="append"/>
      </fieldset>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'IN_UPLOAD_FILE')"/></label>
        <xsl:text> </xsl:text><input type="file" id="file"/><xsl:text> </xsl:text><span id="in_upload_message"></span></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'IN_BUTTON_UPLOAD')"/></button></p>
    </form>
    <script type="text/javascript">
      var inServlet = '<xsl:value-of select="$servletPath"/>', inRecordName = '<xsl:value-of select="local-name()"/>', inUploaded = false;
      function inToken() { var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/); return link ? link[1] : ''; }
      function inRecord(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;' + inRecordName + '&gt;', parent = null, fields = form.querySelectorAll('#' + inRecordName + ' [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        return xml + '&lt;/' + inRecordName + '&gt;';
      }
      function inUploadData(form) {
        if (inUploaded) { form.elements['transactiondata'].value = inRecord(form); return true; }
        var data = new FormData(), request = new XMLHttpRequest();
        data.append('token', inToken());
        data.append('operation', 'UPLOAD');
        data.append('att_ref_id', form.elements['ref_id'].value);
        data.append('att_tnx_id', form.elements['tnx_id'].value);
        data.append('attachmentgroup', '');
        data.append('attachment_type', 'attachment');
        data.append('validation_type', '');
        data.append('file_name', '');
        data.append('file_title', 'Invoices');
        data.append('file', document.getElementById('file').files[0]);
        request.open('POST', inServlet + '/screen/GTPUploadScreen', true);
        request.onload = function () {
          var text = request.responseText, start = text.indexOf('&lt;textarea&gt;') + 10;
          var answer = new Function('return ' + text.substring(start, text.indexOf('&lt;/textarea&gt;')))();
          if (answer.status == 'success') {
            form.elements['attids'].value = answer.details.id;
            inUploaded = true;
            HTMLFormElement.prototype.submit.call(form, inUploadData(form));
          } else {
            document.getElementById('in_upload_message').innerHTML = answer.details.message;
          }
        };
        request.send(data);
        return false;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
