<?xml version="1.0" encoding="UTF-8"?>
<!-- The parameters the bank maintains (GenericParameterMaintenancePortlet.maintainParams: parms/parm name, label) as
     links that open one (featureid); for the one opened (selparm, selparmlabel), its rows: the grid's store, the Ajax
     action GenericParameterMaintAction (items: the key columns, MANKEYS the row's keys, DATA its values, ACTION the row's
     modify and delete links), shown as a table whose links post the row's keys (transactiondata) with operation
     MODIFY_FEATURES or, once confirmed, DELETE_FEATURES; a row clicked is selected for them and for the Java's "Copy"
     (the page script's selection of a single-selection table, its items the rows'). Parameters: servletPath,
     language, nextscreen, option, selparm, selparmlabel, token. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="selparm"/>
  <xsl:param name="selparmlabel"/>
  <xsl:param name="token"/>
  <xsl:template match="/parms">
    <div id="generic_parameters">
      <h3><xsl:value-of select="localization:getGTPString($language, 'XSL_GENPARMMAINT_PARAMETERS')"/></h3>
      <ul>
        <xsl:for-each select="parm">
          <li><a href="{$servletPath}/screen/{$nextscreen}?option={$option}&amp;featureid={@name}"><xsl:value-of select="localization:getGTPString($language, @label)"/></a></li>
        </xsl:for-each>
      </ul>
      <xsl:if test="$selparm != ''">
        <h3><xsl:value-of select="localization:getGTPString($language, $selparmlabel)"/></h3>
        <table id="parameter_rows" border="1" selectionMode="single" onSelected="oblatro.selectionChanged();"><tbody></tbody></table>
        <form id="parameter_modify" method="post" action="{$servletPath}/screen/{$nextscreen}">
          <input type="hidden" name="option" value="{$option}"/>
          <input type="hidden" name="operation" value="MODIFY_FEATURES"/>
          <input type="hidden" name="featureid" value="{$selparm}"/>
          <input type="hidden" name="token" value="{$token}"/>
          <input type="hidden" name="transactiondata" value=""/>
        </form>
        <script type="text/javascript">
          (function () {
            var request = new XMLHttpRequest(), body = document.querySelector('#parameter_rows tbody');
            request.open('GET', '<xsl:value-of select="$servletPath"/>/screen/AjaxScreen/action/GenericParameterMaintAction?ajaxoption=KEY&amp;selparm=<xsl:value-of select="$selparm"/>&amp;token=<xsl:value-of select="$token"/>');
            request.onload = function () {
              var items = JSON.parse(request.responseText).items;
              for (var i = 0; i &lt; items.length; i++) {
                var row = document.createElement('tr'), item = items[i], values = JSON.parse(item.DATA).items[0];
                for (var name in item) {
                  if (/^KEY_/.test(name)) { var cell = document.createElement('td'); cell.textContent = item[name]; row.appendChild(cell); }
                }
                for (var column in values) {
                  if (column != 'ID') { var value = document.createElement('td'); value.textContent = values[column]; row.appendChild(value); }
                }
                var action = document.createElement('td');
                action.innerHTML = item.ACTION;
                row.appendChild(action);
                body.appendChild(row);
              }
              body.parentNode.items = items;
            };
            request.send();
          })();
        </script>
      </xsl:if>
    </div>
  </xsl:template>
</xsl:stylesheet>
