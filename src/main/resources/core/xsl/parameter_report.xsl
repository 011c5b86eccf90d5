<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of the document parameters of the reports' PDF (ReportDesignerPortlet.getParameters;
     STYLESHEET_PARAMETER_REPORT_URL) over the company's P060 row (report_parameters_record: data_1 the logo, data_3 the
     footer, data_4 to data_6 the header lines; ** is a field not set). It posts to ReportDesignerScreen option
     PARAMETERS, operation SAVE, the fields of the fieldset report_parameters_record as transactiondata
     (save_parameter_report.xsl reads it). Parameters: token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:output method="html"/>
  <xsl:param name="token"/>
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/report_parameters_record">
    <form id="parametersform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/ReportDesignerScreen" onsubmit="return parametersRecord(this, 'report_parameters_record')">
      <input type="hidden" name="option" value="PARAMETERS"/>
      <input type="hidden" name="operation" value="SAVE"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="report_parameters_record">
        <input type="hidden" name="data_1" value="{data_1}"/>
        <input type="hidden" name="data_2" value="{data_2}"/>
        <xsl:call-template name="line"><xsl:with-param name="name" select="'data_4'"/><xsl:with-param name="value" select="data_4"/><xsl:with-param name="label" select="'REPORT_PARAMETER_HEADER_1'"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="name" select="'data_5'"/><xsl:with-param name="value" select="data_5"/><xsl:with-param name="label" select="'REPORT_PARAMETER_HEADER_2'"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="name" select="'data_6'"/><xsl:with-param name="value" select="data_6"/><xsl:with-param name="label" select="'REPORT_PARAMETER_HEADER_3'"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="name" select="'data_3'"/><xsl:with-param name="value" select="data_3"/><xsl:with-param name="label" select="'REPORT_PARAMETER_FOOTER'"/></xsl:call-template>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function parametersRecord(form, root) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;' + root + '&gt;', fields = form.querySelectorAll('#' + root + ' [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          xml += '&lt;' + fields[i].name + '&gt;' + esc(fields[i].value) + '&lt;/' + fields[i].name + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/' + root + '&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- a text line of the PDF; a field not set (**) shows empty -->
  <xsl:template name="line">
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <xsl:param name="label"/>
    <p><label for="{$name}"><xsl:value-of select="localization:getGTPString($language, $label)"/></label><xsl:text> </xsl:text>
      <input type="text" id="{$name}" name="{$name}" size="60">
        <xsl:attribute name="value"><xsl:if test="$value != '**'"><xsl:value-of select="$value"/></xsl:if></xsl:attribute>
      </input></p>
  </xsl:template>
</xsl:stylesheet>
