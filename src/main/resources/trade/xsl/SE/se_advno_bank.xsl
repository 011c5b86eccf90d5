<?xml version="1.0" encoding="UTF-8"?>
<!-- A new secure e-mail of the bank to a customer (STYLESHEET_SE_ADVNO_BANK_URL, TradeAdminPortlet.createReportingForSE):
     the new record's fields carried as they are (a new transaction, 01, of the sub product SEEML that the customer's
     list of secure e-mails shows), and what the bank chooses: the customer (company_id, among the bank's
     customer_references; applicant_abbv_name follows it), the customer's entity whose users see it (entity), the
     subject (topic), and as se_bank.xsl the status reported (prod_stat_code, N005), the text (bo_comment) and the
     account it is about (act_no, checked by submitTransaction against the customer's accounts; empty: none). The form
     posts to TradeAdminScreen the record (transactiondata), the product code and the transaction type, with operation
     SUBMIT (url/module_tradeadmin.xml). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/se_tnx_record">
    <p><xsl:value-of select="localization:getGTPString($language, 'SE_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
    <form id="seform" method="post" action="{$servletPath}/screen/TradeAdminScreen" onsubmit="return seTransactionData(this)">
      <input type="hidden" name="productcode" value="{product_code}"/>
      <input type="hidden" name="tnxtype" value="01"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="se_tnx_record">
        <xsl:for-each select="*[not(*)][not(self::tnx_type_code or self::sub_product_code or self::company_id or self::applicant_abbv_name or self::entity or self::topic or self::prod_stat_code or self::bo_comment or self::act_no or starts-with(local-name(), 'org_') or self::current_date or self::errors)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <xsl:for-each select="*[substring(local-name(), string-length(local-name()) - 4) = '_bank'][*][not(*/*)]/*">
          <input type="hidden" name="{local-name(..)}/{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="tnx_type_code" value="01"/>
        <input type="hidden" name="sub_product_code" value="SEEML"/>
        <input type="hidden" name="applicant_abbv_name" value="{customer_references/customer_reference[1]/customer_abbv_name}"/>
        <p><label for="company_id"><xsl:value-of select="localization:getGTPString($language, 'CUSTOMER')"/></label><xsl:text> </xsl:text>
          <select id="company_id" name="company_id" onchange="this.form.elements['applicant_abbv_name'].value = this.options[this.selectedIndex].text">
            <xsl:for-each select="customer_references/customer_reference">
              <option value="{customer_id}"><xsl:value-of select="customer_abbv_name"/></option>
            </xsl:for-each>
          </select></p>
        <p><label for="entity"><xsl:value-of select="localization:getGTPString($language, 'ENTITY')"/></label><xsl:text> </xsl:text>
          <input type="text" id="entity" name="entity" value="{entity}"/></p>
        <p><label for="topic"><xsl:value-of select="localization:getGTPString($language, 'SE_TOPIC')"/></label><xsl:text> </xsl:text>
          <input type="text" id="topic" name="topic" value="{topic}"/></p>
        <p><label for="prod_stat_code"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_PROD_STAT_CODE')"/></label><xsl:text> </xsl:text>
          <select id="prod_stat_code" name="prod_stat_code">
            <option value="07"><xsl:value-of select="localization:getDecode($language, 'N005', '07')"/></option>
            <option value="04"><xsl:value-of select="localization:getDecode($language, 'N005', '04')"/></option>
            <option value="01"><xsl:value-of select="localization:getDecode($language, 'N005', '01')"/></option>
          </select></p>
        <p><label for="bo_comment"><xsl:value-of select="localization:getGTPString($language, 'SE_BO_COMMENT')"/></label><xsl:text> </xsl:text>
          <textarea id="bo_comment" name="bo_comment" rows="8" cols="65"><xsl:value-of select="bo_comment/text"/></textarea></p>
        <p><label for="act_no"><xsl:value-of select="localization:getGTPString($language, 'SE_ACT_NO')"/></label><xsl:text> </xsl:text>
          <input type="text" id="act_no" name="act_no" value=""/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'TRADEADMIN_BUTTON_SUBMIT')"/></button></p>
    </form>
    <script type="text/javascript">
      function seTransactionData(form) {
        function esc(v) { return v.replace(/&amp;/g, '&amp;amp;').replace(/&lt;/g, '&amp;lt;').replace(/&gt;/g, '&amp;gt;'); }
        var xml = '&lt;se_tnx_record&gt;', fields = form.querySelectorAll('#se_tnx_record [name]');
        for (var i = 0; i &lt; fields.length; i++) {
          var path = fields[i].name.split('/'), value = esc(fields[i].value);
          xml += path.length == 2
            ? '&lt;' + path[0] + '&gt;&lt;' + path[1] + '&gt;' + value + '&lt;/' + path[1] + '&gt;&lt;/' + path[0] + '&gt;'
            : '&lt;' + path[0] + '&gt;' + value + '&lt;/' + path[0] + '&gt;';
        }
        form.elements['transactiondata'].value = xml + '&lt;/se_tnx_record&gt;';
        return true;
      }
    </script>
  </xsl:template>
</xsl:stylesheet>
