<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted external account (external_account, from the form of SY/sy_external_account.xsl) into the bulk object
     that AccountSet reads (STYLESHEET_EXTERNAL_ACCOUNT_SAVE_URL): the Account of the account's fields that hold a value
     (the customer's reference, external_acc_reference, the portlet keeps itself). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/external_account">
    <bulk>
      <com.oblatro.portal.cash.product.ab.common.Account>
        <xsl:copy-of select="*[not(*) and normalize-space(.) != '' and contains(' account_no acct_name description cur_code iso_code bank_name country bank_abbv_name ', concat(' ', name(), ' '))]"/>
      </com.oblatro.portal.cash.product.ab.common.Account>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
