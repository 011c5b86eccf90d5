<?xml version="1.0" encoding="UTF-8"?>
<!-- The new customer reference of an existing transaction (ActionPortlet.maintainCustomerRef; URLAliasesResourceProvider.
     STYLESHEET_MAINTAIN_CUSTOMER_REF_URL): the master record (<product>_tnx_record) with its reference and current
     customer reference; "Save" posts option SAVE_CUST_REF with productcode and transactiondata (the record's reference,
     product, issuing bank and goods with the new customer reference), which saveCustomerRef reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="nextscreen"/>
  <xsl:template match="/*">
    <xsl:variable name="record" select="name()"/>
    <form method="post" name="customer_ref_form" action="/portal/screen/{$nextscreen}"
          onsubmit="var v = this.cust_ref_id.value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;'); this.transactiondata.value = '&lt;{$record}&gt;' + this.record.value + '&lt;cust_ref_id&gt;' + v + '&lt;/cust_ref_id&gt;&lt;/{$record}&gt;'; return true;">
      <input type="hidden" name="option" value="SAVE_CUST_REF"/>
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="03"/>
      <input type="hidden" name="transactiondata" value=""/>
      <!-- what the transaction file is built from besides the new reference: its reference and product, its issuing
           bank and its goods (the file reads a bank and a narrative) -->
      <input type="hidden" name="record">
        <xsl:attribute name="value">
          <xsl:text>&lt;ref_id&gt;</xsl:text><xsl:value-of select="ref_id"/><xsl:text>&lt;/ref_id&gt;</xsl:text>
          <xsl:text>&lt;product_code&gt;</xsl:text><xsl:value-of select="product_code"/><xsl:text>&lt;/product_code&gt;</xsl:text>
          <xsl:text>&lt;issuing_bank&gt;&lt;abbv_name&gt;</xsl:text><xsl:value-of select="issuing_bank/abbv_name"/><xsl:text>&lt;/abbv_name&gt;&lt;/issuing_bank&gt;</xsl:text>
          <xsl:text>&lt;narrative_description_goods&gt;</xsl:text>
          <xsl:call-template name="escape"><xsl:with-param name="text" select="narrative_description_goods"/></xsl:call-template>
          <xsl:text>&lt;/narrative_description_goods&gt;</xsl:text>
        </xsl:attribute>
      </input>
      <table id="customer_ref">
        <tr><td>Reference</td><td id="ref_id"><xsl:value-of select="ref_id"/></td></tr>
        <tr><td>Your current reference</td><td id="cust_ref_id_old"><xsl:value-of select="cust_ref_id"/></td></tr>
        <tr><td>Your new reference</td><td><input type="text" name="cust_ref_id" maxlength="34" value=""/></td></tr>
      </table>
      <input type="submit" value="Save"/>
    </form>
  </xsl:template>
  <!-- the text as XML content (& and < escaped), as the form posts it inside transactiondata -->
  <xsl:template name="escape">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&amp;')">
        <xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&amp;')"/></xsl:call-template>
        <xsl:text>&amp;amp;</xsl:text>
        <xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&amp;')"/></xsl:call-template>
      </xsl:when>
      <xsl:when test="contains($text, '&lt;')">
        <xsl:call-template name="escape"><xsl:with-param name="text" select="substring-before($text, '&lt;')"/></xsl:call-template>
        <xsl:text>&amp;lt;</xsl:text>
        <xsl:call-template name="escape"><xsl:with-param name="text" select="substring-after($text, '&lt;')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$text"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
