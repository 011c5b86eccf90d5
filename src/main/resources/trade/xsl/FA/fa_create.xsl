<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new factoring request (STYLESHEET_FA_CREATE_URL), opened by FactoringPortlet.initiateFAFromScratch on
     the factoring account (account_type_info, client_avail_info: the account and its amount available for advance): it
     posts to FactoringScreen the transaction (transactiondata: an fa_tnx_record holding the fields of the fieldset
     fa_tnx_record, in their order; "issuing_bank/abbv_name", "issuing_bank/name" inside one issuing_bank), the bank
     (main_bank_abbv_name), the transaction type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the
     bindings of url/module_fa.xml). The record's other fields that hold a value go as hidden fields. Parameters:
     servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' cust_ref_id fa_cur_code fa_amt principal_act_no '"/>

  <xsl:template match="/fa_tnx_record">
    <form id="faform" method="post" action="{$servletPath}/screen/FactoringScreen" onsubmit="return faTransactionData(this)">
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="main_bank_abbv_name" value="{customer_banks_details/bank_abbv_desc[1]/bank_abbv_name}"/>
      <xsl:for-each select="//client_avail_info//*[not(*)][normalize-space(.) != '']">
        <p class="{local-name()}"><xsl:value-of select="local-name()"/>: <xsl:value-of select="."/></p>
      </xsl:for-each>
      <fieldset id="fa_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)]">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'FA_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="fa-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FA_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="fa-text"><xsl:with-param name="name">fa_cur_code</xsl:with-param><xsl:with-param name="label">FA_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="//client_avail_info//adv_currency"/></xsl:call-template>
        <xsl:call-template name="fa-text"><xsl:with-param name="name">fa_amt</xsl:with-param><xsl:with-param name="label">FA_AMT</xsl:with-param><xsl:with-param name="value" select="fa_amt"/></xsl:call-template>
        <xsl:call-template name="fa-text"><xsl:with-param name="name">principal_act_no</xsl:with-param><xsl:with-param name="label">FA_PRINCIPAL_ACT_NO</xsl:with-param><xsl:with-param name="value" select="principal_act_no"/></xsl:call-template>
        <input type="hidden" name="issuing_bank/abbv_name" value="{customer_banks_details/bank_abbv_desc[1]/bank_abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[1]/bank_desc}"/>
      </fieldset>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'FA_BUTTON_SAVE')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'FA_BUTTON_SUBMIT')"/></button>
      </p>
    </form>
    <xsl:call-template name="fa-script"/>
  </xsl:template>

  <!-- the form's script: the fields of the record as the transactiondata XML (also fa_amend.xsl, fa_message.xsl) -->
  <xsl:template name="fa-script">
    <script type="text/javascript">
      function faTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;fa_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#fa_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/fa_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="fa-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
