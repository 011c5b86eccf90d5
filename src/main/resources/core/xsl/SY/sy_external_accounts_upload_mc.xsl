<?xml version="1.0" encoding="UTF-8"?>
<!-- The MT940 statement file upload form of the customer (ExternalAccountStatementUploadPortlet.addExternalAccountStmtFileMC:
     a statement_upload with the company, its bank and entity). First the file (an MT940 statement of the external account)
     is uploaded through GTPUploadScreen, which answers the id of its attachment in the frame below; then the upload posts
     as transactiondata (a statement_upload of the fields of the fieldset statement_upload) with operation SAVE_FEATURES.
     Parameters: servletPath, language, nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="override_company_abbv_name"/>
  <xsl:template match="/statement_upload">
    <form id="stmtuploadfile" method="post" enctype="multipart/form-data" action="{$servletPath}/screen/GTPUploadScreen" target="stmtuploadframe">
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="operation" value="UPLOAD"/>
      <input type="hidden" name="attachment_type" value="attachment"/>
      <input type="hidden" name="attachment-type" value="EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD"/>
      <input type="hidden" name="attachmentgroup" value=""/>
      <input type="hidden" name="validation_type" value=""/>
      <input type="hidden" name="file_name" value=""/>
      <input type="hidden" name="file_title" value="MT940 statement"/>
      <p><label for="file"><xsl:value-of select="localization:getGTPString($language, 'XSL_EXT_STMT_UPLOAD_FILE')"/></label>
        <xsl:text> </xsl:text><input type="file" id="file" name="file"/>
        <xsl:text> </xsl:text><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_UPLOAD')"/></button></p>
    </form>
    <iframe name="stmtuploadframe" title="upload"></iframe>
    <form id="stmtuploadform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return statementUploadData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="token" value="{$token}"/>
      <xsl:if test="$override_company_abbv_name != ''"><input type="hidden" name="company" value="{$override_company_abbv_name}"/></xsl:if>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="statement_upload">
        <input type="hidden" name="brch_code" value="{brch_code}"/>
        <input type="hidden" name="customer_abbv_name" value="{customer_abbv_name}"/>
        <input type="hidden" name="bank_id" value="{bank_id}"/>
        <input type="hidden" name="bank_abbv_name" value="{bank_abbv_name}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_ENTITY</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">ext_acct_num</xsl:with-param><xsl:with-param name="label">XSL_EXT_STMT_UPLOAD_ACCOUNT</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_UPLOAD_DESCRIPTION</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">attachment_id</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_UPLOAD_ATTACHMENT</xsl:with-param></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BENEFICIARY_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function statementUploadData(form) {
        var xml = '&lt;statement_upload&gt;', fields = document.querySelectorAll('#statement_upload input, #statement_upload select');
        for (var i = 0; i &lt; fields.length; i++) {
          var value = fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
          xml += '&lt;' + fields[i].name + '&gt;' + value + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/statement_upload&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value" select="/statement_upload/*[name() = $name]"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
