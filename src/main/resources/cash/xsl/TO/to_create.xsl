<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a standing order (STYLESHEET_TO_CREATE_URL): a payment repeated from a debit account of the customer to a
     beneficiary, from a first date to a final one at a frequency (periode, N416); the fields that the order's save reads
     from the record (to_save.xsl). The form posts to TransferOrderScreen the order (transactiondata: a to_tnx_record
     holding the fields of the fieldset to_tnx_record, in their order; "issuing_bank/..." and "counterparty/..." inside
     one element each), the transaction type (tnxtype) and the button pressed (operation SUBMIT, the binding of
     url/module_to.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/to_tnx_record">
    <xsl:if test="message != ''"><p class="message"><xsl:value-of select="message"/></p></xsl:if>
    <form id="toform" method="post" action="{$servletPath}/screen/TransferOrderScreen" onsubmit="return toTransactionData(this)">
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:choose>
        <!-- an order the bank's system holds (product status set; opened by the list's terminate icon):
             its termination, a transaction 13 of sub type 22 -->
        <xsl:when test="prod_stat_code != ''">
          <input type="hidden" name="tnxtype" value="13"/>
          <input type="hidden" name="sub_tnx_type_code" value="22"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="tnxtype" value="01"/></xsl:otherwise>
      </xsl:choose>
      <fieldset id="to_tnx_record">
        <xsl:for-each select="ref_id|tnx_id|brch_code|company_id|company_name|product_code|sub_product_code|tnx_type_code|sub_tnx_type_code|appl_date|token|applicant_abbv_name|applicant_name|applicant_address_line_1|applicant_address_line_2|applicant_dom|applicant_country|applicant_reference|prod_stat_code">
          <input type="hidden" name="{local-name()}"><xsl:attribute name="value"><xsl:choose>
            <xsl:when test="../prod_stat_code != '' and local-name() = 'tnx_type_code'">13</xsl:when>
            <xsl:when test="../prod_stat_code != '' and local-name() = 'sub_tnx_type_code'">22</xsl:when>
            <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
          </xsl:choose></xsl:attribute></input>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'TO_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="to-text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">FT_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
        <xsl:call-template name="to-text"><xsl:with-param name="name">cust_ref_id</xsl:with-param><xsl:with-param name="label">FT_CUST_REF_ID</xsl:with-param><xsl:with-param name="value" select="cust_ref_id"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">applicant_act_no</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NO</xsl:with-param><xsl:with-param name="value" select="applicant_act_no"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">applicant_act_name</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_NAME</xsl:with-param><xsl:with-param name="value" select="applicant_act_name"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">applicant_act_cur_code</xsl:with-param><xsl:with-param name="label">FT_APPLICANT_ACT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="applicant_act_cur_code"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">counterparty/counterparty_act_no</xsl:with-param><xsl:with-param name="label">FT_BENEFICIARY_ACT_NO</xsl:with-param><xsl:with-param name="value" select="counterparties/counterparty/counterparty_act_no"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">counterparty/counterparty_name</xsl:with-param><xsl:with-param name="label">FT_BENEFICIARY_NAME</xsl:with-param><xsl:with-param name="value" select="counterparties/counterparty/counterparty_name"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">to_cur_code</xsl:with-param><xsl:with-param name="label">FT_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="to_cur_code"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">to_amt</xsl:with-param><xsl:with-param name="label">FT_AMT</xsl:with-param><xsl:with-param name="value" select="to_amt"/></xsl:call-template>
        <!-- the frequency of the payments (N416) -->
        <p><label for="periode"><xsl:value-of select="localization:getGTPString($language, 'TO_PERIODE')"/></label><xsl:text> </xsl:text>
          <select id="periode" name="periode">
            <option value="MONTHLY"><xsl:value-of select="localization:getDecode($language, 'N416', 'MONTHLY')"/></option>
            <option value="WEEKLY"><xsl:value-of select="localization:getDecode($language, 'N416', 'WEEKLY')"/></option>
            <option value="QUARTERLY"><xsl:value-of select="localization:getDecode($language, 'N416', 'QUARTERLY')"/></option>
            <option value="ANNUAL"><xsl:value-of select="localization:getDecode($language, 'N416', 'ANNUAL')"/></option>
          </select></p>
        <xsl:call-template name="to-text"><xsl:with-param name="name">first_payement_date</xsl:with-param><xsl:with-param name="label">TO_FIRST_PAYEMENT_DATE</xsl:with-param><xsl:with-param name="value" select="first_payement_date"/></xsl:call-template>
        <xsl:call-template name="to-text"><xsl:with-param name="name">final_payement_date</xsl:with-param><xsl:with-param name="label">TO_FINAL_PAYEMENT_DATE</xsl:with-param><xsl:with-param name="value" select="final_payement_date"/></xsl:call-template>
        <p><label for="narrative_additional_instructions"><xsl:value-of select="localization:getGTPString($language, 'TO_INSTRUCTIONS')"/></label><xsl:text> </xsl:text>
          <textarea id="narrative_additional_instructions" name="narrative_additional_instructions"><xsl:value-of select="narrative_additional_instructions/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:choose>
        <xsl:when test="prod_stat_code != ''"><xsl:value-of select="localization:getGTPString($language, 'TO_TERMINATE')"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="localization:getGTPString($language, 'FT_BUTTON_SUBMIT')"/></xsl:otherwise>
      </xsl:choose></button></p>
    </form>
    <script type="text/javascript">
      function toTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;to_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#to_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/to_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="to-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
