<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted account (account, built by the form of SY/sy_am_account.xsl) into the bulk object that the Account
     constructor reads (STYLESHEET_SY_AM_ACCOUNT_SAVE_URL): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/account">
    <bulk>
      <com.oblatro.portal.cash.product.ab.common.Account>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.ab.common.Account>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
