<?xml version="1.0" encoding="UTF-8"?>
<!-- The termination of a recurring transfer (STYLESHEET_TERMINATE_RECURRING_URL; FundTransferScreen option TERMINATE,
     tnxtype 14): the transfer shown, its record posted as the form of the transfer does (transactiondata: an
     ft_tnx_record of the fieldset's fields) as a transaction 14 of sub type 61 (TERMINATE) to FundTransferScreen, operation
     SUBMIT (FundTransferPortlet.submitFT). Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/ft_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="ftform" method="post" action="{$servletPath}/screen/FundTransferScreen" onsubmit="return ftTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="14"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_reference|entity|cust_ref_id|applicant_act_no|applicant_act_name|applicant_act_cur_code|ft_cur_code|ft_amt|tnx_amt|iss_date|recurring_payment_enabled|recurring_start_date|recurring_frequency|recurring_number_transfers">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="14"/>
        <input type="hidden" name="sub_tnx_type_code" value="61"/>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="counterparty/counterparty_act_no" value="{counterparties/counterparty/counterparty_act_no}"/>
        <input type="hidden" name="counterparty/counterparty_cur_code" value="{counterparties/counterparty/counterparty_cur_code}"/>
        <input type="hidden" name="counterparty/counterparty_name" value="{counterparties/counterparty/counterparty_name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_AMT')"/>: <xsl:value-of select="ft_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="ft_amt"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button></p>
    </form>
    <!-- the record of the fieldset's fields (transactiondata), as the transfer's form builds it -->
    <script type="text/javascript">
      function ftTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ft_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ft_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + (parent ? '&lt;/' + parent + '&gt;' : '') + '&lt;/ft_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
