<?xml version="1.0" encoding="UTF-8"?>
<!-- A licence definition of the bank (STYLESHEET_LICENSE_URL): a new one (BankSystemFeaturesPortlet.addLicense) or one
     of the list (modifyLicense, with its ls_def_id). license_definition holds the definition's fields, the licence
     types (license_types), the defaults of the non-principal amount (non_principal_default), the products of each
     type (avail_products), its products and its customers (or valid_for_all). The form posts a license_definition as
     transactiondata (read by license_save.xsl): SUBMIT_FEATURES for a new one (saveNewLicense), SAVE_FEATURES with the
     definition's id as featureid for a change (saveLicense). Parameters: nextscreen, option, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option">LICENSE_MAINTENANCE</xsl:param>
  <xsl:param name="token"/>

  <xsl:template match="/license_definition">
    <form id="licenseform" method="post" action="{$nextscreen}" onsubmit="return licenseTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:choose>
        <xsl:when test="ls_def_id != ''">
          <input type="hidden" name="operation" value="SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{ls_def_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SUBMIT_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <fieldset id="definition">
        <input type="hidden" name="owner_company_id" value="{owner_company_id}"/>
        <p>Name <input type="text" name="ls_name" value="{ls_name}" maxlength="3"/></p>
        <p>Description <input type="text" name="ls_desc" value="{ls_desc}" maxlength="70"/></p>
        <p>Type <select name="ls_type">
          <xsl:for-each select="license_types">
            <option value="{license_type_code}">
              <xsl:if test="license_type_code = /license_definition/ls_type"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
              <xsl:value-of select="license_type_desc"/>
            </option>
          </xsl:for-each>
        </select></p>
        <xsl:call-template name="flag"><xsl:with-param name="name">multi_cur</xsl:with-param><xsl:with-param name="value" select="multi_cur"/></xsl:call-template>
        <xsl:call-template name="flag"><xsl:with-param name="name">multi_cur_override</xsl:with-param><xsl:with-param name="value" select="multi_cur_override"/></xsl:call-template>
        <xsl:call-template name="flag"><xsl:with-param name="name">allow_overdraw</xsl:with-param><xsl:with-param name="value" select="allow_overdraw"/></xsl:call-template>
        <xsl:call-template name="flag"><xsl:with-param name="name">allow_multi_ls</xsl:with-param><xsl:with-param name="value" select="allow_multi_ls"/></xsl:call-template>
        <xsl:call-template name="flag"><xsl:with-param name="name">principal_override</xsl:with-param><xsl:with-param name="value" select="principal_override"/></xsl:call-template>
        <xsl:call-template name="flag"><xsl:with-param name="name">non_principal_override</xsl:with-param><xsl:with-param name="value" select="non_principal_override"/></xsl:call-template>
        <p>Principal label <input type="text" name="principal_label" value="{principal_label}" maxlength="35"/></p>
        <p>Non-principal label <input type="text" name="non_principal_label" value="{non_principal_label}" maxlength="35"/></p>
        <p>Non-principal default <select name="non_principal_default">
          <option value=""/>
          <xsl:for-each select="non_principal_default[non_principal_default_code]">
            <option value="{non_principal_default_code}">
              <xsl:if test="non_principal_default_code = /license_definition/non_principal_default[not(*)]"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
              <xsl:value-of select="non_principal_default_desc"/></option>
          </xsl:for-each>
        </select></p>
      </fieldset>
      <fieldset id="products">
        <xsl:for-each select="avail_products/products/product_code[not(. = preceding::product_code)]">
          <p><label><input type="checkbox" name="product_code" value="{.}">
            <xsl:if test="/license_definition/products/product/product_code = current()"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
          </input> <xsl:value-of select="."/></label></p>
        </xsl:for-each>
      </fieldset>
      <p><label><input type="checkbox" name="valid_for_all" value="Y">
        <xsl:if test="valid_for_all = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
      </input> Valid for all customers</label></p>
      <p>Customers <input type="text" name="customers">
        <xsl:attribute name="value"><xsl:for-each select="customers/customer"><xsl:if test="position() > 1">,</xsl:if><xsl:value-of select="abbv_name"/></xsl:for-each></xsl:attribute>
      </input></p>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'COMPANY_BUTTON_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function licenseTransactionData(form) {
        var tag = function (name, value) { return '&lt;' + name + '&gt;' + value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;') + '&lt;/' + name + '&gt;'; };
        var xml = '&lt;license_definition&gt;', fields = form.querySelectorAll('#definition [name]'), i;
        for (i = 0; i &lt; fields.length; i++) { xml += tag(fields[i].name, fields[i].value); }
        xml += '&lt;products&gt;';
        fields = form.querySelectorAll('#products [name]');
        for (i = 0; i &lt; fields.length; i++) {
          if (fields[i].checked) { xml += '&lt;product&gt;' + tag('product_code', fields[i].value) + tag('sub_product_code', '*') + '&lt;/product&gt;'; }
        }
        xml += '&lt;/products&gt;';
        if (form.elements['valid_for_all'].checked) { xml += tag('valid_for_all', 'Y'); }
        else {
          var names = form.elements['customers'].value.split(','), customers = '';
          for (i = 0; i &lt; names.length; i++) {
            if (names[i].trim() != '') { customers += '&lt;customer&gt;' + tag('abbv_name', names[i].trim()) + '&lt;/customer&gt;'; }
          }
          xml += '&lt;customers&gt;' + customers + '&lt;/customers&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/license_definition&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a Y/N flag of the definition, N when the definition has none yet -->
  <xsl:template name="flag">
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <p><xsl:value-of select="$name"/> <select name="{$name}">
      <option value="N">N</option>
      <option value="Y"><xsl:if test="$value = 'Y'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Y</option>
    </select></p>
  </xsl:template>
</xsl:stylesheet>
