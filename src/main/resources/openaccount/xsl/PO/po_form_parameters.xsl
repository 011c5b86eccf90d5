<?xml version="1.0" encoding="UTF-8"?>
<!-- The form parameters of the customer's purchase orders (STYLESHEET_PO_FORM_PARAMETERS_URL,
     PurchaseOrderPortlet.openFormParameters): the sections of the purchase order form (po_create.xsl), each checked when
     the customer hides it (an element of that name with Y in section_records, from its P650 parameter). The form posts
     to PurchaseOrderScreen the section_records (transactiondata: the customer's abbreviated name and a hidden element per
     checked section) with operation FORM_PARAMETERS_SAVE (saveFormParameters). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/section_records">
    <form id="poformparameters" method="post" action="{$servletPath}/screen/PurchaseOrderScreen" onsubmit="return poFormParameters(this)">
      <input type="hidden" name="operation" value="FORM_PARAMETERS_SAVE"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" id="company_abbv_name" value="{static_company//abbv_name}"/>
      <fieldset id="po_sections">
        <xsl:call-template name="section"><xsl:with-param name="name">seller_address</xsl:with-param><xsl:with-param name="label">PO_SECTION_SELLER_ADDRESS</xsl:with-param></xsl:call-template>
        <xsl:call-template name="section"><xsl:with-param name="name">goods_description</xsl:with-param><xsl:with-param name="label">PO_SECTION_GOODS_DESCRIPTION</xsl:with-param></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'FEATURES_ACTION_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function poFormParameters(form) {
        var xml = '&lt;section_records&gt;&lt;company_abbv_name&gt;' + form.querySelector('#company_abbv_name').value + '&lt;/company_abbv_name&gt;';
        var sections = form.querySelectorAll('#po_sections input:checked');
        for (var i = 0; i &lt; sections.length; i++) {
          xml += '&lt;hidden&gt;' + sections[i].name + '&lt;/hidden&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/section_records&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a section of the purchase order form: checked when hidden -->
  <xsl:template name="section">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <p><input type="checkbox" id="{$name}" name="{$name}" value="Y"><xsl:if test="/section_records/*[local-name() = $name] = 'Y'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
      <xsl:text> </xsl:text><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label></p>
  </xsl:template>
</xsl:stylesheet>
