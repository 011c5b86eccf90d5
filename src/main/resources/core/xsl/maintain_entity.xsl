<?xml version="1.0" encoding="UTF-8"?>
<!-- The entity of an existing transaction (ActionPortlet.maintainEntity; URLAliasesResourceProvider.
     STYLESHEET_MAINTAIN_ENTITY_URL): the master record (<product>_tnx_record) with its reference, current entity and
     the number of the user's entities (entities); "Save" posts option SAVE_ENTITY with productcode and transactiondata
     (the record's reference, product, issuing bank and goods with the new entity), which saveEntity reads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="nextscreen"/>
  <xsl:template match="/*">
    <xsl:variable name="record" select="name()"/>
    <form method="post" name="entity_form" action="/portal/screen/{$nextscreen}"
          onsubmit="var v = this.entity.value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;'); this.transactiondata.value = '&lt;{$record}&gt;' + this.record.value + '&lt;entity&gt;' + v + '&lt;/entity&gt;&lt;/{$record}&gt;'; return true;">
      <input type="hidden" name="option" value="SAVE_ENTITY"/>
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="03"/>
      <input type="hidden" name="transactiondata" value=""/>
      <!-- what the transaction file is built from besides the new entity: its reference, product and sub product (the
           entity is checked among the user's entities of the sub product), its issuing bank and its goods (the file reads
           a bank and a narrative) -->
      <input type="hidden" name="record">
        <xsl:attribute name="value">
          <xsl:text>&lt;ref_id&gt;</xsl:text><xsl:value-of select="ref_id"/><xsl:text>&lt;/ref_id&gt;</xsl:text>
          <xsl:text>&lt;product_code&gt;</xsl:text><xsl:value-of select="product_code"/><xsl:text>&lt;/product_code&gt;</xsl:text>
          <xsl:text>&lt;sub_product_code&gt;</xsl:text><xsl:value-of select="sub_product_code"/><xsl:text>&lt;/sub_product_code&gt;</xsl:text>
          <xsl:text>&lt;issuing_bank&gt;&lt;abbv_name&gt;</xsl:text><xsl:value-of select="issuing_bank/abbv_name"/><xsl:text>&lt;/abbv_name&gt;&lt;/issuing_bank&gt;</xsl:text>
          <xsl:text>&lt;narrative_description_goods&gt;</xsl:text>
          <xsl:call-template name="escape"><xsl:with-param name="text" select="narrative_description_goods"/></xsl:call-template>
          <xsl:text>&lt;/narrative_description_goods&gt;</xsl:text>
        </xsl:attribute>
      </input>
      <table id="entity">
        <tr><td>Reference</td><td id="ref_id"><xsl:value-of select="ref_id"/></td></tr>
        <tr><td>Current entity</td><td id="entity_old"><xsl:value-of select="entity"/></td></tr>
        <tr><td>New entity (one of your <xsl:value-of select="entities"/>)</td><td><input type="text" name="entity" maxlength="35" value=""/></td></tr>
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
