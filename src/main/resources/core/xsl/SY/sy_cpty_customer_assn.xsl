<?xml version="1.0" encoding="UTF-8"?>
<!-- A customer's counterparty and its association with a customer of the bank (BSFCounterPartyMCPortlet
     .assignCustomertoCounterPartyMC: static_beneficiary with its fields and, when not associated yet, companies: the
     bank's customers but the counterparty's owner). The form posts operation SAVE_FEATURES with beneficiary_id and the
     association as transactiondata (a static_beneficiary of cpty_cust_code 02, an existing customer, and cpty_company,
     the customer chosen); with displaymode 'view' the counterparty and its customer are shown as text. Parameters:
     servletPath, language, nextscreen, option, token, owner_name, displaymode. Under maker/checker the checker
     (checkCounterPartyCustomerMC, screenMode checker) sees the association waiting for approval with the checker's form
     (sy_mc_check.xsl: beneficiary_id, tnxid). -->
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
  <xsl:param name="owner_name"/>
  <xsl:param name="displaymode"/>
  <xsl:template match="/static_beneficiary">
    <table id="counterparty">
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'COUNTERPARTYABBVNAME')"/></th><td><xsl:value-of select="abbv_name"/></td></tr>
      <tr><th>name</th><td><xsl:value-of select="name"/></td></tr>
      <tr><th>country</th><td><xsl:value-of select="country"/></td></tr>
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'COMPANY_ABBV_NAME')"/></th><td><xsl:value-of select="$owner_name"/></td></tr>
      <xsl:if test="$displaymode = 'view'">
        <tr><th><xsl:value-of select="localization:getGTPString($language, 'COUNTERPARTYCOMPANYNAME')"/></th><td><xsl:value-of select="beneficiary_company_abbv_name"/></td></tr>
      </xsl:if>
    </table>
    <xsl:if test="$screenMode = 'checker'">
      <xsl:call-template name="mc-check">
        <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
        <xsl:with-param name="option" select="$option"/>
        <xsl:with-param name="token" select="$token"/>
        <xsl:with-param name="language" select="$language"/>
        <xsl:with-param name="record">static_beneficiary</xsl:with-param>
        <xsl:with-param name="featureid" select="beneficiary_id"/>
        <xsl:with-param name="keyname">beneficiary_id</xsl:with-param>
        <xsl:with-param name="tnxid" select="tnx_id"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:if test="not($displaymode = 'view')">
      <form id="cptyform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return associationData(this)">
        <input type="hidden" name="option" value="{$option}"/>
        <input type="hidden" name="operation" value="SAVE_FEATURES"/>
        <input type="hidden" name="token" value="{$token}"/>
        <input type="hidden" name="beneficiary_id" value="{beneficiary_id}"/>
        <input type="hidden" name="transactiondata" value=""/>
        <p><xsl:value-of select="localization:getGTPString($language, 'COUNTERPARTYCOMPANYNAME')"/><xsl:text> </xsl:text>
          <select name="cpty_company">
            <xsl:for-each select="companies/company/abbv_name"><option value="{.}"><xsl:value-of select="."/></option></xsl:for-each>
          </select></p>
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_SAVE')"/></button></p>
      </form>
      <script type="text/javascript">
        function associationData(form) {
          form.elements['transactiondata'].value = '&lt;static_beneficiary&gt;&lt;cpty_cust_code&gt;02&lt;/cpty_cust_code&gt;&lt;cpty_company&gt;'
            + form.elements['cpty_company'].value + '&lt;/cpty_company&gt;&lt;/static_beneficiary&gt;';
          return true;
        }
      </script>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
