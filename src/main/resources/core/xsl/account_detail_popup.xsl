<?xml version="1.0" encoding="UTF-8"?>
<!-- The details of one of the user's accounts (AccountDetailsAction, STYLESHEET_ACCOUNT_DETAIL_POPUP_URL), which the
     account summaries open from the account's name (oblatro.openAccountDetails): the account's fields that hold a
     value, each under its label. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/static_account">
    <table class="accountDetails">
      <xsl:for-each select="account_no | acct_name | nickname | description | cur_code | bank_name | interest_rate
          | principal_amount | maturity_amount | start_date | end_date">
        <xsl:if test="normalize-space(.) != ''">
          <tr><th><xsl:value-of select="localization:getGTPString($language, concat('ACCOUNT_DETAIL_', translate(name(),
              'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></th><td><xsl:value-of select="."/></td></tr>
        </xsl:if>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
