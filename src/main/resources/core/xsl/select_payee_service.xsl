<?xml version="1.0" encoding="UTF-8"?>
<!-- The payees of the customer's banks that it pays without registration (STYLESHEET_SELECT_PAYEE_SERVICE_URL,
     FundTransferPortlet.selectMasterPayee: input/master_payees, each master_payee the MasterPayee's fields): a payee's
     name opens the bill payment form (FundTransferScreen, option BILLS, tnxtype 01, featureid the master payee).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/input">
    <table id="master_payees">
      <tr>
        <th><xsl:value-of select="localization:getGTPString($language, 'PAYEE_LABEL')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'BANK_LABEL')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'FT_PAYEE_SERVICE')"/></th>
        <th><xsl:value-of select="localization:getGTPString($language, 'FT_CUR_CODE')"/></th>
      </tr>
      <xsl:for-each select="master_payees/master_payee">
        <tr>
          <td><a href="{$servletPath}/screen/FundTransferScreen?option=BILLS&amp;tnxtype=01&amp;featureid={.//master_payee_id}"><xsl:value-of select=".//payee_name"/></a></td>
          <td><xsl:value-of select=".//bank_abbv_name"/></td>
          <td><xsl:value-of select=".//service_name"/></td>
          <td><xsl:value-of select=".//cur_code"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
