<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a line of the customer's authorisation matrix (STYLESHEET_SY_JURISDICTION_MC_URL,
     CSFAuthorisationMatrixPortlet.addAuthorisationMC: matrix_record with the line's company, branch, wild card
     indicator and amount type, the products offered, avail_products, and the company's roles, avail_roles). It posts
     the line as transactiondata (a matrix_record: entity, product, sub product, transaction types, currency, limit,
     sequential flag and a level element per level with the role_id chosen), which matrix_save.xsl reads, with the
     operation SAVE_FEATURES (url/module_csf.xml). The bank's form (BSFAuthorisationMatrixPortlet.addAuthorisationMC,
     addCustomerAuthorisationMC, url/module_bsf.xml) is the same, with the customer whose line it is
     (override_company_abbv_name) posted as company. Parameters: servletPath, language, nextscreen, option, token,
     override_company_abbv_name, draftMode. An existing line (draftMode EXISTING, modifyAuthorisationMC) is filled in and
     posts MAKER_SAVE_FEATURES with its matrix_id (featureid and in the record) for saveAuthorisationMC. Under maker/checker the checker (checkAuthorisationMC, screenMode checker) sees the
     pending line with the checker's form (sy_mc_check.xsl: the line's id, tnxid). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="override_company_abbv_name"/>
  <xsl:param name="draftMode"/>
  <xsl:template match="/matrix_record">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <xsl:variable name="line" select="descendant-or-self::*[matrix_id][1]"/>
        <p><xsl:value-of select="$line/entity"/> / <xsl:value-of select="$line/product_code"/> / <xsl:value-of select="$line/iso_code"/>
          <xsl:text> </xsl:text><xsl:value-of select="$line/lmt_amt"/></p>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">matrix_record</xsl:with-param>
          <xsl:with-param name="featureid" select="$line/matrix_id"/>
          <xsl:with-param name="tnxid" select="(//tnx_id)[1]"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="matrix-form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="matrix-form">
    <xsl:variable name="line" select="descendant-or-self::*[matrix_id][1][$draftMode = 'EXISTING']"/>
    <form id="matrixform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return matrixTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$line">
          <input type="hidden" name="operation" value="MAKER_SAVE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$line/matrix_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="$override_company_abbv_name != ''"><input type="hidden" name="company" value="{$override_company_abbv_name}"/></xsl:if>
      <fieldset id="matrix_record">
        <input type="hidden" name="company_id" value="{company_id}"/>
        <input type="hidden" name="brch_code" value="{brch_code}"/>
        <input type="hidden" name="wild_card_ind" value="{wild_card_ind}"/>
        <input type="hidden" name="amt_type" value="{amt_type}"/>
        <xsl:if test="$line"><input type="hidden" name="matrix_id" value="{$line/matrix_id}"/><input type="hidden" name="branch_code" value="{$line/branch_code}"/></xsl:if>
        <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label> <input type="text" id="entity" name="entity" value="{$line/entity}"/></p>
        <p><label for="product_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_PRODUCT')"/></label>
          <select id="product_code" name="product_code">
            <xsl:for-each select="avail_products//product[product_code != 'ALL']">
              <option value="{product_code}"><xsl:if test="product_code = $line/product_code"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="product_code"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="sub_product_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_SUB_PRODUCT')"/></label> <input type="text" id="sub_product_code" name="sub_product_code" value="{concat($line/sub_product_code, substring('*', 1 div not($line/sub_product_code)))}"/></p>
        <p><label for="tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_TNX_TYPE')"/></label> <input type="text" id="tnx_type_code" name="tnx_type_code" value="{concat($line/tnx_type_code, substring('*', 1 div not($line/tnx_type_code)))}"/></p>
        <p><label for="sub_tnx_type_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_SUB_TNX_TYPE')"/></label> <input type="text" id="sub_tnx_type_code" name="sub_tnx_type_code" value="{concat($line/sub_tnx_type_code, substring('*', 1 div not($line/sub_tnx_type_code)))}"/></p>
        <p><label for="iso_code"><xsl:value-of select="localization:getGTPString($language, 'CURCODE')"/></label> <input type="text" id="iso_code" name="iso_code" value="{$line/iso_code}"/></p>
        <p><label for="lmt_amt"><xsl:value-of select="localization:getGTPString($language, 'AMOUNT')"/></label> <input type="text" id="lmt_amt" name="lmt_amt" value="{$line/lmt_amt}"/></p>
        <p><label for="sequential"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_SEQUENTIAL')"/></label>
          <select id="sequential" name="sequential"><option value="N">N</option><option value="Y"><xsl:if test="$line/sequential = 'Y'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>Y</option></select></p>
        <xsl:call-template name="level"><xsl:with-param name="number" select="1"/></xsl:call-template>
        <xsl:call-template name="level"><xsl:with-param name="number" select="2"/></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function matrixTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;matrix_record&gt;', levels = '', fields = form.querySelectorAll('#matrix_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/');
          if (path.length == 2) {
            if (fields[i].value != '') { levels += '&lt;level&gt;&lt;role_id&gt;' + esc(fields[i].value) + '&lt;/role_id&gt;&lt;/level&gt;'; }
          } else if (fields[i].value != '') {
            xml += '&lt;' + path[0] + '&gt;' + esc(fields[i].value) + '&lt;/' + path[0] + '&gt;';
          }
        }
        form.elements['transactiondata'].value = xml + levels + '&lt;/matrix_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <!-- a level of the line: one of the company's roles -->
  <xsl:template name="level">
    <xsl:param name="number"/>
    <xsl:variable name="chosen" select="(//level/role_id)[$number][$draftMode = 'EXISTING']"/>
    <p><label><xsl:value-of select="localization:getGTPString($language, 'XSL_MATRIX_LEVEL')"/> <xsl:value-of select="$number"/></label>
      <select name="level/role_id"><option value=""></option>
        <xsl:for-each select="avail_roles/role"><option value="{id}"><xsl:if test="id = $chosen"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="name"/> (<xsl:value-of select="role_description"/>)</option></xsl:for-each>
      </select></p>
  </xsl:template>
</xsl:stylesheet>
