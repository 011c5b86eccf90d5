<?xml version="1.0" encoding="UTF-8"?>
<!-- The form of a master payee (BSFMasterPayeePortlet.addMasterPayee, modifyMasterPayee: input with banks,
     master_payee_record and payee_categories): it posts the payee as transactiondata (master_payee_record of a
     master_payee of its fields and the master_payee_refs of a reference row) with operation SAVE_FEATURES for a new
     payee, UPDATE_FEATURES and featureid (its id) for a payee that exists. Parameters: servletPath, language,
     nextscreen, option, currentmode, token. In currentmode VIEW the values are shown without the save; under
     maker/checker the checker (checkMasterPayeeMC, screenMode checker) sees the pending payee with the checker's form
     (sy_mc_check.xsl: the payee's id, tnxid); a returned payee opened again by its maker (modifyReturnedMasterPayeeMC)
     shows the checker's comments and is saved with the operation given (MAKER_SAVE_FEATURES), tnxid and processdttm. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="sy_mc_check.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="nextscreen"/>
  <xsl:param name="option"/>
  <xsl:param name="currentmode"/>
  <xsl:param name="token"/>
  <xsl:param name="operation"/>
  <xsl:template match="/input">
    <xsl:variable name="payee" select="//*[payee_type][1]"/>
    <form id="payeeform" method="post" action="{$servletPath}/screen/{$nextscreen}" onsubmit="return payeeTransactionData(this)">
      <input type="hidden" name="option" value="{$option}"/>
      <xsl:choose>
        <xsl:when test="$currentmode = 'NEW'"><input type="hidden" name="operation" value="SAVE_FEATURES"/></xsl:when>
        <xsl:when test="$operation = 'MAKER_SAVE_FEATURES'">
          <input type="hidden" name="operation" value="{$operation}"/>
          <input type="hidden" name="featureid" value="{$payee/master_payee_id}"/>
          <input type="hidden" name="tnxid" value="{$payee/tnx_id}"/>
          <input type="hidden" name="processdttm" value="{$processdttm}"/>
        </xsl:when>
        <xsl:otherwise>
          <input type="hidden" name="operation" value="UPDATE_FEATURES"/>
          <input type="hidden" name="featureid" value="{$payee/master_payee_id}"/>
        </xsl:otherwise>
      </xsl:choose>
      <input type="hidden" name="token" value="{$token}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <xsl:if test="string($payee/return_comments) != ''"><p><xsl:value-of select="localization:getGTPString($language, 'MC_RETURN_COMMENTS')"/>: <xsl:value-of select="$payee/return_comments"/></p></xsl:if>
      <fieldset id="master_payee">
        <input type="hidden" name="master_payee_id" value="{$payee/master_payee_id}"/>
        <input type="hidden" name="payee_type" value="{$payee/payee_type}"/>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'payee_code'"/><xsl:with-param name="label" select="'XSL_LABEL_PAYEE_CODE'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'payee_name'"/><xsl:with-param name="label" select="'PAYEE_LABEL'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <p><xsl:value-of select="localization:getGTPString($language, 'PAYEE_CATEGORY_LABEL')"/><xsl:text> </xsl:text>
          <select name="payee_category">
            <xsl:if test="$currentmode = 'VIEW'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
            <xsl:for-each select="payee_categories/payee_category">
              <option value="{@code}">
                <xsl:if test="@code = $payee/payee_category"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>
                <xsl:value-of select="@desc"/>
              </option>
            </xsl:for-each>
          </select></p>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'service_code'"/><xsl:with-param name="label" select="'XSL_LABEL_SERVICE_CODE'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'service_name'"/><xsl:with-param name="label" select="'XSL_LABEL_SERVICE_NAME'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'description'"/><xsl:with-param name="label" select="'TEMPLATE_DESCRIPTION'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'cur_code'"/><xsl:with-param name="label" select="'XSL_LABEL_PAYEE_CURRENCY'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'limit_amt'"/><xsl:with-param name="label" select="'XSL_LABEL_PAYEE_LIMIT'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
        <xsl:call-template name="field"><xsl:with-param name="name" select="'samp_bill_path'"/><xsl:with-param name="label" select="'XSL_LABEL_SAMPLE_BILL'"/><xsl:with-param name="payee" select="$payee"/></xsl:call-template>
      </fieldset>
      <xsl:if test="$currentmode != 'VIEW'">
        <p><button type="submit"><xsl:value-of select="localization:getGTPString($language, 'XSL_TEMPLATE_SAVE')"/></button></p>
      </xsl:if>
    </form>
    <xsl:if test="$screenMode = 'checker'">
      <xsl:call-template name="mc-check">
        <xsl:with-param name="action" select="concat($servletPath, '/screen/', $nextscreen)"/>
        <xsl:with-param name="option" select="$option"/>
        <xsl:with-param name="token" select="$token"/>
        <xsl:with-param name="language" select="$language"/>
        <xsl:with-param name="record">master_payee_record</xsl:with-param>
        <xsl:with-param name="featureid" select="$payee/master_payee_id"/>
        <xsl:with-param name="tnxid" select="$payee/tnx_id"/>
      </xsl:call-template>
    </xsl:if>
    <script type="text/javascript">
      function payeeTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '', inputs = document.querySelectorAll('#master_payee input, #master_payee select');
        for (var i = 0; i &lt; inputs.length; i++) { xml += '&lt;' + inputs[i].name + '&gt;' + esc(inputs[i].value) + '&lt;/' + inputs[i].name + '&gt;'; }
        form.elements['transactiondata'].value = '&lt;master_payee_record&gt;&lt;master_payee&gt;' + xml + '&lt;/master_payee&gt;&lt;/master_payee_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
  <xsl:template name="field">
    <xsl:param name="name"/>
    <xsl:param name="label"/>
    <xsl:param name="payee"/>
    <p><xsl:value-of select="localization:getGTPString($language, $label)"/><xsl:text> </xsl:text>
      <xsl:choose>
        <xsl:when test="$currentmode = 'VIEW'"><span id="{$name}"><xsl:value-of select="$payee/*[name() = $name]"/></span></xsl:when>
        <xsl:otherwise><input type="text" name="{$name}" value="{$payee/*[name() = $name]}"/></xsl:otherwise>
      </xsl:choose></p>
  </xsl:template>
</xsl:stylesheet>
