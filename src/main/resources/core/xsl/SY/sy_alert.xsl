<?xml version="1.0" encoding="UTF-8"?>
<!-- The alerts of a company (BankSystemFeaturesPortlet.modifySubmissionAlert: parm_id P200, the alerts sent on a
     submission; through sy_alert_calendar.xsl modifyCalendarAlert: P201, the alerts sent on a date of a transaction):
     alert_records with static_company, avail_products and an alert per alert kept. It posts every alert row as
     transactiondata (alert_records of an alert of address, alertlanguage, alert_type, prod_code, sub_prod_code,
     issuer_abbv_name, customer_abbv_name and, for P200, tnx_type_code, prod_stat_code, tnx_amount_sign, tnx_currency,
     tnx_amount, for P201 date_code, offset, offsetsign) with operation SAVE_FEATURES: the rows replace the company's
     alerts. Parameters: servletPath, language, nextscreen, option, parm_id, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="parm_id"/>
  <xsl:param name="token"/>
  <xsl:variable name="fields">
    <xsl:choose>
      <xsl:when test="$parm_id = 'P201'">address alertlanguage alert_type prod_code sub_prod_code issuer_abbv_name customer_abbv_name date_code offset offsetsign </xsl:when>
      <xsl:otherwise>address alertlanguage alert_type prod_code sub_prod_code issuer_abbv_name customer_abbv_name tnx_type_code prod_stat_code tnx_amount_sign tnx_currency tnx_amount </xsl:otherwise>
    </xsl:choose>
  </xsl:variable>
  <xsl:template match="/alert_records">
    <form id="alertform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return alertTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <xsl:if test="$option = 'BANK_ALERT_MAINTENANCE'"><input type="hidden" name="company" value="{static_company/abbv_name}"/></xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="static_company/name"/> (<xsl:value-of select="static_company/abbv_name"/>)</p>
      <p><xsl:value-of select="localization:getGTPString($language, 'XSL_ALERT_PRODUCTS')"/><xsl:text> </xsl:text>
        <xsl:for-each select="avail_products/product_code | avail_products/product/product_code">
          <xsl:value-of select="."/><xsl:text> </xsl:text>
        </xsl:for-each></p>
      <table id="alerts">
        <tr><xsl:call-template name="headers"><xsl:with-param name="names" select="$fields"/></xsl:call-template></tr>
        <xsl:for-each select="alert">
          <xsl:call-template name="row"><xsl:with-param name="alert" select="."/></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="row"/>
        <xsl:call-template name="row"/>
      </table>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function alertTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;alert_records&gt;', rows = document.querySelectorAll('#alerts tr.alert');
        for (var i = 0; i &lt; rows.length; i++) {
          var inputs = rows[i].querySelectorAll('input');
          xml += '&lt;alert&gt;';
          for (var j = 0; j &lt; inputs.length; j++) { xml += '&lt;' + inputs[j].name + '&gt;' + esc(inputs[j].value) + '&lt;/' + inputs[j].name + '&gt;'; }
          xml += '&lt;/alert&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/alert_records&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="headers">
    <xsl:param name="names"/>
    <xsl:if test="$names != ''">
      <th><xsl:value-of select="substring-before($names, ' ')"/></th>
      <xsl:call-template name="headers"><xsl:with-param name="names" select="substring-after($names, ' ')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
  <!-- an alert row: an input per field of the parameter, with the alert's value ("**" shows empty) -->
  <xsl:template name="row">
    <xsl:param name="alert" select="/.."/>
    <tr class="alert"><xsl:call-template name="cells"><xsl:with-param name="alert" select="$alert"/><xsl:with-param name="names" select="$fields"/></xsl:call-template></tr>
  </xsl:template>
  <xsl:template name="cells">
    <xsl:param name="alert"/>
    <xsl:param name="names"/>
    <xsl:if test="$names != ''">
      <xsl:variable name="name" select="substring-before($names, ' ')"/>
      <xsl:variable name="value" select="$alert/*[name() = $name]"/>
      <td><input type="text" name="{$name}" size="10">
        <xsl:attribute name="value"><xsl:if test="$value != '**'"><xsl:value-of select="$value"/></xsl:if></xsl:attribute>
      </input></td>
      <xsl:call-template name="cells"><xsl:with-param name="alert" select="$alert"/><xsl:with-param name="names" select="substring-after($names, ' ')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
