<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted external account (external_account, from the form of SY/sy_external_account.xsl) into the bulk object
     that AccountTnxSet reads (STYLESHEET_EXTERNAL_ACCOUNT_SAVE_MC_URL): the AccountTnx of the account's fields that hold
     a value (and the checker's return comments); the portlet checks its number and BIC for a duplicate before it saves. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/external_account">
    <bulk>
      <com.oblatro.portal.cash.product.ab.common.AccountTnx>
        <xsl:copy-of select="*[not(*) and normalize-space(.) != '' and contains(' account_no acct_name description cur_code iso_code bank_name country bank_abbv_name return_comments ', concat(' ', name(), ' '))]"/>
      </com.oblatro.portal.cash.product.ab.common.AccountTnx>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
