<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of one row of a maintained parameter (GenericParameterMaintenancePortlet.maintainParameterKey):
     maintainparameters holds the parameter's definition (maintainParameter: company, key and data columns) and the row
     (parameter_data: its values, the defaults for a new row). The form posts the row as transactiondata (a
     parameter_data of the fields of the fieldset parameter_data, in their order; a key of type BANKABBREVNAME is the
     bank's name, a hidden key keeps its value; a row modified carries its former keys as old_key_n) with operation
     SAVE_FEATURES. Parameters: servletPath, language, nextscreen, option, operation, selparm, updateMode, bankAbbvName,
     token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="selparm"/>
  <xsl:param name="updateMode"/>
  <xsl:param name="bankAbbvName"/>
  <xsl:param name="token"/>
  <xsl:variable name="lower">abcdefghijklmnopqrstuvwxyz</xsl:variable>
  <xsl:variable name="upper">ABCDEFGHIJKLMNOPQRSTUVWXYZ</xsl:variable>
  <xsl:template match="/maintainparameters">
    <xsl:variable name="row" select="parameter_data"/>
    <h3><xsl:value-of select="localization:getGTPString($language, maintainParameter/@label)"/></h3>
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
