<?xml version="1.0" encoding="UTF-8"?>
<!-- the details of an account of an entity (STYLESHEET_SY_ACCOUNT_DETAILS_DISPLAY_URL,
     AccountDetailsPortlet.openAccountDisplayForEntity, also answered by the Ajax AccountAdditionalDetailsAction): the
     entity, the account's fields that hold a value, its holds (account_hold), its additional details
     (account_additional_details) and the debit rates (rates), each under its label ACCOUNT_DETAIL_<FIELD>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>

  <xsl:template match="/entity_account_record">
    <table class="accountDetails">
      <xsl:apply-templates select="entity/abbv_name | entity/name | account_no | acct_name | description | cur_code
          | bank_name | account_additional_details/*[not(starts-with(name(), 'spl_cond_'))] | rates/*"/>
    </table>
    <xsl:if test="account_hold/hold_number">
      <table class="accountHolds">
        <tr>
          <xsl:for-each select="account_hold/hold_number[1] | account_hold/hold_description[1] | account_hold/hold_start_date[1]
              | account_hold/hold_expiry_date[1]">
            <th><xsl:value-of select="localization:getGTPString($language, concat('ACCOUNT_DETAIL_', translate(name(),
                'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></th>
          </xsl:for-each>
        </tr>
        <xsl:for-each select="account_hold/hold_number">
          <tr><td><xsl:value-of select="."/></td><td><xsl:value-of select="following-sibling::hold_description[1]"/></td>
            <td><xsl:value-of select="following-sibling::hold_start_date[1]"/></td>
            <td><xsl:value-of select="following-sibling::hold_expiry_date[1]"/></td></tr>
        </xsl:for-each>
      </table>
    </xsl:if>
  </xsl:template>

  <xsl:template match="*">
    <xsl:if test="normalize-space(.) != ''">
      <tr><th><xsl:value-of select="localization:getGTPString($language, concat('ACCOUNT_DETAIL_', translate(name(),
          'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></th><td><xsl:value-of select="."/></td></tr>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
