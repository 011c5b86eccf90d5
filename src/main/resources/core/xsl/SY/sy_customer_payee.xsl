<?xml version="1.0" encoding="UTF-8"?>
<!-- The registration form of a customer payee (CSFCustomerPayeePortlet.newCustomerPayee: input a customer_payee_record
     of the picked master payee and its customer_payee_refs): it posts the registration as transactiondata (a
     customer_payee of its entity, description, master_payee_id and the customer_payee_ref_<seq> values of the
     references the customer types, input type R; a field left empty is not sent) with operation SAVE_FEATURES and featureid (the master payee).
     A registered payee (modifyCustomerPayee, draftMode EXISTING) is posted with MAKER_SAVE_FEATURES and its id
     (featureid: customer_payee_id) for saveCustomerPayee. Parameters: servletPath, user_language, nextscreen, option,
     token, draftMode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="user_language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="draftMode"/>
  <xsl:template match="/">
    <xsl:variable name="payee" select="//*[payee_code][1]"/>
    <form id="payeeform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return payeeTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$payee/customer_payee_id}"/>
        </xsl:when>
        <xsl:otherwise>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$payee/master_payee_id}"/>
        </xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($user_language, 'BANK_LABEL')"/><xsl:text> </xsl:text><xsl:value-of select="$payee/bank_abbv_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($user_language, 'PAYEE_LABEL')"/><xsl:text> </xsl:text><xsl:value-of select="$payee/payee_name"/></p>
      <p><xsl:value-of select="localization:getGTPString($user_language, 'PAYEE_CATEGORY_LABEL')"/><xsl:text> </xsl:text><xsl:value-of select="$payee/payee_category"/></p>
      <fieldset id="customer_payee">
        <input type="hidden" name="master_payee_id" value="{$payee/master_payee_id}"/>
        <p><xsl:value-of select="localization:getGTPString($user_language, 'ENTITY_LABEL')"/><xsl:text> </xsl:text>
          <input type="text" name="entity" value="{$payee/entity}"/></p>
        <p><xsl:value-of select="localization:getGTPString($user_language, 'TEMPLATE_DESCRIPTION')"/><xsl:text> </xsl:text>
          <input type="text" name="description" value="{$payee/description}"/></p>
        <xsl:for-each select="//customer_payee_ref_record[.//input_in_type = 'R']">
          <p><xsl:value-of select=".//label"/><xsl:text> </xsl:text>
            <input type="text" name="customer_payee_ref_{.//reference_seq}" value="{.//ref_value}" title="{.//help_message}"/></p>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($user_language, 'XSL_TEMPLATE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function payeeTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '', inputs = document.querySelectorAll('#customer_payee input');
        for (var i = 0; i &lt; inputs.length; i++) { if (inputs[i].value) xml += '&lt;' + inputs[i].name + '&gt;' + esc(inputs[i].value) + '&lt;/' + inputs[i].name + '&gt;'; }
        form.elements['transactiondata'].value = '&lt;customer_payee&gt;' + xml + '&lt;/customer_payee&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
