<?xml version="1.0" encoding="UTF-8"?>
<!-- The bank's reporting form of an import letter of credit (STYLESHEET_LC_LCSTD_BANK_URL, TradeAdminPortlet): the
     customer's transaction as read (the record's fields and banks, carried as they are), and the fields the bank
     answers with: the status reported (prod_stat_code, N005), its reference (bo_ref_id) and the issue date. The form
     posts to TradeAdminScreen the record (transactiondata, as lc_lcstd_form.xsl builds it), the product code and the
     transaction type, with operation SUBMIT, or REJECT to reject the submission (url/module_tradeadmin.xml). In the
     mode RELEASE (a submission that stops over at the bank, sub status 17) the bank lets it go on (status 03) or
     rejects it (01) with the one button RELEASE (releaseRejectTransaction). Parameters: servletPath, language, mode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="lc_lcstd_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="mode"/>

  <xsl:template match="/lc_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'LC_REF_ID')"/>: <xsl:value-of select="ref_id"/>
      (<xsl:value-of select="applicant_name"/>, <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/>)</p>
    <form id="lcform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return lcTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="lc_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::prod_stat_code or self::bo_ref_id or self::iss_date or starts-with(local-name(), 'org_') or self::current_date or self::is_MT798 or self::errors or ($mode != 'RELEASE' and self::tnx_stat_code))]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <!-- the report: the status it gives the transaction (04, processed by the bank) and the bank's control time of the
             transaction as shown (bo_ctl_dttm, none before a report), which GTPSecurityCheck.checkTransactionContext
             compares: the same report posted again from a form still open is refused -->
        <xsl:if test="$mode != 'RELEASE'">
          <input type="hidden" name="tnx_stat_code" value="04"/>
          <input type="hidden" name="old_ctl_dttm" value="{bo_ctl_dttm}"/>
        </xsl:if>
        <xsl:for-each select="*[starts-with(local-name(), 'narrative_')][text]">
          <input type="hidden" name="{local-name()}" value="{text}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <xsl:call-template name="lc-options"><xsl:with-param name="code">N005</xsl:with-param><xsl:with-param name="values" select="substring('03 04 07 01 03 01 ', 1 + 12 * ($mode = 'RELEASE'))"/><xsl:with-param name="selected" select="prod_stat_code"/></xsl:call-template>
          </select></p>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">bo_ref_id</xsl:with-param><xsl:with-param name="label">TRADEADMIN_BO_REF_ID</xsl:with-param><xsl:with-param name="value" select="bo_ref_id"/></xsl:call-template>
        <xsl:call-template name="lc-text"><xsl:with-param name="name">iss_date</xsl:with-param><xsl:with-param name="label">TRADEADMIN_ISS_DATE</xsl:with-param><xsl:with-param name="value" select="iss_date"/></xsl:call-template>
      </fieldset>
      <xsl:choose>
        <xsl:when test="$mode = 'RELEASE'">
          <p><button type="submit" name="operation" value="RELEASE"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_RELEASE')"/></button></p>
        </xsl:when>
        <xsl:otherwise>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button>
        <xsl:text> </xsl:text><button type="submit" name="operation" value="REJECT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_REJECT')"/></button></p>
        </xsl:otherwise>
      </xsl:choose>
    </form>
    <script type="text/javascript">
      function lcTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;lc_tnx_record&gt;', fields = form.querySelectorAll('#lc_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/lc_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>

  <!-- the options of the values ("01 02 ") of a code, each labelled with its code data -->
  <xsl:template name="lc-options">
    <xsl:param name="code"/>
    <xsl:param name="values"/>
    <xsl:param name="selected"/>
    <xsl:if test="$values != ''">
      <xsl:variable name="value" select="substring-before($values, ' ')"/>
      <option value="{$value}"><xsl:if test="$value = $selected"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if><xsl:value-of select="localization:getDecode($language, $code, $value)"/></option>
      <xsl:call-template name="lc-options"><xsl:with-param name="code" select="$code"/><xsl:with-param name="values" select="substring-after($values, ' ')"/><xsl:with-param name="selected" select="$selected"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
