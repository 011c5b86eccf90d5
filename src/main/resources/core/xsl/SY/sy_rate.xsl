<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an exchange rate (BSFRateMCPortlet, BankSystemFeaturesPortlet.openRate: static_rate with the currency,
     the pivot currency, the rate and, from the former, the bank and the base currency): the rate of one unit (or of
     paty_val units) of the currency in the base currency. It posts the rate as transactiondata (a static_rate of the
     fields of the fieldset static_rate, in their order) with operation SAVE_FEATURES and the currency as featureid.
     Parameters: servletPath, language, nextscreen, option, token, displaymode (view: the rate shown, without the save).
     Under maker/checker the checker (checkRateMC, screenMode checker) sees the pending rate with the checker's form
     (sy_mc_check.xsl: the currency, tnxid); a returned rate opened again by its maker (modifyReturnedRateMC) shows the
     checker's comments and is saved with the operation given (MAKER_SAVE_FEATURES), tnxid and processdttm. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="displaymode"/>
  <xsl:param name="operation"/>
  <xsl:template match="/static_rate">
    <xsl:variable name="iso" select="currency/iso_code"/>
    <xsl:variable name="base">
      <xsl:choose>
        <xsl:when test="base_iso_code != ''"><xsl:value-of select="base_iso_code"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="pivot_currency/iso_code"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <h2><xsl:value-of select="localization:getGTPString($language, 'FEATURES_RATE')"/>:
      <xsl:value-of select="$iso"/> (<xsl:value-of select="currency/name"/>) / <xsl:value-of select="$base"/></h2>
    <form id="rateform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return rateTransactionData(this)">
      <input type="hidden" name="option">
        <xsl:attribute name="value"><xsl:choose><xsl:when test="$option != ''"><xsl:value-of select="$option"/></xsl:when><xsl:otherwise>RATE_MAINTENANCE_MC</xsl:otherwise></xsl:choose></xsl:attribute>
      </input>
      <input type="hidden" name="operation" value="SAVE_FEATURES">
        <xsl:if test="$operation != ''"><xsl:attribute name="value"><xsl:value-of select="$operation"/></xsl:attribute></xsl:if>
      </input>
      <input type="hidden" name="featureid" value="{$iso}"/>
      <xsl:if test="$operation != ''"><input type="hidden" name="tnxid" value="{rate/tnx_id}"/><input type="hidden" name="processdttm" value="{$processdttm}"/></xsl:if>
      <xsl:if test="string(rate/return_comments) != ''"><p><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/>: <xsl:value-of select="rate/return_comments"/></p></xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_rate">
        <input type="hidden" name="brch_code" value="00001"/>
        <input type="hidden" name="bank_abbv_name" value="{bank_abbv_name}"/>
        <input type="hidden" name="iso_code" value="{$iso}"/>
        <input type="hidden" name="base_iso_code" value="{$base}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">paty_val</xsl:with-param><xsl:with-param name="label">XSL_RATE_PATY_VAL</xsl:with-param><xsl:with-param name="value" select="rate/paty_val"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">buy_tt_rate</xsl:with-param><xsl:with-param name="label">BUYRATE</xsl:with-param><xsl:with-param name="value" select="rate/buy_tt_rate"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">mid_tt_rate</xsl:with-param><xsl:with-param name="label">MIDRATE</xsl:with-param><xsl:with-param name="value" select="rate/mid_tt_rate"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">sell_tt_rate</xsl:with-param><xsl:with-param name="label">SELLRATE</xsl:with-param><xsl:with-param name="value" select="rate/sell_tt_rate"/></xsl:call-template>
      </fieldset>
      <xsl:if test="$displaymode != 'view'">
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_RATE_SAVE')"/></button></p>
      </xsl:if>
    </form>
    <xsl:if test="$screenMode = 'checker'">
      <xsl:call-template name="mc-check">
        <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
        <xsl:with-param name="option" select="$option"/>
        <xsl:with-param name="token" select="$token"/>
        <xsl:with-param name="language" select="$language"/>
        <xsl:with-param name="record">static_rate</xsl:with-param>
        <xsl:with-param name="featureid" select="$iso"/>
        <xsl:with-param name="tnxid" select="rate/tnx_id"/>
      </xsl:call-template>
    </xsl:if>
    <script type="text/javascript">
      function rateTransactionData(form) {
        var xml = '&lt;static_rate&gt;', fields = document.querySelectorAll('#static_rate input');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_rate&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><xsl:choose>
        <xsl:when test="$displaymode = 'view'"><span id="{$name}"><xsl:value-of select="$value"/></span></xsl:when>
        <xsl:otherwise><input type="text" id="{$name}" name="{$name}" value="{$value}"/></xsl:otherwise>
      </xsl:choose></p>
  </xsl:template>
</xsl:stylesheet>
