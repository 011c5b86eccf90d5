<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a subscription package (BSFSubscriptionPackagePortlet.addSubscriptionPackageMC: subscription_package_record
     with the package's fields, the bank's base currency and, in group_record, the bank's roles the package may hold). It
     posts the package as transactiondata (a subscription_package of the fields of the fieldset subscription_package, in
     their order, and a role element of each ticked role, as SubscriptionPackageHandler reads them) with operation
     SAVE_FEATURES; a package that exists (modifySubscriptionPackageMC, draftMode EXISTING) is posted with
     MAKER_SAVE_FEATURES and its id (featureid) for saveSubscriptionPackageMC. Parameters: servletPath, language,
     nextscreen, option, token, draftMode. -->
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
  <xsl:template match="/subscription_package_record">
    <xsl:variable name="package" select="subscription_package"/>
    <h2><xsl:value-of select="localization:getGTPString($language, 'FEATURES_SUBSCRIPTION_PACKAGE')"/></h2>
    <form id="packageform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return packageTransactionData(this)">
      <input type="hidden" name="option" value="SUBSCRIPTION_PACKAGE_MAINTENANCE_MC"/>
      <xsl:choose>
        <xsl:when test="$draftMode = 'EXISTING'">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$package/package_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="subscription_package">
        <xsl:call-template name="text"><xsl:with-param name="name">subscription_code</xsl:with-param><xsl:with-param name="label">SUBSCRIPTION_PACKAGE_CODE</xsl:with-param><xsl:with-param name="value" select="$package/subscription_code"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">subscription_description</xsl:with-param><xsl:with-param name="label">SUBSCRIPTION_PACKAGE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="$package/subscription_description"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">charging_cur_code</xsl:with-param><xsl:with-param name="label">SUBSCRIPTION_PACKAGE_CURRENCY</xsl:with-param>
          <xsl:with-param name="value"><xsl:choose><xsl:when test="$package/charging_cur_code != ''"><xsl:value-of select="$package/charging_cur_code"/></xsl:when><xsl:when test="base_currency != 'null'"><xsl:value-of select="base_currency"/></xsl:when></xsl:choose></xsl:with-param></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">charging_amt</xsl:with-param><xsl:with-param name="label">SUBSCRIPTION_PACKAGE_CHARGE</xsl:with-param><xsl:with-param name="value" select="$package/standard_charge"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">local_tax</xsl:with-param><xsl:with-param name="label">SUBSCRIPTION_PACKAGE_LOCAL_TAX</xsl:with-param><xsl:with-param name="value" select="$package/local_tax"/></xsl:call-template>
      </fieldset>
      <fieldset id="roles">
        <xsl:for-each select="group_record/existing_roles/role">
          <p><label><input type="checkbox" name="role" value="{name}" checked="checked"/><xsl:text> </xsl:text><xsl:value-of select="name"/></label></p>
        </xsl:for-each>
        <xsl:for-each select="group_record/avail_roles/role">
          <p><label><input type="checkbox" name="role" value="{name}"/><xsl:text> </xsl:text><xsl:value-of select="name"/></label></p>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_SUBSCRIPTION_PACKAGE_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function packageEscape(value) {
        return value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;');
      }
      function packageTransactionData(form) {
        var xml = '&lt;subscription_package&gt;', fields = document.querySelectorAll('#subscription_package input');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + packageEscape(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        var roles = document.querySelectorAll('#roles input:checked');
        for (var j = 0; j &lt; roles.length; j++) {
          xml += '&lt;role&gt;' + packageEscape(roles[j].value) + '&lt;/role&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/subscription_package&gt;';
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
