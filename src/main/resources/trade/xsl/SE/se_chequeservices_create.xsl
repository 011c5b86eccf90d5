<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a cheque book request (STYLESHEET_SE_CHEQUESERVICES_CREATE_URL, SecureEmailPortlet.initiateSEFromScratch
     with option CQBKR; the form of the option COCQS too): it posts to SecureEmailScreen the transaction
     (transactiondata: an se_tnx_record holding the fields of the fieldset se_tnx_record, in their order; the fields
     "issuing_bank/abbv_name", "issuing_bank/name" inside one issuing_bank), the sub product (option), the transaction
     type (tnxtype) and the button pressed (operation SUBMIT). The record's other fields that hold a value go as hidden
     fields; the bank is one of the customer's banks (customer_banks_details), the account the one typed, the number
     of books within the bank's bounds (cheque_book_request_config, P997), the delivery mode one the bank offers
     (delivery_mode_options, P999; codes N018); for a stop cheque request (COCQS) the cheque type and the numbers; the text
     the free format text. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:variable name="shown" select="' applicant_act_no '"/>

  <xsl:template match="/se_tnx_record">
    <form id="seform" method="post" action="{$servletPath}/screen/SecureEmailScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="option" value="{sub_product_code}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="se_tnx_record">
        <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml']">
          <xsl:if test="not(contains($shown, concat(' ', local-name(), ' ')))">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:if>
        </xsl:for-each>
        <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><label for="issuing_bank"><xsl:value-of select="localization:getGTPString($language, 'SE_BANK')"/></label><xsl:text> </xsl:text>
          <select id="issuing_bank" name="issuing_bank/abbv_name" onchange="this.form.elements['issuing_bank/name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_banks_details/bank_abbv_desc">
              <option value="{bank_abbv_name}"><xsl:value-of select="bank_desc"/></option>
            </xsl:for-each>
          </select>
          <input type="hidden" name="issuing_bank/name" value="{customer_banks_details/bank_abbv_desc[1]/bank_desc}"/></p>
        <p><label for="applicant_act_no"><xsl:value-of select="localization:getGTPString($language, 'SE_ACCOUNT')"/></label><xsl:text> </xsl:text>
          <input id="applicant_act_no" name="applicant_act_no" value="{applicant_act_no}" required="required"/></p>
        <xsl:if test="sub_product_code = 'CQBKR'">
          <p><label for="no_of_cheque_books"><xsl:value-of select="localization:getGTPString($language, 'SE_NO_OF_CHEQUE_BOOKS')"/></label><xsl:text> </xsl:text>
            <input id="no_of_cheque_books" name="no_of_cheque_books" type="number" required="required"
                min="{cheque_book_request_config/min_request}" max="{cheque_book_request_config/max_request}"/></p>
          <p><label for="delivery_mode"><xsl:value-of select="localization:getGTPString($language, 'SE_DELIVERY_MODE')"/></label><xsl:text> </xsl:text>
            <select id="delivery_mode" name="delivery_mode">
              <xsl:for-each select="delivery_mode_options/delivery_mode_option">
                <option value="{.}"><xsl:value-of select="localization:getDecode($language, 'N018', string(.))"/></option>
              </xsl:for-each>
            </select></p>
        </xsl:if>
        <!-- a stop cheque request (COCQS): the cheque type (cheque_types) and the numbers from/to, at most
             cheque_number_range cheques (P996, TransactionProductFile.validateChequeTypeAndChequeNumber) -->
        <xsl:if test="sub_product_code = 'COCQS'">
          <p><label for="cheque_type"><xsl:value-of select="localization:getGTPString($language, 'XSL_CHEQUEDETAILS_CHEQUE_TYPE')"/></label><xsl:text> </xsl:text>
            <select id="cheque_type" name="cheque_type">
              <xsl:for-each select="cheque_types/cheque_type">
                <option value="{.}"><xsl:value-of select="localization:getDecode($language, 'N115', string(.))"/></option>
              </xsl:for-each>
            </select></p>
          <p><label for="cheque_number_from"><xsl:value-of select="localization:getGTPString($language, 'XSL_GENERALDETAILS_INQUIRY_CHEQUE_NUMBER_FROM')"/></label><xsl:text> </xsl:text>
            <input id="cheque_number_from" name="cheque_number_from" required="required" pattern="[0-9]{{1,6}}"/><xsl:text> </xsl:text>
            <label for="cheque_number_to"><xsl:value-of select="localization:getGTPString($language, 'XSL_GENERALDETAILS_INQUIRY_CHEQUE_NUMBER_TO')"/></label><xsl:text> </xsl:text>
            <input id="cheque_number_to" name="cheque_number_to" required="required" pattern="[0-9]{{1,6}}"/>
            (<xsl:value-of select="localization:getGTPString($language, 'SE_CHEQUE_NUMBER_RANGE')"/>: <xsl:value-of select="cheque_number_range"/>)</p>
        </xsl:if>
        <p><label for="free_format_text"><xsl:value-of select="localization:getGTPString($language, 'SE_FREE_FORMAT_TEXT')"/></label><xsl:text> </xsl:text>
          <textarea id="free_format_text" name="free_format_text" rows="4" cols="65"><xsl:value-of select="free_format_text/text"/></textarea></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'SE_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', parent = null, fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), name = path[path.length - 1], group = path.length == 2 ? path[0] : null;
          if (parent != group) {
            xml += (parent ? '&lt;/' + parent + '&gt;' : '') + (group ? '&lt;' + group + '&gt;' : '');
            parent = group;
          }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        xml += parent ? '&lt;/' + parent + '&gt;' : '';
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
