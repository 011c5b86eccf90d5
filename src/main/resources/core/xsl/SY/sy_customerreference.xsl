<?xml version="1.0" encoding="UTF-8"?>
<!-- The references of a customer at its banks (STYLESHEET_SY_CUSTOMERREFERENCE_URL, BankSystemFeaturesPortlet.modifyCustomerReferences;
     with displaymode view its display, displayCustomerReferences): references_record with the customer (static_company)
     and per bank attached to it a bank element (the bank's fields, then its customer_reference elements; the reference
     comes encrypted and stays so, hidden). The form lists the references kept (untick to remove; description and
     back-office customer id can be changed) and a new one per bank, and posts them all as transactiondata (a
     references_record of customer_reference elements, read by customer_references_save.xsl for saveCustomerReferences,
     which replaces the customer's references by those posted) with the operation SAVE_FEATURES and the customer (featureid).
     Parameters: nextscreen, option, token, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen">BankSystemFeaturesScreen</xsl:param>
  <xsl:param name="option">CUSTOMER_REFERENCES_MAINTENANCE</xsl:param>
  <xsl:param name="token"/>
  <xsl:param name="displaymode">edit</xsl:param>

  <xsl:template match="/references_record">
    <p><xsl:value-of select="static_company/abbv_name"/> - <xsl:value-of select="static_company/name"/></p>
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <xsl:for-each select="bank">
          <p><xsl:value-of select="abbv_name"/> - <xsl:value-of select="name"/></p>
          <ul>
            <xsl:for-each select="customer_reference">
              <li><xsl:value-of select="description"/> (<xsl:value-of select="back_office_1"/>)</li>
            </xsl:for-each>
          </ul>
        </xsl:for-each>
      </xsl:when>
      <xsl:otherwise>
        <form id="referencesform" method="post" action="{$nextscreen}" onsubmit="return referencesTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{static_company/abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <xsl:for-each select="bank">
            <fieldset class="bank" data-bank="{abbv_name}">
              <legend><xsl:value-of select="abbv_name"/> - <xsl:value-of select="name"/></legend>
              <xsl:for-each select="customer_reference">
                <p class="reference"><input type="checkbox" name="keep" checked="checked"/>
                  <input type="hidden" name="reference" value="{reference}"/>
                  <input type="hidden" name="default_reference" value="{default_reference}"/>
                  <input type="text" name="description" value="{description}"/>
                  <input type="text" name="back_office_1" value="{back_office_1}"/></p>
              </xsl:for-each>
              <p class="reference"><input type="hidden" name="keep" value="new"/>
                <xsl:value-of select="localization:getGTPString($language, 'CUSTOMER_REFERENCE')"/> <input type="text" name="reference"/>
                <xsl:value-of select="localization:getGTPString($language, 'DESCRIPTION')"/> <input type="text" name="description"/>
                <xsl:value-of select="localization:getGTPString($language, 'BACK_OFFICE_1')"/> <input type="text" name="back_office_1"/>
                <input type="hidden" name="default_reference" value="N"/></p>
            </fieldset>
          </xsl:for-each>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function referencesTransactionData(form) {
            var esc = function (v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;'); };
            var xml = '&lt;references_record&gt;', banks = form.querySelectorAll('fieldset.bank');
            for (var b = 0; b &lt; banks.length; b++) {
              var rows = banks[b].querySelectorAll('p.reference');
              for (var r = 0; r &lt; rows.length; r++) {
                var f = function (n) { return rows[r].querySelector('[name=' + n + ']'); }, keep = f('keep');
                if ((keep.type == 'checkbox' &amp;&amp; !keep.checked) || f('reference').value == '') { continue; }
                xml += '&lt;customer_reference&gt;&lt;customer_abbv_name&gt;' + esc(form.elements['featureid'].value)
                  + '&lt;/customer_abbv_name&gt;&lt;bank_abbv_name&gt;' + esc(banks[b].getAttribute('data-bank'))
                  + '&lt;/bank_abbv_name&gt;';
                var names = ['reference', 'description', 'back_office_1', 'default_reference'];
                for (var n = 0; n &lt; names.length; n++) {
                  xml += '&lt;' + names[n] + '&gt;' + esc(f(names[n]).value) + '&lt;/' + names[n] + '&gt;';
                }
                xml += '&lt;/customer_reference&gt;';
              }
            }
            form.elements['transactiondata'].value = xml + '&lt;/references_record&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
