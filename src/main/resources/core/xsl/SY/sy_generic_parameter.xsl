<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of one row of a maintained parameter (GenericParameterMaintenancePortlet.maintainParameterKey):
     maintainparameters holds the parameter's definition (maintainParameter: company, key and data columns) and the row
     (parameter_data: its values, the defaults for a new row). The form posts the row as transactiondata (a
     parameter_data of the fields of the fieldset parameter_data, in their order; a key of type BANKABBREVNAME is the
     bank's name, a hidden key keeps its value; a row modified carries its former keys as old_key_n) with operation
     SAVE_FEATURES. Parameters: servletPath, language, nextscreen, option, operation, selparm, updateMode, bankAbbvName,
     token, tnxid. Under maker/checker the checker (screenMode checker, approveRejectReturnParameterKeyTnx) sees the pending
     row and the checker's form (sy_mc_check.xsl) whose record carries the row's keys (approveParameter reads them). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="selparm"/>
  <xsl:param name="updateMode"/>
  <xsl:param name="bankAbbvName"/>
  <xsl:param name="token"/>
  <xsl:param name="tnxid"/>
  <xsl:variable name="lower">abcdefghijklmnopqrstuvwxyz</xsl:variable>
  <xsl:variable name="upper">ABCDEFGHIJKLMNOPQRSTUVWXYZ</xsl:variable>
  <xsl:template match="/maintainparameters">
    <xsl:variable name="row" select="parameter_data"/>
    <h3><xsl:value-of select="localization:getGTPString($language, maintainParameter/@label)"/></h3>
    <xsl:choose>
      <xsl:when test="$screenMode = 'checker'">
        <xsl:variable name="keys">
          <xsl:value-of select="concat('&lt;brch_code&gt;00001&lt;/brch_code&gt;&lt;company_id&gt;', $row/company_id, '&lt;/company_id&gt;&lt;parm_id&gt;', maintainParameter/@parmid, '&lt;/parm_id&gt;')"/>
          <xsl:for-each select="maintainParameter/key">
            <xsl:variable name="name" select="translate(@column, $upper, $lower)"/>
            <xsl:value-of select="concat('&lt;', $name, '&gt;', $row/*[local-name() = $name], '&lt;/', $name, '&gt;')"/>
          </xsl:for-each>
        </xsl:variable>
        <table id="parameter_data">
          <xsl:for-each select="maintainParameter/key | maintainParameter/data">
            <xsl:variable name="name" select="translate(@column, $upper, $lower)"/>
            <tr><th><xsl:value-of select="localization:getGTPString($language, @label)"/></th><td class="{$name}"><xsl:value-of select="$row/*[local-name() = $name]"/></td></tr>
          </xsl:for-each>
        </table>
        <xsl:call-template name="mc-check">
          <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
          <xsl:with-param name="option" select="$option"/>
          <xsl:with-param name="token" select="$token"/>
          <xsl:with-param name="language" select="$language"/>
          <xsl:with-param name="record">parameter_data</xsl:with-param>
          <xsl:with-param name="featureid" select="$selparm"/>
          <xsl:with-param name="tnxid" select="$tnxid"/>
          <xsl:with-param name="extra" select="string($keys)"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:call-template name="parameter-form"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="parameter-form">
    <xsl:variable name="row" select="parameter_data"/>
    <form id="parameterform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return parameterTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <input type="hidden" name="operation" value="{$operation}"/>
      <input type="hidden" name="featureid" value="{$selparm}"/>
      <input type="hidden" name="updatemode" value="{$updateMode}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="parameter_data">
        <input type="hidden" name="brch_code" value="00001"/>
        <input type="hidden" name="company_id" value="{$row/company_id}"/>
        <input type="hidden" name="parm_id" value="{maintainParameter/@parmid}"/>
        <xsl:for-each select="maintainParameter/key | maintainParameter/data">
          <xsl:variable name="name" select="translate(@column, $upper, $lower)"/>
          <xsl:variable name="value" select="$row/*[local-name() = $name][. != '**']"/>
          <xsl:choose>
            <xsl:when test="@type = 'BANKABBREVNAME'"><input type="hidden" name="{$name}" value="{$bankAbbvName}"/></xsl:when>
            <xsl:when test="@hidden = 'true'"><input type="hidden" name="{$name}" value="{$value}"/></xsl:when>
            <xsl:otherwise>
              <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, @label)"/></label>
                <xsl:text> </xsl:text><input type="text" id="{$name}" name="{$name}" value="{$value}" maxlength="{@length}"/></p>
            </xsl:otherwise>
          </xsl:choose>
          <xsl:if test="$updateMode = 'true' and self::key">
            <input type="hidden" name="old_{$name}" value="{$value}"/>
          </xsl:if>
        </xsl:for-each>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_GENPARMMAINT_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function parameterTransactionData(form) {
        var xml = '&lt;parameter_data&gt;', fields = document.querySelectorAll('#parameter_data input');
        for (var i = 0; i &lt; fields.length; i++) {
          var value = fields[i].value.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;');
          xml += '&lt;' + fields[i].name + '&gt;' + value + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/parameter_data&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
