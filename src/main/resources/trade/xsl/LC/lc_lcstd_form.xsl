<?xml version="1.0" encoding="UTF-8"?>
<!-- What the import letter of credit forms (create, amend, message) share: the form, which posts to LetterOfCreditScreen
     the transaction (transactiondata: an lc_tnx_record holding the fields of the fieldset lc_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other as abbv_name and name inside one issuing_bank), the transaction type (tnxtype) and the button pressed
     (operation SAVE or SUBMIT, the bindings of url/module_lc.xml); the hidden fields that carry the rest of the record; a text field. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="../details.xsl"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="displaymode"/>

  <!-- the form around the visible fields ($fields, whose names $shown lists between spaces): the record's other fields
       that hold a value go as hidden fields (the LC's fields up to the token, its narratives, its issuing bank); in
       displaymode view (the transaction's report, ReportingPopupPortlet) the record read-only as details.xsl shows it,
       with no form, buttons or upload -->
  <xsl:template name="lc-form">
    <xsl:param name="fields"/>
    <xsl:param name="shown"/>
    <xsl:choose>
    <xsl:when test="$displaymode = 'view'"><xsl:call-template name="details"/></xsl:when>
    <xsl:otherwise>
    <form id="lcform" method="post" action="{$servletPath}/screen/LetterOfCreditScreen" onsubmit="return lcTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="attids" value=""/>
      <fieldset id="lc_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']
            | *[starts-with(local-name(), 'narrative_')][not(starts-with(local-name(), 'narrative_master_'))][not(*)][. != '']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:if test="not(contains($shown, ' issuing_bank '))">
          <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
          <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        </xsl:if>
        <xsl:copy-of select="$fields"/>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SUBMIT')"/></button>
      </p>
      <!-- a new LC saved as a template: the record with these two fields, operation SAVE_TEMPLATE, and
           the LC's reference and transaction (referenceid, tnxid: the template is made from this LC) -->
      <xsl:if test="tnx_type_code = '01'">
        <input type="hidden" name="referenceid" value=""/>
        <input type="hidden" name="tnxid" value=""/>
        <fieldset id="lc_template">
          <xsl:call-template name="lc-text"><xsl:with-param name="name">template_id</xsl:with-param><xsl:with-param name="label">LC_TEMPLATE_ID</xsl:with-param><xsl:with-param name="value" select="template_id"/></xsl:call-template>
          <xsl:call-template name="lc-text"><xsl:with-param name="name">template_description</xsl:with-param><xsl:with-param name="label">LC_TEMPLATE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="template_description"/></xsl:call-template>
          <p><button type="submit" name="operation" value="SAVE_TEMPLATE"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_SAVE_TEMPLATE')"/></button></p>
        </fieldset>
      </xsl:if>
    </form>
    <!-- the attachments of the transaction: a file is uploaded to GTPUploadScreen (UploadPortlet.upload,
         stored through the DMS) under the record's reference and transaction, listed with its link to GTPDownloadFile
         (view) and its delete button (Ajax DeleteAttachmentById); the form's attids posts the ids, separated by |,
         with the transaction -->
    <fieldset id="lc_attachments">
      <legend><xsl:value-of select="localization:getGTPString($language, 'LC_ATTACHMENTS')"/></legend>
      <ul id="lc_attachment_list"></ul>
      <p><label for="file_title"><xsl:value-of select="localization:getGTPString($language, 'LC_ATTACHMENT_TITLE')"/></label>
        <xsl:text> </xsl:text><input type="text" id="file_title"/><xsl:text> </xsl:text><input type="file" id="file"/>
        <xsl:text> </xsl:text><button type="button" onclick="lcUpload()"><xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_UPLOAD')"/></button></p>
      <p id="lc_attachment_message"></p>
    </fieldset>
    <script type="text/javascript">
      var lcServlet = '<xsl:value-of select="$servletPath"/>', lcDeleteLabel = '<xsl:value-of select="localization:getGTPString($language, 'LC_BUTTON_DELETE')"/>';
      function lcToken() { var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/); return link ? link[1] : ''; }
      function lcAttachmentIds() {
        var ids = [], items = document.querySelectorAll('#lc_attachment_list li');
        for (var i = 0; i &lt; items.length; i++) { ids.push(items[i].getAttribute('data-id')); }
        document.forms['lcform'].elements['attids'].value = ids.join('|');
      }
      function lcUpload() {
        var form = document.forms['lcform'], data = new FormData(), request = new XMLHttpRequest();
        data.append('token', lcToken());
        data.append('operation', 'UPLOAD');
        data.append('att_ref_id', form.elements['ref_id'].value);
        data.append('att_tnx_id', form.elements['tnx_id'].value);
        data.append('attachmentgroup', '');
        data.append('attachment_type', 'attachment');
        data.append('validation_type', '');
        data.append('file_name', '');
        data.append('file_title', document.getElementById('file_title').value);
        data.append('file', document.getElementById('file').files[0]);
        request.open('POST', lcServlet + '/screen/GTPUploadScreen', true);
        request.onload = function () {
          var text = request.responseText, start = text.indexOf('&lt;textarea&gt;') + 10;
          var answer = new Function('return ' + text.substring(start, text.indexOf('&lt;/textarea&gt;')))();
          document.getElementById('lc_attachment_message').innerHTML = answer.status == 'success' ? '' : answer.details.message;
          if (answer.status == 'success') {
            var item = document.createElement('li');
            item.setAttribute('data-id', answer.details.id);
            item.innerHTML = '&lt;a href="' + lcServlet + '/screen/GTPHome/action/GTPDownloadFile/attachmentid/' + answer.details.id
              + '"&gt;' + answer.details.name + '&lt;/a&gt; ' + answer.details.title + ' &lt;button type="button" onclick="lcDelete(this.parentNode)"&gt;'
              + lcDeleteLabel + '&lt;/button&gt;';
            document.getElementById('lc_attachment_list').appendChild(item);
            lcAttachmentIds();
          }
        };
        request.send(data);
      }
      function lcDelete(item) {
        var request = new XMLHttpRequest();
        request.open('POST', lcServlet + '/screen/AjaxScreen/action/DeleteAttachmentById', true);
        request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        request.onload = function () {
          if (JSON.parse(request.responseText).isDeleted) { item.parentNode.removeChild(item); lcAttachmentIds(); }
        };
        request.send('token=' + lcToken() + '&amp;attachmentId=' + item.getAttribute('data-id'));
      }
      function lcTransactionData(form, event) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var template = event &amp;&amp; event.submitter &amp;&amp; event.submitter.value == 'SAVE_TEMPLATE';
        if (template) {
          form.elements['referenceid'].value = form.elements['ref_id'].value;
          form.elements['tnxid'].value = form.elements['tnx_id'].value;
        }
        var xml = '&lt;lc_tnx_record&gt;', parent = null, fields = form.querySelectorAll(template ? '#lc_tnx_record [name], #lc_template [name]' : '#lc_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/lc_tnx_record&gt;';
        return true;
      }
    </script>
    </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="lc-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

  <!-- the customer's entity that the LC belongs to, when the user has entities of the LC's sub product; "Entities" opens
       the entity picker (StaticDataListPopup option entity: EntityListPortlet), whose entity clicked fills the field -->
  <xsl:template name="lc-entity">
    <xsl:choose>
      <xsl:when test="entities &gt; 0">
        <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'LC_ENTITY')"/></label><xsl:text> </xsl:text>
          <input type="text" id="entity" name="entity" value="{entity}"/><xsl:text> </xsl:text>
          <button type="button" onclick="oblatro.showEntityDialog('entity', &quot;['entity']&quot;, 'LC:{sub_product_code}', 'USER')"><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></button></p>
      </xsl:when>
      <xsl:otherwise><input type="hidden" name="entity" value="{entity}"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
