<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a beneficiary account of the customer (CSFCustomerBeneficiaryMasterPortlet: static_account with the
     company, its entity when it has one, active_flag): it posts the account as transactiondata (a static_account of
     the fields of the fieldset static_account, in their order) with operation SAVE_FEATURES; an existing account (draftMode EXISTING, the row's Modify) is filled in and
     posts MAKER_SAVE_FEATURES with its id (featureid). Parameters: servletPath, language, nextscreen, option, token,
     draftMode, company (the bank's form of a customer's beneficiary, BSFCustomerBeneficiaryMasterPortlet, posts it),
     displaymode (view: the row's Display, the account shown without the submit). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="draftMode"/>
  <xsl:param name="company"/>
  <xsl:param name="displaymode"/>
  <xsl:template match="/static_account">
    <form id="beneficiaryform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return beneficiaryTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{account_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <xsl:if test="$company != ''"><input type="hidden" name="company" value="{$company}"/></xsl:if>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="static_account">
        <input type="hidden" name="brch_code" value="00001"/>
        <input type="hidden" name="active_flag" value="{active_flag}"/>
        <xsl:if test="$draftMode = 'EXISTING'"><input type="hidden" name="account_id" value="{account_id}"/></xsl:if>
        <xsl:call-template name="text"><xsl:with-param name="name">entity</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_ENTITY</xsl:with-param><xsl:with-param name="value" select="entity"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">product_type</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_PRODUCT_TYPE</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">counterparty_name</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_NAME</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">address_line_1</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_ADDRESS</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">dom</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_CITY</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">country</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_COUNTRY</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">account_no</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_ACCOUNT_NO</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">cur_code</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_CURRENCY</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">bank_iso_code</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_BANK_BIC</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">bank_name</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_BANK_NAME</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">pre_approved</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_PRE_APPROVED</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">threshold_cur_code</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_THRESHOLD_CURRENCY</xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">threshold_amt</xsl:with-param><xsl:with-param name="label">XSL_BENEFICIARY_THRESHOLD_AMOUNT</xsl:with-param></xsl:call-template>
      </fieldset>
      <xsl:if test="$displaymode != 'view'">
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_BENEFICIARY_SUBMIT')"/></button></p>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function beneficiaryTransactionData(form) {
        var xml = '&lt;static_account&gt;', fields = document.querySelectorAll('#static_account input');
        for (var i = 0; i &lt; fields.length; i++) {
          var value = fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
          xml += '&lt;' + fields[i].name + '&gt;' + value + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/static_account&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="text">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value" select="/static_account/*[name() = $name]"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label>
      <xsl:text> </xsl:text><xsl:choose>
        <xsl:when test="$displaymode = 'view'"><span id="{$name}"><xsl:value-of select="$value"/></span></xsl:when>
        <xsl:otherwise><input type="text" id="{$name}" name="{$name}" value="{$value}"/></xsl:otherwise>
      </xsl:choose></p>
  </xsl:template>
</xsl:stylesheet>
