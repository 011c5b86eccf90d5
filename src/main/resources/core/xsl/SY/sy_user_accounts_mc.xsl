<?xml version="1.0" encoding="UTF-8"?>
<!-- The accounts of a user of the customer (STYLESHEET_SY_USER_ACCOUNTS_MC_URL, CSFCustomerUserAccountsMCPortlet modify and
     display: user_accounts_record with the static_user and, per entity of the user (UserAccountTools), its account_record
     rows: account_enabled, pab_enabled, view_stat_enabled, the products given (existing_products) and the others
     (avail_products)). The form posts to the screen the option, MAKER_SAVE_FEATURES and the login (featureid) with, as
     transactiondata, user_accounts: the user's id and a user_account (entity_id, account_id, context_key, context_value)
     for each ticked account's PAB and View STMT flags and each ticked product, which sy_user_accounts_mc_save.xsl reads.
     In display mode (displaymode view) the same without the form. The bank's form (BSFCustomerUserAccountsMCPortlet) posts
     the customer too (company). Parameters: option, nextscreen, token, language, displaymode, company. Under maker/checker
     the checker (checkCustomerUserAccountsMC, screenMode checker) sees the accounts waiting (in view) with the checker's
     form (sy_mc_check.xsl: the login, tnx-id, company; the comments of a return in a user_account). Returned accounts opened again
     by their maker (modifyReturnedCustomerUserAccountsMC, screenMode maker) show the checker's comments (return_comments)
     and post their transaction (tnxid) and processdttm too. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="option"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="displaymode"/>
  <xsl:param name="company"/>
  <xsl:param name="tnx-id"/>
  <xsl:template match="/user_accounts_record">
    <xsl:variable name="view" select="$displaymode = 'view'"/>
    <form id="useraccountsform" method="post" action="{$nextscreen}" onsubmit="return userAccountsTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
      <input type="hidden" name="featureid" value="{static_user/login_id}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" name="user_id" value="{static_user/user_id}"/>
      <xsl:if test="$screenMode = 'maker' and $tnx-id != ''">
        <input type="hidden" name="tnxid" value="{$tnx-id}"/>
        <input type="hidden" name="processdttm" value="{$processdttm}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/>: <xsl:value-of select="return_comments"/></p>
      </xsl:if>
      <xsl:if test="$company != ''"><input type="hidden" name="company" value="{$company}"/></xsl:if>
      <p><xsl:value-of select="static_user/login_id"/>: <xsl:value-of select="static_user/first_name"/>&#160;<xsl:value-of select="static_user/last_name"/></p>
      <xsl:for-each select="user_entity_accounts_record">
        <fieldset class="entity_accounts">
          <legend><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/>: <xsl:value-of select="entity_abbv_name"/></legend>
          <table>
            <xsl:for-each select="account_record">
              <xsl:variable name="key" select="concat(../entity_id, '_', account_id)"/>
              <tr class="account" data-entity="{../entity_id}" data-account="{account_id}">
                <td>
                  <input type="checkbox" class="enabled" id="account_{$key}" value="Y">
                    <xsl:if test="account_enabled = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
                    <xsl:if test="$view"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
                  </input>
                  <label for="account_{$key}"><xsl:value-of select="account_no"/></label>
                </td>
                <td><xsl:value-of select="acct_name"/></td>
                <td><xsl:value-of select="account_cur_code"/></td>
                <td><xsl:value-of select="account_owner_bank"/></td>
                <td>
                  <xsl:call-template name="flag"><xsl:with-param name="code">PAB</xsl:with-param><xsl:with-param name="on" select="pab_enabled"/><xsl:with-param name="view" select="$view"/></xsl:call-template>
                  <xsl:call-template name="flag"><xsl:with-param name="code">View STMT</xsl:with-param><xsl:with-param name="on" select="view_stat_enabled"/><xsl:with-param name="view" select="$view"/></xsl:call-template>
                  <xsl:for-each select="existing_products/product | avail_products/product">
                    <xsl:call-template name="flag"><xsl:with-param name="code" select="product_code"/><xsl:with-param name="label" select="product_name"/><xsl:with-param name="on" select="substring('Y', 1, number(local-name(..) = 'existing_products'))"/><xsl:with-param name="view" select="$view"/><xsl:with-param name="product" select="true()"/></xsl:call-template>
                  </xsl:for-each>
                </td>
              </tr>
            </xsl:for-each>
          </table>
        </fieldset>
      </xsl:for-each>
      <xsl:if test="not($view)">
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_ENTITY_SAVE')"/></button></p>
      </xsl:if>
    </form>
    <xsl:if test="$screenMode = 'checker'">
      <xsl:call-template name="mc-check">
        <xsl:with-param name="action" select="$nextscreen"/>
        <xsl:with-param name="option" select="$option"/>
        <xsl:with-param name="token" select="$token"/>
        <xsl:with-param name="language" select="$language"/>
        <xsl:with-param name="record">user_accounts</xsl:with-param>
        <xsl:with-param name="featureid" select="static_user/login_id"/>
        <xsl:with-param name="company" select="$company"/>
        <xsl:with-param name="tnxid" select="$tnx-id"/>
        <xsl:with-param name="extra">&lt;user_account/&gt;</xsl:with-param>
      </xsl:call-template>
    </xsl:if>
    <script type="text/javascript">
      function userAccountsTransactionData(form) {
        function el(name, value) { return '&lt;' + name + '&gt;' + String(value).replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;') + '&lt;/' + name + '&gt;'; }
        var xml = '&lt;user_accounts&gt;' + el('user_id', form.elements['user_id'].value), rows = form.querySelectorAll('tr.account');
        for (var i = 0; i &lt; rows.length; i++) {
          if (!rows[i].querySelector('input.enabled').checked) continue;
          var ids = el('entity_id', rows[i].getAttribute('data-entity')) + el('account_id', rows[i].getAttribute('data-account'));
          var flags = rows[i].querySelectorAll('input.flag');
          for (var j = 0; j &lt; flags.length; j++) {
            var product = flags[j].getAttribute('data-product') == 'Y';
            if (product &amp;&amp; !flags[j].checked) continue;
            xml += '&lt;user_account&gt;' + ids + el('context_key', product ? 'product' : flags[j].value)
              + el('context_value', product ? flags[j].value : (flags[j].checked ? 'Y' : 'N')) + '&lt;/user_account&gt;';
          }
        }
        form.elements['transactiondata'].value = xml + '&lt;/user_accounts&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="flag">
    <xsl:param name="code"/>
    <xsl:param name="label" select="$code"/>
    <xsl:param name="on"/>
    <xsl:param name="view"/>
    <xsl:param name="product" select="false()"/>
    <label>
      <input type="checkbox" class="flag" value="{$code}" data-product="{substring('Y', 1, number($product))}">
        <xsl:if test="$on = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
        <xsl:if test="$view"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
      </input>
      <xsl:value-of select="$label"/>
    </label>
  </xsl:template>
</xsl:stylesheet>
