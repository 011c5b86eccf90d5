<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a phrase (TradeAdminPortlet.addPhrases, modifyPhrases: phrase with its fields; phrase_id empty until it
     is saved): it posts the phrase as transactiondata (a phrase of the fields of the fieldset phrase, in their order)
     with operation SAVE_FEATURES. Parameters: servletPath, language, nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:template match="/phrase">
    <form id="phraseform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return phraseTransactionData(this)">
      <input type="hidden" name="option">
        <xsl:attribute name="value"><xsl:choose><xsl:when test="$option != ''"><xsl:value-of select="$option"/></xsl:when><xsl:otherwise>PHRASES_MAINTENANCE</xsl:otherwise></xsl:choose></xsl:attribute>
      </input>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="phrase">
        <input type="hidden" name="phrase_id" value="{phrase_id}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">abbv_name</xsl:with-param><xsl:with-param name="label">XSL_PHRASE_ABBV_NAME</xsl:with-param><xsl:with-param name="value" select="abbv_name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">XSL_PHRASE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="description"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">product_code</xsl:with-param><xsl:with-param name="label">XSL_PHRASE_PRODUCT_CODE</xsl:with-param><xsl:with-param name="value" select="product_code"/></xsl:call-template>
        <p><label for="text"><xsl:value-of select="localization:getGTPString($language, 'XSL_PHRASE_TEXT')"/></label>
          <xsl:text> </xsl:text><textarea id="text" name="text" rows="6" cols="65"><xsl:value-of select="text"/></textarea></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_PHRASE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function phraseTransactionData(form) {
        var xml = '&lt;phrase&gt;', fields = document.querySelectorAll('#phrase input, #phrase textarea');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/phrase&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
