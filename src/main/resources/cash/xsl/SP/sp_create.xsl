<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a sweep (STYLESHEET_SP_CREATE_URL): the balance of a funding account of the customer
     swept into its concentration account from a start date at a frequency (N416), by the method N418 (the deficit, the
     surplus or both over the balance kept); the fields that the sweep's save reads from the record (sp_save.xsl). The
     form posts to SweepScreen the sweep (transactiondata: an sp_tnx_record holding the fields of the fieldset
     sp_tnx_record, in their order; "issuing_bank/..." and "funding_account/..." inside one element each), the
     transaction type (tnxtype) and the button pressed (operation SUBMIT, the binding of url/module_sp.xml).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/sp_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="spform" method="post" action="{$servletPath}/screen/SweepScreen" onsubmit="return spTransactionData(this)">
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="tnxtype" value="01"/>
      <fieldset id="sp_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_reference|prod_stat_code">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SP_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">FT_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">sweeping_description</xsl:with-param><xsl:with-param name="label">SP_SWEEPING_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="sweeping_description"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">concentration_account_no</xsl:with-param><xsl:with-param name="label">SP_CONCENTRATION_ACCOUNT_NO</xsl:with-param><xsl:with-param name="value" select="concentration_account_no"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">concentration_account_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="concentration_account_cur_code"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">funding_account/account_no</xsl:with-param><xsl:with-param name="label">SP_FUNDING_ACCOUNT_NO</xsl:with-param><xsl:with-param name="value" select="funding_accounts/funding_account/account_no"/></xsl:call-template>
        <p><label for="sweep_method"><xsl:value-of select="localization:getGTPString($language, 'SP_SWEEP_METHOD')"/></label><xsl:text> </xsl:text>
          <select id="sweep_method" name="sweep_method">
            <option value="DEFICIT"><xsl:value-of select="localization:getDecode($language, 'N418', 'DEFICIT')"/></option>
            <option value="SURPLUS"><xsl:value-of select="localization:getDecode($language, 'N418', 'SURPLUS')"/></option>
            <option value="DEFICIT_AND_SURPLUS"><xsl:value-of select="localization:getDecode($language, 'N418', 'DEFICIT_AND_SURPLUS')"/></option>
          </select></p>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">kept_amt_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="kept_amt_cur_code"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">kept_amt</xsl:with-param><xsl:with-param name="label">SP_KEPT_AMT</xsl:with-param><xsl:with-param name="value" select="kept_amt"/></xsl:call-template>
        <p><label for="frequency"><xsl:value-of select="localization:getGTPString($language, 'TO_PERIODE')"/></label><xsl:text> </xsl:text>
          <select id="frequency" name="frequency">
            <option value="DAILY"><xsl:value-of select="localization:getDecode($language, 'N416', 'DAILY')"/></option>
            <option value="WEEKLY"><xsl:value-of select="localization:getDecode($language, 'N416', 'WEEKLY')"/></option>
            <option value="MONTHLY"><xsl:value-of select="localization:getDecode($language, 'N416', 'MONTHLY')"/></option>
          </select></p>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">start_date</xsl:with-param><xsl:with-param name="label">SP_START_DATE</xsl:with-param><xsl:with-param name="value" select="start_date"/></xsl:call-template>
        <xsl:call-template name="sp-text"><xsl:with-param name="name">end_date</xsl:with-param><xsl:with-param name="label">SP_END_DATE</xsl:with-param><xsl:with-param name="value" select="end_date"/></xsl:call-template>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function spTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;sp_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#sp_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + (parent ? '&lt;/' + parent + '&gt;' : '') + '&lt;/sp_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="sp-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
