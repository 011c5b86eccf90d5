<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a bill payee of the customer (AccountsManagementPortlet.openBillPayee: bill_payee with the biller's
     account_id and description, the company and branch): it posts the bill payee as transactiondata (a bill_payee of
     the fields of the fieldset bill_payee) with option BILL_PAYEE_MAINTENANCE and operation SAVE_BILL. Parameters:
     servletPath, language, nextscreen, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:template match="/bill_payee">
    <form id="billform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return billTransactionData(this)">
      <input type="hidden" name="option" value="BILL_PAYEE_MAINTENANCE"/>
      <input type="hidden" name="operation" value="SAVE_BILL"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="description"/></p>
      <fieldset id="bill_payee">
        <input type="hidden" name="company_id" value="{company_id}"/>
        <input type="hidden" name="brch_code" value="{brch_code}"/>
        <input type="hidden" name="account_id" value="{account_id}"/>
        <input type="hidden" name="description" value="{description}"/>
        <input type="hidden" name="actv_flag" value="Y"/>
        <p><label for="client_reference"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_CLIENT_REFERENCE')"/></label>
          <xsl:text> </xsl:text><input type="text" id="client_reference" name="client_reference" value="{client_reference}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function billTransactionData(form) {
        var xml = '&lt;bill_payee&gt;', fields = document.querySelectorAll('#bill_payee input');
        for (var i = 0; i &lt; fields.length; i++) {
          var value = fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
          xml += '&lt;' + fields[i].name + '&gt;' + value + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/bill_payee&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
