<?xml version="1.0" encoding="UTF-8"?>
<!-- A new range of back-office references the bank allocates to a customer (STYLESHEET_SY_BOREFERENCE_URL,
     BankSystemFeaturesListPortlet.maintenanceBoRefId): boreference_record with the customer (abbv_name), the bank
     (bank_abbv_name), its products (avail_products), references (avail_customer_references) and entities
     (avail_entities). The form posts a boreference_record as transactiondata (read by boreference_save.xsl for
     saveBoRefId) with the operation SAVE_FEATURES and the customer (company). Parameters: nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option">CUSTOMER_BOREFERENCE_MAINTENANCE</xsl:param>
  <xsl:param name="token"/>

  <xsl:template match="/boreference_record">
    <p><xsl:value-of select="abbv_name"/> - <xsl:value-of select="ext_name"/></p>
    <form id="boreferenceform" method="post" action="{$nextscreen}" onsubmit="return boreferenceTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="company" value="{abbv_name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="boreference">
        <input type="hidden" name="bank_abbv_name" value="{bank_abbv_name}"/>
        <p>Entity <select name="entity">
          <option value="*">*</option>
          <xsl:for-each select="avail_entities/entity_code"><option value="{.}"><xsl:value-of select="."/></option></xsl:for-each>
        </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'PRODUCTCODE_LABEL')"/> <select name="product_code">
          <xsl:for-each select="avail_products/avail_products_sub_products/product_code"><option value="{.}"><xsl:value-of select="."/></option></xsl:for-each>
        </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'CUSTOMER_REFERENCE')"/> <select name="cust_reference">
          <option value=""/>
          <xsl:for-each select="avail_customer_references/customer_reference">
            <option value="{cust_reference}" data-bo="{back_office_1}"><xsl:value-of select="cust_reference"/> - <xsl:value-of select="description"/></option>
          </xsl:for-each>
        </select></p>
        <p>From <input type="text" name="bo_ref_from" maxlength="35"/></p>
        <p>To <input type="text" name="bo_ref_to" maxlength="35"/></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function boreferenceTransactionData(form) {
        var xml = '&lt;boreference_record&gt;', fields = form.querySelectorAll('#boreference [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        var ref = form.elements['cust_reference'];
        xml += '&lt;back_office_1&gt;' + (ref.options[ref.selectedIndex].getAttribute('data-bo') || '') + '&lt;/back_office_1&gt;';
        form.elements['transactiondata'].value = xml + '&lt;/boreference_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
