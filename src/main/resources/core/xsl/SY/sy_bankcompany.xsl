<?xml version="1.0" encoding="UTF-8"?>
<!-- The banks of a customer (STYLESHEET_SY_BANKCOMPANY_URL, BankSystemFeaturesPortlet.modifyCustomerBanks; with
     displaymode view its display, STYLESHEET_SY_DISPLAY_BANKCOMPANY_URL, displayCustomerBanks, which imports this
     sheet): banks_record with the customer (static_company), the bank's branches attached to it (bank_desc_record)
     and the others (avail_desc_record). The form posts the branches ticked as transactiondata (a banks_record of
     bank_abbv_name elements, which CustomerBanksHandler reads for saveCustomerBanks) with the operation SAVE_FEATURES
     and the customer (featureid). Parameters: nextscreen, option, token, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option">CUSTOMER_BANKS_MAINTENANCE</xsl:param>
  <xsl:param name="token"/>
  <xsl:param name="displaymode">edit</xsl:param>

  <xsl:template match="/banks_record">
    <p><xsl:value-of select="static_company/abbv_name"/> - <xsl:value-of select="static_company/name"/></p>
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'">
        <ul id="banks">
          <xsl:for-each select="bank_desc_record">
            <li><xsl:value-of select="abbv_name"/> - <xsl:value-of select="name"/></li>
          </xsl:for-each>
        </ul>
      </xsl:when>
      <xsl:otherwise>
        <form id="banksform" method="post" action="{$nextscreen}" onsubmit="return banksTransactionData(this)">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{static_company/abbv_name}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="banks">
            <xsl:for-each select="bank_desc_record | avail_desc_record">
              <p><label><input type="checkbox" name="bank_abbv_name" value="{abbv_name}">
                <xsl:if test="self::bank_desc_record"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
              </input> <xsl:value-of select="abbv_name"/> - <xsl:value-of select="name"/></label></p>
            </xsl:for-each>
          </fieldset>
          <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
        </form>
        <script type="text/javascript">
          function banksTransactionData(form) {
            var xml = '&lt;banks_record&gt;', fields = form.querySelectorAll('#banks [name]');
            for (var i = 0; i &lt; fields.length; i++) {
              if (fields[i].checked) { xml += '&lt;bank_abbv_name&gt;' + fields[i].value + '&lt;/bank_abbv_name&gt;'; }
            }
            form.elements['transactiondata'].value = xml + '&lt;/banks_record&gt;';
            return true;
          }
        </script>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
