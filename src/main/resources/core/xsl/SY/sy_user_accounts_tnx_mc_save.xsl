<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted accounts of a user (user_accounts, built by the form of SY/sy_user_accounts_mc.xsl) under maker/checker
     into the bulk objects that UserAccountTnxSet reads (STYLESHEET_SY_USER_ACCOUNTS_TNX_MC_SAVE_URL): a UserAccountTnx per
     user_account, with the user's id (as sy_user_accounts_mc_save.xsl for UserAccountSet) and the checker's comments of a
     return (return_comments, read by revertCustomerUserAccountsMC). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/user_accounts">
    <bulk>
      <xsl:for-each select="user_account">
        <com.oblatro.portal.cash.product.ab.common.UserAccountTnx>
          <user_id><xsl:value-of select="../user_id"/></user_id>
          <xsl:copy-of select="entity_id | account_id | context_key | context_value | ../return_comments"/>
        </com.oblatro.portal.cash.product.ab.common.UserAccountTnx>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
