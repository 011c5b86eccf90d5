<?xml version="1.0" encoding="UTF-8"?>
<!-- The export open account form of a new baseline (STYLESHEET_EA_CREATE_URL): it posts to ExportOpenAccountScreen the
     transaction (transactiondata: an ea_tnx_record holding the fields of the fieldset ea_tnx_record, in their order; the
     fields "issuing_bank/abbv_name", "issuing_bank/name" next to each other inside one issuing_bank), the transaction
     type (tnxtype) and the button pressed (operation SAVE or SUBMIT, the bindings of url/module_ea.xml). The record's
     other fields that hold a value go as hidden fields; the bank is one of the customer's banks
     (customer_banks_details). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <!-- UNSIGNED: the export open account waiting for another authorisation (openPendingEA), which the second user submits
       or returns to its maker (operation RETURN, with the reason return_comments) -->
  <xsl:param name="mode"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' issuer_ref_id seller_reference buyer_name buyer_street_name buyer_town_name buyer_country iss_date exp_date total_cur_code total_amt total_net_cur_code total_net_amt goods_desc '"/>

  <xsl:template match="/ea_tnx_record">
    <!-- the checks' message of a refused submission (an amendment comes back to this form) -->
    <xsl:if test="message != ''"><div class="error"><xsl:value-of select="message" disable-output-escaping="yes"/></div></xsl:if>
    <form id="eaform" method="post" action="{$servletPath}/screen/ExportOpenAccountScreen" onsubmit="return eaTransactionData(this)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ea_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'message']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'EA_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">issuer_ref_id</xsl:with-param><xsl:with-param name="label">EA_ISSUER_REF_ID</xsl:with-param><xsl:with-param name="value" select="issuer_ref_id"/></xsl:call-template>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'EA_ISSUING_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:if test="bank_abbv_name = ../../issuing_bank/abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[bank_abbv_name = ../../issuing_bank/abbv_name or not(../../issuing_bank/abbv_name != '')][1]/bank_desc}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/></p>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">seller_reference</xsl:with-param><xsl:with-param name="label">EA_SELLER_REFERENCE</xsl:with-param><xsl:with-param name="value" select="seller_reference"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">buyer_name</xsl:with-param><xsl:with-param name="label">EA_BUYER_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_name"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">buyer_street_name</xsl:with-param><xsl:with-param name="label">EA_BUYER_STREET_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_street_name"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">buyer_town_name</xsl:with-param><xsl:with-param name="label">EA_BUYER_TOWN_NAME</xsl:with-param><xsl:with-param name="value" select="buyer_town_name"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">buyer_country</xsl:with-param><xsl:with-param name="label">EA_BUYER_COUNTRY</xsl:with-param><xsl:with-param name="value" select="buyer_country"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">EA_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">exp_date</xsl:with-param><xsl:with-param name="label">EA_EXP_DATE</xsl:with-param><xsl:with-param name="value" select="exp_date"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">total_cur_code</xsl:with-param><xsl:with-param name="label">EA_TOTAL_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_cur_code"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">total_amt</xsl:with-param><xsl:with-param name="label">EA_TOTAL_AMT</xsl:with-param><xsl:with-param name="value" select="total_amt"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">total_net_cur_code</xsl:with-param><xsl:with-param name="label">EA_TOTAL_NET_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_net_cur_code"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">total_net_amt</xsl:with-param><xsl:with-param name="label">EA_TOTAL_NET_AMT</xsl:with-param><xsl:with-param name="value" select="total_net_amt"/></xsl:call-template>
        <!-- the payment term: its code, days and the percentage of the net amount it pays (the payments' sum is the net amount) -->
        <xsl:call-template name="ea-text"><xsl:with-param name="name">payment/code</xsl:with-param><xsl:with-param name="label">EA_PAYMENT_CODE</xsl:with-param><xsl:with-param name="value" select="payments/payment[1]/code"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">payment/nb_days</xsl:with-param><xsl:with-param name="label">EA_PAYMENT_NB_DAYS</xsl:with-param><xsl:with-param name="value" select="payments/payment[1]/nb_days"/></xsl:call-template>
        <xsl:call-template name="ea-text"><xsl:with-param name="name">payment/pct</xsl:with-param><xsl:with-param name="label">EA_PAYMENT_PCT</xsl:with-param><xsl:with-param name="value" select="payments/payment[1]/pct"/></xsl:call-template>
        <p><label for="goods_desc"><xsl:value-of select="localization:getGTPString($language, 'EA_GOODS_DESC')"/></label><xsl:text> </xsl:text>
          <textarea id="goods_desc" name="goods_desc" rows="4" cols="65"><xsl:value-of select="goods_desc"/></textarea></p>
        <xsl:if test="$mode = 'UNSIGNED'">
          <p><label for="return_comments"><xsl:value-of select="localization:getGTPString($language, 'EA_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
            <textarea id="return_comments" name="return_comments" rows="3" cols="65"></textarea></p>
        </xsl:if>
      </fieldset>
      <p>
        <xsl:if test="$mode != 'UNSIGNED'">
          <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_SAVE')"/></button>
          <xsl:text> </xsl:text>
        </xsl:if>
        <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_SUBMIT')"/></button>
        <xsl:if test="$mode = 'UNSIGNED'">
          <input type="hidden" name="mode" value="UNSIGNED"/>
          <xsl:text> </xsl:text>
          <button type="submit" name="operation" value="RETURN"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_RETURN')"/></button>
        </xsl:if>
      </p>
    </form>
    <xsl:call-template name="ea-script"/>
  </xsl:template>

  <!-- the form's script: the fields of the fieldset ea_tnx_record as the posted record (transactiondata) -->
  <xsl:template name="ea-script">
    <script type="text/javascript">
      function eaTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;ea_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#ea_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/ea_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled text field of the record: its name, label key and value -->
  <xsl:template name="ea-text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>

</xsl:stylesheet>
