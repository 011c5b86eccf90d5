<?xml version="1.0" encoding="UTF-8"?>
<!-- The grouping rules of the company's purchase orders (STYLESHEET_SY_GROUPING_RULE_URL, PurchaseOrderPortlet.maintainRule):
     one row a rule (order, entity, description, destination product, retention in days, minimum currency and amount,
     report) and an empty row for a new rule; Save posts to PurchaseOrderScreen (operation SAVE_RULE) the rules as
     transactiondata: a grouping_rules record with the company (company_id) and a grouping_rule a row whose description
     is typed. Parameters: language, rundata. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/grouping_rule_records">
    <form id="ruleform" method="post" action="/portal/screen/PurchaseOrderScreen" onsubmit="return ruleData(this)">
      <input type="hidden" name="operation" value="SAVE_RULE"/>
      <input type="hidden" name="transactiondata" value=""/>
      <input type="hidden" id="company_id" value="{(static_company//company_id)[1]}"/>
      <table id="grouping_rules">
        <tr>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_ORDER')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_ENTITY')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_DESCRIPTION')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_PRODUCT_CODE')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_RETENTION')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_MIN_CUR_CODE')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_MIN_AMT')"/></th>
          <th><xsl:value-of select="localization:getGTPString($language, 'PO_RULE_REPORT')"/></th>
        </tr>
        <xsl:for-each select="grouping_rule">
          <xsl:call-template name="rule-row"><xsl:with-param name="rule" select="."/></xsl:call-template>
        </xsl:for-each>
        <xsl:call-template name="rule-row"/>
      </table>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'PO_BUTTON_SAVE_RULES')"/></button></p>
    </form>
    <script type="text/javascript">
      function ruleData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;grouping_rules&gt;&lt;company_id&gt;' + form.querySelector('#company_id').value + '&lt;/company_id&gt;';
        var rows = form.querySelectorAll('tr.rule');
        for (var i = 0; i &lt; rows.length; i++) {
          var fields = rows[i].querySelectorAll('[name]');
          if (rows[i].querySelector('[name=description]').value == '') continue;
          xml += '&lt;grouping_rule&gt;';
          for (var j = 0; j &lt; fields.length; j++) {
            xml += '&lt;' + fields[j].name + '&gt;' + esc(fields[j].value) + '&lt;/' + fields[j].name + '&gt;';
          }
          xml += '&lt;/grouping_rule&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/grouping_rules&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <!-- a row of the table: the rule's values (none for the new rule's row) -->
  <xsl:template name="rule-row">
    <xsl:param name="rule" select="/.."/>
    <tr class="rule">
      <td><input type="text" name="rule_order" value="{$rule/rule_order}" size="3"/></td>
      <td><input type="text" name="entity" value="{$rule/entity}" size="10"/></td>
      <td><input type="text" name="description" value="{$rule/description}"/></td>
      <td><input type="text" name="product_code" value="{$rule/product_code}" size="3"/></td>
      <td><input type="text" name="retention" value="{$rule/retention}" size="4"/></td>
      <td><input type="text" name="min_cur_code" value="{$rule/min_cur_code}" size="3"/></td>
      <td><input type="text" name="min_amt" value="{$rule/min_amt}"/></td>
      <td><input type="text" name="report" value="{$rule/report}"/></td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
