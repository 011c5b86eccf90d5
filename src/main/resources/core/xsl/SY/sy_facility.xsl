<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a facility of a customer (BSFFacilityListPortlet.addFacility: input/master_facility_record holds the
     facility's fields, the customer references of its banks (cust_ref_elements) and the products a limit may be set
     for (avail_products)): it posts the facility as transactiondata (a facility_record of the fieldset's fields, the
     entities ticked and a limit of the limit's fields, in the facility's review date, for the same entities, core/xsl/facility_master_save.xsl) with the option, operation and company.
     modifyFacility (currentmode MODIFY) gives the same record with its limits (limits/limit) and its entities
     (attached_entities): the form shows them filled, a fieldset per limit (its limit_id kept), and posts the facility's
     featureid with operation UPDATE_FEATURES (saveFacility), with the facility's outstanding amount that a change needs
     (FacilityValidatorServiceImpl.validateOutstandingAmount); displayFacility (displaymode view) gives the record shown
     as text, with its limits. A limit whose reference is left empty is not posted.
     Parameters: servletPath, language, option, operation, token, currentmode, displaymode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="option"/>
  <xsl:param name="operation"/>
  <xsl:param name="token"/>
  <xsl:param name="currentmode"/>
  <xsl:param name="displaymode"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <!-- a variable may not stand in a match pattern (XSLT 1.0): the display mode chooses the template here -->
  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="$displaymode = 'view'"><xsl:apply-templates select="input/master_facility_record" mode="view"/></xsl:when>
      <xsl:otherwise><xsl:apply-templates select="input/master_facility_record"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="master_facility_record" mode="view">
    <table border="1">
      <xsl:for-each select="facility_reference|facility_description|bo_reference|cur_code|facility_amt|review_date|status">
        <tr><th><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
    <table border="1">
      <tr><th>limit_reference</th><th>product_code</th><th>sub_product_code</th><th>cur_code</th><th>limit_amt</th><th>utilised_amt</th><th>status</th></tr>
      <xsl:for-each select="limits/limit">
        <tr><td><xsl:value-of select="limit_reference"/></td><td><xsl:value-of select="product_code"/></td><td><xsl:value-of select="sub_product_code"/></td>
          <td><xsl:value-of select="cur_code"/></td><td><xsl:value-of select="limit_amt"/></td><td><xsl:value-of select="utilised_amt"/></td><td><xsl:value-of select="status"/></td></tr>
      </xsl:for-each>
    </table>
    <!-- the limits exported (Ajax GetLimitData) -->
    <xsl:variable name="id" select="descendant-or-self::*[facility_id][1]/facility_id"/>
    <p><a href="{$servletPath}/screen/AjaxScreen/action/GetLimitData?option=csv&amp;facility_id={$id}&amp;token={$token}"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_LIMITS_CSV')"/></a>
      <xsl:text> </xsl:text><a href="{$servletPath}/screen/AjaxScreen/action/GetLimitData?option=xls&amp;facility_id={$id}&amp;token={$token}"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_LIMITS_XLS')"/></a></p>
  </xsl:template>

  <xsl:template match="/input/master_facility_record">
    <xsl:variable name="f" select="descendant-or-self::*[facility_id][1]"/>
    <form id="facilityform" method="post" action="{$servletPath}/screen/BankSystemFeaturesScreen" onsubmit="return facilityTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$currentmode = 'MODIFY'">
          <input type="hidden" name="operation" value="UPDATE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$f/facility_id}"/>
        </xsl:when>
        <xsl:otherwise><input type="hidden" name="operation" value="{$operation}"/></xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="company" value="{$f/company_abbv_name}"/>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="facility_record">
        <xsl:for-each select="$f/facility_id|$f/brch_code|$f/company_abbv_name|$f/bank_abbv_name">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:call-template name="text"><xsl:with-param name="name">facility_reference</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_REFERENCE</xsl:with-param><xsl:with-param name="value" select="$f/facility_reference"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">facility_description</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_DESCRIPTION</xsl:with-param><xsl:with-param name="value" select="$f/facility_description"/></xsl:call-template>
        <p><label for="bo_reference"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_BO_REFERENCE')"/></label><xsl:text> </xsl:text>
          <select id="bo_reference" name="bo_reference">
            <xsl:if test="not(//customer_reference/reference)"><option value="{$f/bo_reference}"><xsl:value-of select="$f/bo_reference"/></option></xsl:if>
            <xsl:for-each select="//customer_reference/reference"><option value="{.}"><xsl:if test=". = $f/bo_reference"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="."/></option></xsl:for-each>
          </select></p>
        <xsl:call-template name="text"><xsl:with-param name="name">cur_code</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="$f/cur_code"/></xsl:call-template>
        <xsl:call-template name="text"><xsl:with-param name="name">facility_amt</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_AMT</xsl:with-param><xsl:with-param name="value" select="$f/facility_amt"/></xsl:call-template>
        <xsl:if test="$currentmode = 'MODIFY'">
          <xsl:call-template name="text"><xsl:with-param name="name">outstanding_amt</xsl:with-param><xsl:with-param name="label">OUTSTANDING_AMOUNT</xsl:with-param><xsl:with-param name="value" select="$f/outstanding_amt"/></xsl:call-template>
        </xsl:if>
        <xsl:call-template name="text"><xsl:with-param name="name">review_date</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_REVIEW_DATE</xsl:with-param><xsl:with-param name="value" select="$f/review_date"/></xsl:call-template>
        <p><label for="status"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_STATUS')"/></label><xsl:text> </xsl:text>
          <select id="status" name="status"><option value="A">A</option><option value="I"><xsl:if test="$f/status = 'I'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>I</option></select></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_ENTITIES')"/>
          <xsl:for-each select="(//avail_entity_element|attached_entities|avail_entities)/entity[not(entity_abbv_name = preceding::entity/entity_abbv_name)]">
            <xsl:text> </xsl:text><label><input type="checkbox" class="entity" value="{entity_abbv_name}"><xsl:if test="parent::attached_entities"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input><xsl:text> </xsl:text><xsl:value-of select="entity_abbv_name"/></label>
          </xsl:for-each></p>
      </fieldset>
      <xsl:for-each select="limits/limit">
        <fieldset class="limit">
          <input type="hidden" name="limit_id" value="{limit_id}"/>
          <xsl:for-each select="limit_reference|product_code|sub_product_code|limit_amt">
            <p><label><xsl:value-of select="local-name()"/><xsl:text> </xsl:text><input type="text" name="{local-name()}" value="{.}"/></label></p>
          </xsl:for-each>
          <input type="hidden" name="status" value="{status}"/>
        </fieldset>
      </xsl:for-each>
      <fieldset class="limit">
        <xsl:call-template name="text"><xsl:with-param name="name">limit_reference</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_LIMIT_REFERENCE</xsl:with-param></xsl:call-template>
        <p><label for="product_code"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_LIMIT_PRODUCT')"/></label><xsl:text> </xsl:text>
          <select id="product_code" name="product_code">
            <xsl:for-each select="avail_products//product_code[not(. = preceding::product_code)]">
              <option value="{.}"><xsl:if test=". = 'ALL'"><xsl:attribute name="value">*</xsl:attribute></xsl:if><xsl:value-of select="."/></option>
            </xsl:for-each>
          </select>
          <select name="sub_product_code"><option value="*">*</option>
            <xsl:for-each select="avail_products//sub_product_code"><option value="{.}"><xsl:value-of select="../product_code"/>/<xsl:value-of select="."/></option></xsl:for-each>
          </select></p>
        <xsl:call-template name="text"><xsl:with-param name="name">limit_amt</xsl:with-param><xsl:with-param name="label">XSL_FACILITY_LIMIT_AMT</xsl:with-param></xsl:call-template>
        <input type="hidden" name="status" value="A"/>
      </fieldset>
      <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_FACILITY_SAVE')"/></button></p>
    </form>
    <script type="text/javascript">
      function facilityTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        function fields(selector) {
          var xml = '', list = form.querySelectorAll(selector + ' [name]');
          for (var i = 0; i &lt; list.length; i++) { xml += '&lt;' + list[i].name + '&gt;' + esc(list[i].value) + '&lt;/' + list[i].name + '&gt;'; }
          return xml;
        }
        var entities = '', boxes = form.querySelectorAll('input.entity');
        for (var j = 0; j &lt; boxes.length; j++) {
          if (boxes[j].checked) { entities += '&lt;entity&gt;&lt;entity_abbv_name&gt;' + esc(boxes[j].value) + '&lt;/entity_abbv_name&gt;&lt;/entity&gt;'; }
        }
        var xml = '&lt;facility_record&gt;' + fields('#facility_record') + entities, limits = form.querySelectorAll('fieldset.limit');
        for (var k = 0; k &lt; limits.length; k++) {
          if (limits[k].querySelector('[name=limit_reference]').value == '') { continue; }
          limits[k].id = 'limit' + k;
          xml += '&lt;limit&gt;' + fields('#limit' + k) + '&lt;review_date&gt;' + esc(form.elements['review_date'].value) + '&lt;/review_date&gt;'
            + entities + '&lt;/limit&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/facility_record&gt;';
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
