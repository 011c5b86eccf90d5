<?xml version="1.0" encoding="UTF-8"?>
<!-- The nickname form of an account of an entity (STYLESHEET_SY_ACCOUNTS_NICK_NAME_URL, CSFAccountsNickNamePortlet
     .openAccountNickNameForEntity): the account (entity_account_record) and its nickname, posted back to the screen
     (nextscreen) as the save reads it: option ENTITY_ACCOUNTS_NICKNAME_CHANGE, operation SAVE_FEATURES (the bindings
     of url/module_nickname.xml), entity (the entity id), featureid (the account number) and transactiondata (an
     account_nick_name element, built by the page's script from the nickname field). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>

  <xsl:template match="/entity_account_record">
    <form id="nicknameform" method="post" action="{$nextscreen}" onsubmit="return nickNameData(this)">
      <input type="hidden" name="option" value="ENTITY_ACCOUNTS_NICKNAME_CHANGE"/>
      <input type="hidden" name="operation" value="SAVE_FEATURES"/>
      <input type="hidden" name="entity" value="{entity/entity_id}"/>
      <input type="hidden" name="featureid" value="{account_no}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <p><xsl:value-of select="localization:getGTPString($language, 'AB_ACCOUNT_NO')"/>: <xsl:value-of select="account_no"/>
        (<xsl:value-of select="account_cur_code"/>) <xsl:value-of select="account_description"/>, <xsl:value-of select="entity/abbv_name"/></p>
      <p><label for="account_nick_name"><xsl:value-of select="localization:getGTPString($language, 'AB_NICKNAME')"/></label><xsl:text> </xsl:text>
        <input type="text" id="account_nick_name" name="account_nick_name" maxlength="35" value="{account_nick_name}"/></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'AB_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function nickNameData(form) {
        var v = form.elements['account_nick_name'].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
        form.elements['transactiondata'].value = '&lt;account_nick_name&gt;' + v + '&lt;/account_nick_name&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
