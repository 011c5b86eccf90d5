<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's upload of an export letter of credit from an MT700 (TradeAdminPortlet.createReportingForEL, option
     UPLOAD_SCRATCH_700: STYLESHEET_EL_BANK_UPLOAD_MT700_URL). The MT700 file is first uploaded to the transaction
     (GTPUploadScreen with the page's token, group "other": a SWIFT attachment of type 08; its answer names the attachment's id); Submit posts
     to TradeAdminScreen the transaction (transactiondata: an el_tnx_record of the fields of the fieldset, in their
     order, "advising_bank/..." inside one advising_bank), the attachment (attids), the product code, option and operation UPLOAD_SUBMIT (url/module_tradeadmin.xml),
     and TradeAdminPortlet.uploadSubmitEL completes it with the MT700 (core/xsl/mt700.xsl). The bank types the customer
     the LC is advised to (beneficiary_abbv_name), its reference and the status reported. Parameters: servletPath,
     language, option. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="option"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/el_tnx_record">
    <form id="uploadform" method="post" enctype="multipart/form-data" action="{$servletPath}/screen/GTPUploadScreen" target="uploadframe"
        onsubmit="var t = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/); this.elements['token'].value = t ? t[1] : ''; return true;">
      <input type="hidden" name="token" value=""/>
      <input type="hidden" name="operation" value="UPLOAD"/>
      <input type="hidden" name="att_ref_id" value="{ref_id}"/>
      <input type="hidden" name="att_tnx_id" value="{tnx_id}"/>
      <input type="hidden" name="attachmentgroup" value="other"/>
      <input type="hidden" name="attachment_type" value="attachment"/>
      <input type="hidden" name="validation_type" value=""/>
      <input type="hidden" name="file_nameother" value=""/>
      <input type="hidden" name="file_titleother" value="MT{substring-after($option, 'UPLOAD_SCRATCH_')}"/>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_EL_UPLOAD_FILE')"/></label><xsl:text> </xsl:text>
        <input type="file" id="file" name="file"/><xsl:text> </xsl:text>
        <button type="submit"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_EL_UPLOAD_BUTTON')"/></button></p>
    </form>
    <iframe name="uploadframe" id="uploadframe" style="display:none" onload="elUploaded(this)"></iframe>
    <form id="elform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return elTransactionData(this)">
      <input type="hidden" name="productcode" value="EL"/>
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <fieldset id="el_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or self::beneficiary_abbv_name or self::current_date or self::errors or self::expiry_place)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'EL_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="beneficiary_abbv_name"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_EL_CUSTOMER')"/></label><xsl:text> </xsl:text>
          <input type="text" id="beneficiary_abbv_name" name="beneficiary_abbv_name" value="{beneficiary_abbv_name}"/></p>
        <p><label for="bo_ref_id"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BO_REF_ID')"/></label><xsl:text> </xsl:text>
          <input type="text" id="bo_ref_id" name="bo_ref_id" value="{bo_ref_id}"/></p>
        <input type="hidden" name="prod_stat_code" value="03"/>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_EL_MESSAGE')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="UPLOAD_SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function elUploaded(frame) {
        var text = frame.contentDocument ? frame.contentDocument.body.textContent : '', id = /id:'([0-9]+)'/.exec(text);
        if (id) { document.getElementById('elform').elements['attids'].value = id[1]; }
      }
      function elTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;el_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#el_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/el_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
