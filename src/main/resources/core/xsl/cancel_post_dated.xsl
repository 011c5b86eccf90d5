<?xml version="1.0" encoding="UTF-8"?>
<!-- The cancellation of a post-dated transfer (STYLESHEET_CANCEL_POST_DATED_URL; FundTransferScreen option
     CANCEL_POST_DATED from the list's cancel action): the transfer shown, its record posted as the form of the transfer
     does (transactiondata: an ft_tnx_record of the fieldset's fields) to FundTransferScreen, operation
     CANCEL_POST_DATED (FundTransferPortlet.cancelPostDatedFT); a bulk's the same way. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/ft_tnx_record">
    <h2><xsl:value-of select="localization:getGTPString($language, 'FT_CANCEL_POST_DATED')"/></h2>
    <form id="ftform" method="post" action="{$servletPath}/screen/FundTransferScreen" onsubmit="return ftTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="*[not(*)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="counterparty/counterparty_act_no" value="{counterparties/counterparty/counterparty_act_no}"/>
        <input type="hidden" name="counterparty/counterparty_cur_code" value="{counterparties/counterparty/counterparty_cur_code}"/>
        <input type="hidden" name="counterparty/counterparty_name" value="{counterparties/counterparty/counterparty_name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_ISS_DATE')"/>: <xsl:value-of select="iss_date"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_AMT')"/>: <xsl:value-of select="ft_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="ft_amt"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="CANCEL_POST_DATED"><xsl:value-of select="localization:getGTPString($language, 'FT_CANCEL_POST_DATED')"/></button></p>
    </form>
    <xsl:call-template name="record-data"/>
  </xsl:template>

  <!-- the post-dated bulk (BulkScreen option CANCEL_POST_DATED, BulkPortlet.openPendingBK), posted as a
       bk_tnx_record to BulkScreen, operation CANCEL_POST_DATED (BulkPortlet.cancelPostDatedBK) -->
  <xsl:template match="/bk_tnx_record">
    <h2><xsl:value-of select="localization:getGTPString($language, 'BK_CANCEL_POST_DATED')"/></h2>
    <form id="bkform" method="post" action="{$servletPath}/screen/BulkScreen" onsubmit="return bkTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="bk_tnx_record">
        <xsl:for-each select="*[not(*)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'BK_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'BK_VALUE_DATE')"/>: <xsl:value-of select="value_date"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'BK_TOTAL_AMT')"/>: <xsl:value-of select="bk_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="bk_total_amt"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="CANCEL_POST_DATED"><xsl:value-of select="localization:getGTPString($language, 'BK_CANCEL_POST_DATED')"/></button></p>
    </form>
    <xsl:call-template name="record-data"/>
  </xsl:template>

  <!-- the form's record (transactiondata) of its fieldset's fields, named by the fieldset, as the forms of the products
       build it (fields "group/name" inside one group element) -->
  <xsl:template name="record-data">
    <script type="text/javascript">
      function recordData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var root = form.querySelector('fieldset').id, xml = '&lt;' + root + '&gt;', parent = null, fields = form.querySelectorAll('fieldset [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + (parent ? '&lt;/' + parent + '&gt;' : '') + '&lt;/' + root + '&gt;';
        return true;
      }
      var ftTransactionData = recordData, bkTransactionData = recordData;
    </script>
  </xsl:template>
</xsl:stylesheet>
