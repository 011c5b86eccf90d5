<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a fund transfer made from an import letter of credit (STYLESHEET_FT_CREATE_URL, the trade
     FundTransferPortlet.initiateFTFromExistingLC: the LC's amount, currency and beneficiary, the LC's bank reference as the
     counterparty's label): the fields that the transfer's save reads from the record (ft_save.xsl). It posts to
     TradeFundTransferScreen the transaction (transactiondata: an ft_tnx_record holding the fields of the fieldset
     ft_tnx_record in their order, the fields "counterparty/..." next to each other), the transaction type (tnxtype) and
     the button pressed (operation SAVE or SUBMIT, the bindings of url/module_tft.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <!-- its labelled text field (ft-text) -->
  <xsl:import href="ft_trint_create.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:variable name="shown" select="' cust_ref_id applicant_act_no ft_cur_code ft_amt iss_date '"/>

  <xsl:template match="/ft_tnx_record">
    <form id="ftform" method="post" action="{$servletPath}/screen/TradeFundTransferScreen" onsubmit="return ftTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)]">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <xsl:for-each select="token"><input type="hidden" name="token" value="{.}"/></xsl:for-each>
        <!-- the settlement pays the LC's beneficiary: a third party transfer (TPT), the sub product its lists and checks read -->
        <xsl:if test="not(sub_product_code != '')"><input type="hidden" name="sub_product_code" value="TPT"/></xsl:if>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'FT_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:for-each select="counterparties/counterparty[1]">
          <xsl:for-each select="*[not(*)][. != ''][not(self::counterparty_act_no)]">
            <input type="hidden" name="counterparty/{local-name()}" value="{.}"/>
          </xsl:for-each>
          <p><xsl:value-of select="localization:getGTPString($language, 'FT_BENEFICIARY_NAME')"/>: <xsl:value-of select="counterparty_name"/>
            (<xsl:value-of select="counterparty_label"/>)</p>
          <xsl:call-template name="ft-text"><xsl:with-param name="name">counterparty/counterparty_act_no</xsl:with-param><xsl:with-param name="label">FT_BENEFICIARY_ACT_NO</xsl:with-param><xsl:with-param name="value" select="counterparty_act_no"/></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="ft_cur_code"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">ft_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="ft_amt"/></xsl:call-template>
        <xsl:call-template name="ft-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">FT_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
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
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ft_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
