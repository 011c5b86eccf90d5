<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of an account of the customer (AccountsManagementPortlet.createAccounts: the account's fields under one
     root, with its new account_id, type, owner type and format): it posts the account as transactiondata (an account of
     the fields of the fieldset account, in their order) with operation SAVE_ACCOUNT. Parameters: servletPath, language,
     option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:template match="/*">
    <form id="accountform" method="post" action="{$servletPath}/screen/CustomerSystemFeaturesScreen" onsubmit="return accountTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="SAVE_ACCOUNT"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="account">
        <input type="hidden" name="account_id" value="{account_id}"/>
        <input type="hidden" name="account_type" value="{account_type}"/>
        <input type="hidden" name="owner_type" value="{owner_type}"/>
        <input type="hidden" name="format" value="{format}"/>
        <input type="hidden" name="brch_code" value="00001"/>
        <input type="hidden" name="actv_flag" value="Y"/>
        <xsl:call-template name="text"><xsl:with-param name="name">account_no</xsl:with-param><xsl:with-param name="label">XSL_AM_ACCOUNT_NO</xsl:with-param><xsl:with-param name="value" select="account_no"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">XSL_AM_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="description"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">name</xsl:with-param><xsl:with-param name="label">XSL_AM_NAME</xsl:with-param><xsl:with-param name="value" select="name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">cur_code</xsl:with-param><xsl:with-param name="label">XSL_AM_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="cur_code"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">bank_name</xsl:with-param><xsl:with-param name="label">XSL_AM_BANK_NAME</xsl:with-param><xsl:with-param name="value" select="bank_name"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">iso_code</xsl:with-param><xsl:with-param name="label">XSL_AM_ISO_CODE</xsl:with-param><xsl:with-param name="value" select="iso_code"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">country</xsl:with-param><xsl:with-param name="label">XSL_AM_COUNTRY</xsl:with-param><xsl:with-param name="value" select="country"/></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_AM_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function accountTransactionData(form) {
        var xml = '&lt;account&gt;', fields = document.querySelectorAll('#account input');
        for (var i = 0; i &lt; fields.length; i++) {
          var value = fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
          xml += '&lt;' + fields[i].name + '&gt;' + value + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/account&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><input type="text" id="{$name}" name="{$name}" value="{$value}"/></p>
  </xsl:template>
</xsl:stylesheet>
