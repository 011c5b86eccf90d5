<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a new report (ReportDesignerPortlet.createReportFromScratch; STYLESHEET_CREATE_REPORT_URL) over the
     report's XML (Report.toXML), or of a report opened for update (openExistingReport), filled from its name, description
     and list definition. It posts to ReportDesignerScreen option SCRATCH, operation SAVE, the design as
     transactiondata: a report_record holding the fields of the fieldset report_record, a field named "a.N/b" inside
     the element a (one per N), "columns/column.N/column" a column of the candidate, "filters/filter.N/..." a
     criteria and "aggregates/aggregate.N/..." an aggregate, "groups/group.N/..." a group and its chart (save_report.xsl turns it into the list definition).
     Parameters: reportId, availableProducts (the product codes, ProductFactory), token; for a template isTemplate or
     isBankTemplate, or option, and operation. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    xmlns:engine="xalan://com.oblatro.portal.core.util.EngineContext"
    exclude-result-prefixes="localization engine">
  <xsl:output method="html"/>
  <xsl:param name="reportId"/>
  <xsl:param name="availableProducts"/>
  <xsl:param name="token"/>
  <xsl:param name="isTemplate"/>
  <xsl:param name="isBankTemplate"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="language" select="'en'"/>
  <!-- the definition of the report opened for update (openExistingReport: no reportId parameter), else nothing -->
  <xsl:variable name="def" select="/report/definition/listdef"/>
  <xsl:template match="/">
    <form id="reportform" method="post" action="{engine:getContextPath()}{engine:getServletPath()}/screen/ReportDesignerScreen" onsubmit="return reportRecord(this, 'report_record')">
      <!-- a template (createReportFromScratch with isTemplate/isBankTemplate, openTemplateReport with option) is saved
           with operation SAVE_TEMPLATE under its option; a report with SCRATCH, SAVE -->
      <input type="hidden" name="option" value="SCRATCH">
        <xsl:choose>
          <xsl:when test="$isTemplate = 'true'"><xsl:attribute name="value">TEMPLATE</xsl:attribute></xsl:when>
          <xsl:when test="$isBankTemplate = 'true'"><xsl:attribute name="value">BANK_TEMPLATE</xsl:attribute></xsl:when>
          <xsl:when test="string($option) != ''"><xsl:attribute name="value"><xsl:value-of select="$option"/></xsl:attribute></xsl:when>
        </xsl:choose>
      </input>
      <input type="hidden" name="operation" value="SAVE">
        <xsl:if test="string($operation) != ''"><xsl:attribute name="value"><xsl:value-of select="$operation"/></xsl:attribute></xsl:if>
      </input>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="report_record">
        <input type="hidden" name="reportId" value="{$reportId}">
          <xsl:if test="string($reportId) = ''"><xsl:attribute name="value"><xsl:value-of select="/report/report_id"/></xsl:attribute></xsl:if>
        </input>
        <p><label for="name"><xsl:value-of select="localization:getGTPString($language, 'REPORT_NAME_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="name" name="name" value="{/report/name}"/></p>
        <p><label for="description"><xsl:value-of select="localization:getGTPString($language, 'REPORT_DESCRIPTION')"/></label><xsl:text> </xsl:text>
          <input type="text" id="description" name="description" value="{/report/description}"/></p>
        <p><label for="single_product"><xsl:value-of select="localization:getGTPString($language, 'REPORT_PRODUCT_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="single_product" name="single_product">
            <xsl:choose>
              <!-- a report opened for update (no product list given): its product -->
              <xsl:when test="$def/product_code">
                <option value="{$def/product_code}"><xsl:attribute name="selected">selected</xsl:attribute><xsl:value-of select="$def/product_code"/></option>
              </xsl:when>
              <xsl:otherwise>
                <xsl:for-each select="$availableProducts/products/product">
                  <xsl:sort select="."/>
                  <option value="{.}"><xsl:value-of select="."/></option>
                </xsl:for-each>
              </xsl:otherwise>
            </xsl:choose>
          </select></p>
        <p><label for="executable_flag"><xsl:value-of select="localization:getGTPString($language, 'REPORT_EXECUTABLE_LABEL')"/></label><xsl:text> </xsl:text>
          <select id="executable_flag" name="executable_flag">
            <option value="Y"><xsl:value-of select="localization:getDecode($language, 'N034', 'Y')"/></option>
            <option value="N"><xsl:if test="/report/executable_flag = 'N'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getDecode($language, 'N034', 'N')"/></option>
          </select></p>
        <!-- the columns shown, in their order (names of the product's columns, e.g. ref_id, lc_amt) -->
        <xsl:call-template name="columns"/>
        <!-- a criteria: the rows whose column compares with the value -->
        <p><label for="filter.1"><xsl:value-of select="localization:getGTPString($language, 'REPORT_FILTER_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="filter.1" name="filters/filter.1/column" value="{$def/candidate/filter/criteria[1]/column/@name}"/>
          <select name="filters/filter.1/operator">
            <option value="equal"><xsl:if test="$def/candidate/filter/criteria[1]/operator/@type = 'equal'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>=</option>
            <option value="different"><xsl:if test="$def/candidate/filter/criteria[1]/operator/@type = 'different'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>&lt;&gt;</option>
            <option value="like"><xsl:if test="$def/candidate/filter/criteria[1]/operator/@type = 'like'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>like</option>
            <option value="supOrEqual"><xsl:if test="$def/candidate/filter/criteria[1]/operator/@type = 'supOrEqual'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>&gt;=</option>
            <option value="infOrEqual"><xsl:if test="$def/candidate/filter/criteria[1]/operator/@type = 'infOrEqual'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>&lt;=</option>
          </select>
          <input type="text" name="filters/filter.1/value" value="{$def/candidate/filter/criteria[1]/value}"/></p>
        <!-- an aggregate over the rows of a column -->
        <p><label for="aggregate.1"><xsl:value-of select="localization:getGTPString($language, 'REPORT_AGGREGATE_LABEL')"/></label><xsl:text> </xsl:text>
          <select name="aggregates/aggregate.1/type">
            <option value="sum"><xsl:if test="$def/aggregate[1]/@type = 'sum'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>sum</option>
            <option value="average"><xsl:if test="$def/aggregate[1]/@type = 'average'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>avg</option>
            <option value="count"><xsl:if test="$def/aggregate[1]/@type = 'count'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>count</option>
            <option value="minimum"><xsl:if test="$def/aggregate[1]/@type = 'minimum'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>min</option>
            <option value="maximum"><xsl:if test="$def/aggregate[1]/@type = 'maximum'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>max</option>
          </select>
          <input type="text" id="aggregate.1" name="aggregates/aggregate.1/column" value="{$def/aggregate[1]/column/@name}"/></p>
        <!-- the rows grouped by a column, each group with the total above, drawn as a chart (GetChartImage, GetChartSVG) -->
        <p><label for="group.1"><xsl:value-of select="localization:getGTPString($language, 'REPORT_GROUP_LABEL')"/></label><xsl:text> </xsl:text>
          <input type="text" id="group.1" name="groups/group.1/column" value="{$def/group[1]/column/@name}"/>
          <select name="groups/group.1/graph">
            <option value="bar"><xsl:if test="$def/group[1]/@graph = 'bar'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>bar</option>
            <option value="bar3d"><xsl:if test="$def/group[1]/@graph = 'bar3d'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>bar3d</option>
            <option value="line"><xsl:if test="$def/group[1]/@graph = 'line'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>line</option>
            <option value="pie"><xsl:if test="$def/group[1]/@graph = 'pie'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>pie</option>
            <option value="pie3d"><xsl:if test="$def/group[1]/@graph = 'pie3d'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>pie3d</option>
            <option value="time"><xsl:if test="$def/group[1]/@graph = 'time'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>time</option>
          </select></p>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'ACTION_USER_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function reportRecord(form, root) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;' + root + '&gt;', open = [], fields = form.querySelectorAll('#' + root + ' [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), groups = path.slice(0, path.length - 1), name = path[path.length - 1], same = 0;
          while (same &lt; open.length &amp;&amp; same &lt; groups.length &amp;&amp; open[same] == groups[same]) same++;
          while (open.length &gt; same) xml += '&lt;/' + open.pop().split('.')[0] + '&gt;';
          for (var g = same; g &lt; groups.length; g++) { open.push(groups[g]); xml += '&lt;' + groups[g].split('.')[0] + '&gt;'; }
          xml += '&lt;' + name + '&gt;' + esc(fields[i].value) + '&lt;/' + name + '&gt;';
        }
        while (open.length) xml += '&lt;/' + open.pop().split('.')[0] + '&gt;';
        form.elements['transactiondata'].value = xml + '&lt;/' + root + '&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <xsl:template name="columns">
    <xsl:param name="n" select="1"/>
    <p><label for="column.{$n}"><xsl:value-of select="localization:getGTPString($language, 'REPORT_COLUMN_LABEL')"/><xsl:text> </xsl:text><xsl:value-of select="$n"/></label><xsl:text> </xsl:text>
      <input type="text" id="column.{$n}" name="columns/column.{$n}/column" value="{$def/column[$n]/@name}"/></p>
    <xsl:if test="$n &lt; 8">
      <xsl:call-template name="columns"><xsl:with-param name="n" select="$n + 1"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
