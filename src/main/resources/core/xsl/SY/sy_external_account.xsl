<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a customer's external account (BSFExternalAccountMCPortlet.addExternalAccountMC: external_account with
     company, banks, entities and customer_reference): it posts the account as transactiondata (an external_account of
     its fields, external_acc_reference the customer's reference) with operation SAVE_FEATURES, the company and the
     ticked entities' short names separated by ':' (entity). Parameters: servletPath, language, nextscreen, option,
     company, token. An existing account (displayExternalAccountMC, modifyExternalAccountMC: the account's fields, its
     entities with is_enabled) shows its values: as text when displaymode is 'view', else in the form, which then posts
     operation MAKER_SAVE_FEATURES with the account's id (featureid) when draftMode is 'EXISTING'. Under maker/checker
     the checker (checkExternalAccountMC, screenMode checker) sees the pending account with the checker's form
     (sy_mc_check.xsl: the account's id, company, tnxid). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="company"/>
  <xsl:param name="token"/>
  <xsl:param name="displaymode"/>
  <xsl:param name="draftMode"/>
  <xsl:template match="/external_account">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <xsl:call-template name="display"/>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">external_account</xsl:with-param>
          <xsl:with-param name="featureid" select="(//account_id)[1]"/>
          <xsl:with-param name="company" select="$company"/>
          <xsl:with-param name="tnxid" select="(//tnx_id)[1]"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$displaymode = 'view'"><xsl:call-template name="display"/></xsl:when>
      <xsl:otherwise><xsl:call-template name="form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
  <xsl:template name="display">
    <table id="external_account">
      <xsl:call-template name="row"><xsl:with-param name="name" select="'bank_abbv_name'"/><xsl:with-param name="label" select="'FEATURES_BANK'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'account_no'"/><xsl:with-param name="label" select="'ACCOUNT_NUMBER'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'acct_name'"/><xsl:with-param name="label" select="'ACCOUNT_NAME'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'description'"/><xsl:with-param name="label" select="'ACCOUNT_DESCRIPTION'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'cur_code'"/><xsl:with-param name="label" select="'ACCOUNT_CCY'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'iso_code'"/><xsl:with-param name="label" select="'EXTERNAL_ACCOUNT_BIC'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'bank_name'"/><xsl:with-param name="label" select="'XSL_BENEFICIARY_BANK_NAME'"/></xsl:call-template>
      <xsl:call-template name="row"><xsl:with-param name="name" select="'country'"/><xsl:with-param name="label" select="'COMPANY_COUNTRY'"/></xsl:call-template>
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'ENTITIES')"/></th><td><xsl:for-each select="entities/entity[is_enabled = 'Y']"><xsl:value-of select="entity_abbv_name"/><xsl:text> </xsl:text></xsl:for-each></td></tr>
    </table>
  </xsl:template>
  <xsl:template name="form">
    <form id="accountform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return accountTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{account_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="company" value="{$company}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="entity" value=""/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="external_account">
        <p><xsl:value-of select="localization:getGTPString($language, 'IDENTIFIER')"/><xsl:text> </xsl:text>
          <select name="external_acc_reference">
            <xsl:for-each select="customer_reference"><option value="{reference}"><xsl:value-of select="description"/></option></xsl:for-each>
          </select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FEATURES_BANK')"/><xsl:text> </xsl:text>
          <select name="bank_abbv_name">
            <xsl:for-each select="banks/bank_desc_record/*/abbv_name|banks/bank_desc_record/abbv_name"><option value="{.}"><xsl:if test=". = /external_account/bank_abbv_name"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
          </select></p>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'account_no'"/><xsl:with-param name="label" select="'ACCOUNT_NUMBER'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'acct_name'"/><xsl:with-param name="label" select="'ACCOUNT_NAME'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'description'"/><xsl:with-param name="label" select="'ACCOUNT_DESCRIPTION'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'cur_code'"/><xsl:with-param name="label" select="'ACCOUNT_CCY'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'iso_code'"/><xsl:with-param name="label" select="'EXTERNAL_ACCOUNT_BIC'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'bank_name'"/><xsl:with-param name="label" select="'XSL_BENEFICIARY_BANK_NAME'"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'country'"/><xsl:with-param name="label" select="'COMPANY_COUNTRY'"/></xsl:call-template>
      </fieldset>
      <p>
        <xsl:for-each select="entities/entity">
          <label><input type="checkbox" class="entity" value="{entity_abbv_name}"><xsl:if test="is_enabled = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:text> </xsl:text><xsl:value-of select="entity_abbv_name"/></label><xsl:text> </xsl:text>
        </xsl:for-each>
      </p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function accountTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '', inputs = document.querySelectorAll('#external_account input, #external_account select');
        for (var i = 0; i &lt; inputs.length; i++) { xml += '&lt;' + inputs[i].name + '&gt;' + esc(inputs[i].value) + '&lt;/' + inputs[i].name + '&gt;'; }
        form.elements['transactiondata'].value = '&lt;external_account&gt;' + xml + '&lt;/external_account&gt;';
        var entities = [], boxes = document.querySelectorAll('input.entity');
        for (var j = 0; j &lt; boxes.length; j++) { if (boxes[j].checked) { entities.push(boxes[j].value); } }
        form.elements['entity'].value = entities.join(':');
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="row">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <tr><th><xsl:value-of select="localization:getGTPString($language, $label)"/></th><td><xsl:value-of select="*[name() = $name]"/></td></tr>
  </xsl:template>
  <xsl:template name="field">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <p><xsl:value-of select="localization:getGTPString($language, $label)"/><xsl:text> </xsl:text>
      <input type="text" name="{$name}" value="{*[name() = $name]}"/></p>
  </xsl:template>
</xsl:stylesheet>
