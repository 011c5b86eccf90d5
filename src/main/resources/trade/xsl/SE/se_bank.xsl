<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's answer to a customer's secure e-mail (STYLESHEET_SE_BANK_URL, TradeAdminPortlet.createReportingFromPending):
     the customer's message as read (the record's fields and banks carried as they are), and what the bank answers: the
     status reported (prod_stat_code, N005), its text (bo_comment), the account it is about (act_no, checked by
     submitTransaction against the customer's accounts; empty: none) and the files attached (uploaded to GTPUploadScreen
     under the record's reference and transaction; attids posts their ids, separated by |). The form posts to
     TradeAdminScreen the record (transactiondata), the product code and the transaction type, with operation SUBMIT
     (url/module_tradeadmin.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/se_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="applicant_name"/>, <xsl:value-of select="topic"/>)</p>
    <p><xsl:value-of select="free_format_text/text"/></p>
    <form id="seform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <fieldset id="se_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_comment or self::act_no or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="free_format_text" value="{free_format_text/text}"/>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <option value="07"><xsl:value-of select="localization:getDecode($language, 'N005', '07')"/></option>
            <option value="04"><xsl:value-of select="localization:getDecode($language, 'N005', '04')"/></option>
            <option value="01"><xsl:value-of select="localization:getDecode($language, 'N005', '01')"/></option>
          </select></p>
        <p><label for="bo_comment"><xsl:value-of select="localization:getGTPString($language, 'SE_BO_COMMENT')"/></label><xsl:text> </xsl:text>
          <textarea id="bo_comment" name="bo_comment" rows="8" cols="65"><xsl:value-of select="bo_comment/text"/></textarea></p>
        <p><label for="act_no"><xsl:value-of select="localization:getGTPString($language, 'SE_ACT_NO')"/></label><xsl:text> </xsl:text>
          <input type="text" id="act_no" name="act_no" value="{applicant_act_no}"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <fieldset id="se_attachments">
      <legend><xsl:value-of select="localization:getGTPString($language, 'LC_ATTACHMENTS')"/></legend>
      <ul id="se_attachment_list"></ul>
      <p><label for="file_title"><xsl:value-of select="localization:getGTPString($language, 'LC_ATTACHMENT_TITLE')"/></label>
        <xsl:text> </xsl:text><input type="text" id="file_title"/><xsl:text> </xsl:text><input type="file" id="file"/>
        <xsl:text> </xsl:text><button type="button" onclick="seUpload()"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_UPLOAD')"/></button></p>
      <p id="se_attachment_message"></p>
    </fieldset>
    <script type="text/javascript">
      var seServlet = '<xsl:value-of select="$servletPath"/>';
      function seUpload() {
        var form = document.forms['seform'], data = new FormData(), request = new XMLHttpRequest();
        var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
        data.append('token', link ? link[1] : '');
        data.append('operation', 'UPLOAD');
        data.append('att_ref_id', form.elements['ref_id'].value);
        data.append('att_tnx_id', form.elements['tnx_id'].value);
        data.append('attachmentgroup', '');
        data.append('attachment_type', 'attachment');
        data.append('validation_type', '');
        data.append('file_name', '');
        data.append('file_title', document.getElementById('file_title').value);
        data.append('file', document.getElementById('file').files[0]);
        request.open('POST', seServlet + '/screen/GTPUploadScreen', true);
        request.onload = function () {
          var text = request.responseText, start = text.indexOf('&lt;textarea&gt;') + 10;
          var answer = new Function('return ' + text.substring(start, text.indexOf('&lt;/textarea&gt;')))();
          document.getElementById('se_attachment_message').innerHTML = answer.status == 'success' ? '' : answer.details.message;
          if (answer.status == 'success') {
            var item = document.createElement('li');
            item.textContent = answer.details.name + ' ' + answer.details.title;
            document.getElementById('se_attachment_list').appendChild(item);
            var ids = form.elements['attids'];
            ids.value = ids.value ? ids.value + '|' + answer.details.id : '' + answer.details.id;
          }
        };
        request.send(data);
      }
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
