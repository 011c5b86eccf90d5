<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a trust relationship (BSFTrustRelationPortlet.addTrustRelation, modifyTrustRelationship: a
     trust_realtionship_record, empty but for the bank's company_id when new): it posts the relationship as
     transactiondata (a trust_realtionship_record of the fields of the fieldset trust, in their order) with the operation
     given (SAVE_FEATURES; under maker/checker a relationship of the list: UPDATE_FEATURES, its id as featureid and the group as company). Banks and customers are typed by their abbreviated names. Parameters: servletPath, language,
     nextscreen, option, operation, token. Under maker/checker the checker (checkTrustRelationshipMC, screenMode checker)
     sees the pending relationship with the checker's form (sy_mc_check.xsl: the relationship's id, the group, tnxid). A
     returned relationship opened again by its maker (modifyReturnedTrustRelationshipMC, operation MAKER_SAVE_FEATURES)
     shows the checker's comments and posts its id (featureid), the group (company), tnxid and processdttm too. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="SY/sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="token"/>
  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'"><xsl:apply-templates select="//trust_realtionship_record[1]" mode="check"/></xsl:when>
      <xsl:otherwise><xsl:apply-templates select="//trust_realtionship_record[1]"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
  <xsl:template match="trust_realtionship_record" mode="check">
    <xsl:variable name="record" select="descendant-or-self::*[trust_relationship_id or from_company][1]"/>
    <table id="trust">
      <xsl:for-each select="$record/from_bank | $record/from_company | $record/to_bank | $record/to_company">
        <tr><th><xsl:value-of select="localization:getGTPString($language, translate(name(), 'abcdefghijklmnopqrstuvwxyz_', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ'))"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'RELATION')"/></th><td><xsl:choose><xsl:when test="$record/direction = 'B'"><xsl:value-of select="localization:getGTPString($language, 'BIDIRECTIONAL_TRUST_RELATIONSHIP')"/></xsl:when><xsl:otherwise><xsl:value-of select="localization:getGTPString($language, 'UNIDIRECTIONAL_TRUST_RELATIONSHIP')"/></xsl:otherwise></xsl:choose></td></tr>
      <tr><th><xsl:value-of select="localization:getGTPString($language, 'TR_STATUS')"/></th><td><xsl:value-of select="localization:getString($language, concat('N020_', $record/status))"/></td></tr>
    </table>
    <xsl:call-template name="mc-check">
      <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
      <xsl:with-param name="option" select="$option"/>
      <xsl:with-param name="token" select="$token"/>
      <xsl:with-param name="language" select="$language"/>
      <xsl:with-param name="record">trust_realtionship_record</xsl:with-param>
      <xsl:with-param name="featureid" select="$record/trust_relationship_id"/>
      <xsl:with-param name="company" select="//company_abbv_name"/>
      <xsl:with-param name="tnxid" select="$record/tnx_id"/>
    </xsl:call-template>
  </xsl:template>
  <xsl:template match="trust_realtionship_record">
    <xsl:variable name="record" select="descendant-or-self::*[trust_relationship_id or from_company][1]"/>
    <form id="trustform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return trustTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="{$operation}"/>
      <xsl:if test="$operation = 'UPDATE_FEATURES' or $operation = 'MAKER_SAVE_FEATURES'">
        <input type="hidden" name="featureid" value="{$record/trust_relationship_id}"/>
        <input type="hidden" name="company" value="{//company_abbv_name}"/>
      </xsl:if>
      <xsl:if test="$operation = 'MAKER_SAVE_FEATURES'">
        <input type="hidden" name="tnxid" value="{$record/tnx_id}"/>
        <input type="hidden" name="processdttm" value="{$processdttm}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/>: <xsl:value-of select="$record/return_comments"/></p>
      </xsl:if>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="trust">
        <input type="hidden" name="trust_relationship_id" value="{$record/trust_relationship_id}"/>
        <xsl:call-template name="text"><xsl:with-param name="name">from_bank</xsl:with-param><xsl:with-param name="label">FROMBANK</xsl:with-param><xsl:with-param name="value" select="$record/from_bank"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">from_company</xsl:with-param><xsl:with-param name="label">FROMCOMPANY</xsl:with-param><xsl:with-param name="value" select="$record/from_company"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">to_bank</xsl:with-param><xsl:with-param name="label">TOBANK</xsl:with-param><xsl:with-param name="value" select="$record/to_bank"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">to_company</xsl:with-param><xsl:with-param name="label">TOCOMPANY</xsl:with-param><xsl:with-param name="value" select="$record/to_company"/></xsl:call-template>
        <p><label for="direction"><xsl:value-of select="localization:getGTPString($language, 'RELATION')"/></label><xsl:text> </xsl:text>
          <select id="direction" name="direction">
            <option value="U"><xsl:if test="$record/direction = 'U'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'UNIDIRECTIONAL_TRUST_RELATIONSHIP')"/></option>
            <option value="B"><xsl:if test="$record/direction = 'B'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getGTPString($language, 'BIDIRECTIONAL_TRUST_RELATIONSHIP')"/></option>
          </select></p>
        <p><label for="status"><xsl:value-of select="localization:getGTPString($language, 'TR_STATUS')"/></label><xsl:text> </xsl:text>
          <select id="status" name="status">
            <option value="A"><xsl:if test="$record/status = 'A'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getString($language, 'N020_A')"/></option>
            <option value="I"><xsl:if test="$record/status = 'I'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getString($language, 'N020_I')"/></option>
          </select></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TRUST_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function trustTransactionData(form) {
        var xml = '&lt;trust_realtionship_record&gt;', fields = document.querySelectorAll('#trust input, #trust select');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;') + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/trust_realtionship_record&gt;';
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
