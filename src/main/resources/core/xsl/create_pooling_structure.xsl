<?xml version="1.0" encoding="UTF-8"?>
<!-- A liquidity pooling structure (STYLESHEET_CREATE_POOLING_STRUCTURE_URL, LiquidityPortletMC): the structure, its
     balancing groups (balgroups/balgroup), their sub groups (balsubgroups/balsubgroup) and the accounts of each sub group
     (acctsubgroups/acctsubgroup), as buildPoolingStructureXML writes them, with the frequencies and balance types the
     customer may choose (liquidity_setting). Shown (displaymode view) or as the form of a modification or of a copy (mode copy, the
     structure's description as description): the form posts to the screen (nextscreen) the option, mode, operation
     SAVE_FEATURES, featureid (the structure), token and transactiondata:
     a pooling_structure holding the fields of each fieldset, a fieldset with data-record nested as that element
     (balgroup, balsubgroup, acctsubgroup), which pooling_structure_save.xsl reads. Parameters: servletPath, language,
     nextscreen, option, token, displaymode, mode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="token"/>
  <xsl:param name="displaymode"/>
  <!-- copy: a new structure from the one shown (its groups are copied by the save), with its own code -->
  <xsl:param name="mode"/>
  <!-- checker: a change waiting for approval (checkPoolingStructureMC), shown with its approval (operation
       APPROVE_FEATURES, the transaction as tnxid) -->
  <xsl:param name="screenMode"/>
  <!-- the checker may return the change to its maker with comments (allowReturnAction: buttons RETURN_FEATURES and
       REVERT_FEATURES); a returned change opened again by its maker (modifyReturnedLiquidityStructureMC) is saved with
       the operation given (MAKER_SAVE_FEATURES), its transaction as tnxid and the time it was shown (processdttm, the
       save's check of a change made meanwhile), the checker's comments shown -->
  <xsl:param name="allowReturnAction"/>
  <xsl:param name="operation"/>
  <xsl:param name="processdttm"/>

  <xsl:template match="/pooling_structure">
    <form id="liqform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return liqTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="featureid" value="{structure_id}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="$mode = 'copy'"><input type="hidden" name="mode" value="copy"/></xsl:if>
      <xsl:if test="$screenMode = 'checker' or $operation != ''"><input type="hidden" name="tnxid" value="{tnx_id}"/></xsl:if>
      <xsl:if test="string($processdttm) != ''"><input type="hidden" name="processdttm" value="{$processdttm}"/></xsl:if>
      <fieldset id="pooling_structure" data-record="pooling_structure">
        <input type="hidden" name="structure_id" value="{structure_id}"/>
        <input type="hidden" name="company_id" value="{company_id}"/>
        <input type="hidden" name="reference" value="{reference}"/>
        <input type="hidden" name="entity" value="{entity}"/>
        <xsl:call-template name="liq-field"><xsl:with-param name="name">structure_code</xsl:with-param><xsl:with-param name="label">LIQ_STRUCTURE_CODE</xsl:with-param><xsl:with-param name="value" select="structure_code"/></xsl:call-template>
        <xsl:call-template name="liq-field"><xsl:with-param name="name">structure_description</xsl:with-param><xsl:with-param name="label">LIQ_STRUCTURE_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="structure_description|description"/></xsl:call-template>
        <xsl:call-template name="liq-field"><xsl:with-param name="name">effective_date</xsl:with-param><xsl:with-param name="label">LIQ_EFFECTIVE_DATE</xsl:with-param><xsl:with-param name="value" select="effective_date"/></xsl:call-template>
        <xsl:choose>
          <xsl:when test="$screenMode = 'checker' and string($allowReturnAction) = 'true'">
            <p><label><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
              <input type="text" name="return_comments" value=""/></p>
          </xsl:when>
          <xsl:when test="normalize-space(return_comments) != ''">
            <p><label><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/></label><xsl:text> </xsl:text>
              <span class="return_comments"><xsl:value-of select="return_comments"/></span></p>
          </xsl:when>
        </xsl:choose>
        <xsl:for-each select="balgroups/balgroup">
          <fieldset data-record="balgroup">
            <legend><xsl:value-of select="localization:getGTPString($language, 'LIQ_BALANCING_GROUP')"/></legend>
            <input type="hidden" name="group_id" value="{group_id}"/>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">group_code</xsl:with-param><xsl:with-param name="label">LIQ_GROUP_CODE</xsl:with-param><xsl:with-param name="value" select="group_code"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">LIQ_GROUP_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="description"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">frequency</xsl:with-param><xsl:with-param name="label">LIQ_FREQUENCY</xsl:with-param><xsl:with-param name="value" select="frequency"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">balance_type</xsl:with-param><xsl:with-param name="label">LIQ_BALANCE_TYPE</xsl:with-param><xsl:with-param name="value" select="balance_type"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">currency</xsl:with-param><xsl:with-param name="label">LIQ_CURRENCY</xsl:with-param><xsl:with-param name="value" select="currency"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">minimum</xsl:with-param><xsl:with-param name="label">LIQ_MINIMUM</xsl:with-param><xsl:with-param name="value" select="minimum"/></xsl:call-template>
            <xsl:call-template name="liq-field"><xsl:with-param name="name">rounding</xsl:with-param><xsl:with-param name="label">LIQ_ROUNDING</xsl:with-param><xsl:with-param name="value" select="rounding"/></xsl:call-template>
            <input type="hidden" name="bal_grp_order" value="{bal_grp_order}"/>
            <xsl:for-each select="balsubgroups/balsubgroup">
              <fieldset data-record="balsubgroup">
                <legend><xsl:value-of select="localization:getGTPString($language, 'LIQ_SUB_GROUP')"/></legend>
                <xsl:for-each select="sub_group_id|group_id|group_code|subGrpType|subGrpPivot|balance_target|low_target|high_target">
                  <input type="hidden" name="{local-name()}" value="{.}"/>
                </xsl:for-each>
                <xsl:call-template name="liq-field"><xsl:with-param name="name">sub_group_code</xsl:with-param><xsl:with-param name="label">LIQ_SUB_GROUP_CODE</xsl:with-param><xsl:with-param name="value" select="sub_group_code"/></xsl:call-template>
                <xsl:call-template name="liq-field"><xsl:with-param name="name">description</xsl:with-param><xsl:with-param name="label">LIQ_SUB_GROUP_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="description"/></xsl:call-template>
                <table>
                  <xsl:for-each select="acctsubgroups/acctsubgroup">
                    <tr data-record="acctsubgroup">
                      <td><xsl:value-of select="account_no"/>
                        <xsl:for-each select="account_no|account_id|sub_group_id|sub_group_code|sub_group_pivot|description">
                          <input type="hidden" name="{local-name()}" value="{.}"/>
                        </xsl:for-each></td>
                      <td><xsl:value-of select="description"/></td>
                      <td><xsl:value-of select="sub_group_pivot"/></td>
                    </tr>
                  </xsl:for-each>
                </table>
              </fieldset>
            </xsl:for-each>
          </fieldset>
        </xsl:for-each>
      </fieldset>
      <xsl:if test="$displaymode != 'view'">
        <p><button type="submit" name="operation" value="SAVE_FEATURES">
          <xsl:if test="$operation != ''"><xsl:attribute name="value"><xsl:value-of select="$operation"/></xsl:attribute></xsl:if>
          <xsl:value-of select="localization:getGTPString($language, 'LIQ_BUTTON_SAVE')"/></button></p>
      </xsl:if>
      <xsl:if test="$screenMode = 'checker'">
        <p><button type="submit" name="operation" value="APPROVE_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'LIQ_BUTTON_APPROVE')"/></button></p>
        <xsl:if test="string($allowReturnAction) = 'true'">
          <p><button type="submit" name="operation" value="RETURN_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'MC_BUTTON_RETURN')"/></button>
            <xsl:text> </xsl:text>
            <button type="submit" name="operation" value="REVERT_FEATURES"><xsl:value-of select="localization:getGTPString($language, 'MC_BUTTON_REJECT')"/></button></p>
        </xsl:if>
      </xsl:if>
    </form>
    <script type="text/javascript">
      function liqTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function ser(node) {
          var xml = '';
          for (var i = 0; i &lt; node.children.length; i++) {
            var child = node.children[i], record = child.getAttribute('data-record');
            if (record) { xml += '&lt;' + record + '&gt;' + ser(child) + '&lt;/' + record + '&gt;'; }
            else if (child.name &amp;&amp; (child.tagName == 'INPUT' || child.tagName == 'SELECT')) { xml += '&lt;' + child.name + '&gt;' + esc(child.value) + '&lt;/' + child.name + '&gt;'; }
            else { xml += ser(child); }
          }
          return xml;
        }
        var root = form.querySelector('#pooling_structure');
        form.elements['transactiondata'].value = '&lt;pooling_structure&gt;' + ser(root) + '&lt;/pooling_structure&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a labelled field: a text box in the form, its value when shown -->
  <xsl:template name="liq-field">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <p><label><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <xsl:choose>
        <xsl:when test="$displaymode = 'view'"><span class="{$name}"><xsl:value-of select="$value"/></span></xsl:when>
        <xsl:otherwise><input type="text" name="{$name}" value="{$value}"/></xsl:otherwise>
      </xsl:choose></p>
  </xsl:template>
</xsl:stylesheet>
