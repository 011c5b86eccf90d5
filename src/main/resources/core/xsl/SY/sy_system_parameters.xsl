<?xml version="1.0" encoding="UTF-8"?>
<!-- The system parameters of a bank group (STYLESHEET_SY_SYSTEM_PARAMETERS_URL, BankSystemFeaturesPortlet.modifySystemParameters:
     system_parameters_records with the row of P420, company *, as system_parameter, and the rows of the large parameter
     P121 as parameter_data_set). Shown as they are kept: the keys, then each data value by its column. Parameters:
     token, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="token"/>
  <xsl:param name="language">en</xsl:param>
  <xsl:template match="/system_parameters_records">
    <div id="system_parameters">
      <input type="hidden" name="token" value="{$token}"/>
      <h2><xsl:value-of select="localization:getGTPString($language, 'GROUP_SYSTEM_PARAMETERS')"/> (<xsl:value-of select="system_parameter/parm_id"/>)</h2>
      <table id="system_parameter">
        <xsl:for-each select="system_parameter/*[starts-with(local-name(), 'data_') and string(.)]">
          <tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
        </xsl:for-each>
      </table>
      <h2><xsl:value-of select="localization:getGTPString($language, 'XSL_SYSTEM_PARAMETERS_LARGE')"/></h2>
      <table id="large_system_parameters">
        <xsl:for-each select="parameter_data_set/parameter_data/data">
          <tr>
            <th><xsl:value-of select="../parm_id"/></th>
            <xsl:for-each select="*"><td class="{local-name()}"><xsl:value-of select="."/></td></xsl:for-each>
          </tr>
        </xsl:for-each>
      </table>
    </div>
  </xsl:template>
</xsl:stylesheet>
