<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new bank in the static data popup (STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL,
     StaticDataListPortlet.addBank: static_bank with the user's company and branch): it posts to the popup's screen the
     option bank, SAVE_FEATURES, the form's fields and product it was opened for, and the bank as transactiondata (a
     static_bank of the fieldset's fields, as staticbank_save.xsl reads it) for saveBank. Parameters: nextscreen, token,
     language, fields, productcode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="fields"/>
  <xsl:param name="productcode"/>
  <xsl:template match="/static_bank">
    <form id="popupbankform" method="post" action="{$nextscreen}" onsubmit="return popupBankTransactionData(this)">
      <input type="hidden" name="option" value="bank"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="fields" value="{$fields}"/>
      <xsl:if test="$productcode != ''"><input type="hidden" name="productcode" value="{$productcode}"/></xsl:if>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="popup_static_bank">
        <input type="hidden" name="brch_code" value="{brch_code}"/>
        <input type="hidden" name="company_id" value="{company_id}"/>
        <p><label for="popup_abbv_name"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_ABBV_NAME')"/></label> <input type="text" id="popup_abbv_name" name="abbv_name" value="{abbv_name}"/></p>
        <p><label for="popup_name"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_NAME')"/></label> <input type="text" id="popup_name" name="name" value="{name}"/></p>
        <p><label for="popup_address_line_1"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_ADDRESS')"/></label> <input type="text" id="popup_address_line_1" name="address_line_1" value="{address_line_1}"/></p>
        <p><label for="popup_dom"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_CITY')"/></label> <input type="text" id="popup_dom" name="dom" value="{dom}"/></p>
        <p><label for="popup_country"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_COUNTRY')"/></label> <input type="text" id="popup_country" name="country" value="{country}"/></p>
        <p><label for="popup_iso_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANK_BIC')"/></label> <input type="text" id="popup_iso_code" name="iso_code" value="{iso_code}"/></p>
        <p><label for="popup_contact_name"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_CONTACT')"/></label> <input type="text" id="popup_contact_name" name="contact_name" value="{contact_name}"/></p>
        <p><label for="popup_email"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_EMAIL')"/></label> <input type="text" id="popup_email" name="email" value="{email}"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BANKBENEFICIARY_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function popupBankTransactionData(form) {
        var xml = '&lt;static_bank&gt;', fields = document.querySelectorAll('#popup_static_bank input');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_bank&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
