<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a file of purchase orders to upload (STYLESHEET_PO_UPLOAD_URL: initiatePOFromScratch with option
     UPLOAD): the file is uploaded first (GTPUploadScreen, as an attachment of the record's reference and transaction: its
     id goes in attids), then the form posts to PurchaseOrderScreen the record (transactiondata: a po_tnx_record holding
     the fields of the fieldset po_tnx_record: the record's fields that hold a value, the seller of the orders (a
     counterparty of the customer), the customer's reference at the bank, the currency, the issuing bank, the chosen file
     format upload_template_id, import (overwrite: an order's lines are the file's) and submit (Y: the orders are
     submitted, else saved)) with the attachment (attids), the transaction type (tnxtype) and operation UPLOAD (uploadPO,
     which reads the file in the format chosen: one order a customer reference). The formats are the customer's released
     ones and the default ones (upload_templates). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/po_tnx_record">
    <form id="pouploadform" method="post" action="{$servletPath}/screen/PurchaseOrderScreen" onsubmit="return poUploadData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <input type="hidden" name="operation" value="UPLOAD"/>
      <fieldset id="po_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains(' seller_abbv_name seller_name seller_country buyer_reference total_cur_code ', concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <p><label for="seller_abbv_name"><xsl:value-of select="localization:getGTPString($language, 'PO_UPLOAD_SELLER_ABBV_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="seller_abbv_name" name="seller_abbv_name" value="{seller_abbv_name}"/></p>
        <p><label for="seller_name"><xsl:value-of select="localization:getGTPString($language, 'PO_SELLER_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="seller_name" name="seller_name" value="{seller_name}"/></p>
        <p><label for="seller_country"><xsl:value-of select="localization:getGTPString($language, 'PO_SELLER_COUNTRY')"/></label><xsl:text> </xsl:text>
          <input type="text" id="seller_country" name="seller_country" value="{seller_country}"/></p>
        <p><label for="buyer_reference"><xsl:value-of select="localization:getGTPString($language, 'PO_BUYER_REFERENCE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="buyer_reference" name="buyer_reference" value="{buyer_reference}"/></p>
        <p><label for="total_cur_code"><xsl:value-of select="localization:getGTPString($language, 'PO_TOTAL_CUR_CODE')"/></label><xsl:text> </xsl:text>
          <input type="text" id="total_cur_code" name="total_cur_code" value="{total_cur_code}"/></p>
        <input type="hidden" name="import" value="overwrite"/>
        <p><label for="submit"><xsl:value-of select="localization:getGTPString($language, 'PO_UPLOAD_SUBMIT')"/></label><xsl:text> </xsl:text>
          <select id="submit" name="submit"><option value="Y">Y</option><option value="N">N</option></select></p>
        <p><label for="upload_template_id"><xsl:value-of select="localization:getGTPString($language, 'PO_UPLOAD_FORMAT')"/></label><xsl:text> </xsl:text>
          <select id="upload_template_id" name="upload_template_id">
            <xsl:for-each select="upload_templates/upload_template">
              <option value="{upload_template_id}"><xsl:value-of select="name"/></option>
            </xsl:for-each>
          </select></p>
      </fieldset>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'PO_UPLOAD_FILE')"/></label>
        <xsl:text> </xsl:text><input type="file" id="file"/><xsl:text> </xsl:text><span id="po_upload_message"></span></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'PO_BUTTON_UPLOAD')"/></button></p>
    </form>
    <script type="text/javascript">
      var poServlet = '<xsl:value-of select="$servletPath"/>', poUploaded = false;
      function poToken() { var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/); return link ? link[1] : ''; }
      function poRecord(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;po_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#po_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        return xml + '&lt;/po_tnx_record&gt;';
      }
      function poUploadData(form) {
        if (poUploaded) { form.elements['transactiondata'].value = poRecord(form); return true; }
        var data = new FormData(), request = new XMLHttpRequest();
        data.append('token', poToken());
        data.append('operation', 'UPLOAD');
        data.append('att_ref_id', form.elements['ref_id'].value);
        data.append('att_tnx_id', form.elements['tnx_id'].value);
        data.append('attachmentgroup', '');
        data.append('attachment_type', 'attachment');
        data.append('validation_type', '');
        data.append('file_name', '');
        data.append('file_title', 'Purchase orders');
        data.append('file', document.getElementById('file').files[0]);
        request.open('POST', poServlet + '/screen/GTPUploadScreen', true);
        request.onload = function () {
          var text = request.responseText, start = text.indexOf('&lt;textarea&gt;') + 10;
          var answer = new Function('return ' + text.substring(start, text.indexOf('&lt;/textarea&gt;')))();
          if (answer.status == 'success') {
            form.elements['attids'].value = answer.details.id;
            poUploaded = true;
            form.submit(poUploadData(form));
          } else {
            document.getElementById('po_upload_message').innerHTML = answer.details.message;
          }
        };
        request.send(data);
        return false;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
