<?xml version="1.0" encoding="UTF-8"?>
<!-- An export open account shown as it stands (STYLESHEET_EA_DETAILS_URL: a submission that the checks refuse comes
     back here with their message): the checks' message, the baseline's reference, number, buyer, dates and amounts.
     A finance request (tnx type 63, openFinanceInitiation) is a form: the baseline's fields, bank and payment term go
     as hidden fields of the record ea_tnx_record, the customer types the amount to finance; Submit posts prodstatus 54
     and the transaction it is asked on (link_tnx_id), which submitEA flags as financed. Parameters: servletPath,
     language, link_tnx_id. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ea_create.xsl"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="link_tnx_id"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/ea_tnx_record">
    <xsl:if test="message != ''"><div class="error"><xsl:value-of select="message" disable-output-escaping="yes"/></div></xsl:if>
    <table>
      <xsl:for-each select="ref_id|tnx_id|issuer_ref_id|buyer_name|buyer_country|iss_date|exp_date|total_net_cur_code|total_net_amt|goods_desc">
        <tr><td><xsl:value-of select="localization:getGTPString($language, concat('EA_', translate(local-name(), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></td><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
    <xsl:if test="tnx_type_code = '63'">
      <form id="eaform" method="post" action="{$servletPath}/screen/ExportOpenAccountScreen" onsubmit="return eaTransactionData(this)">
        <input type="hidden" name="tnxtype" value="63"/>
        <input type="hidden" name="prodstatus" value="54"/>
        <input type="hidden" name="link_tnx_id" value="{$link_tnx_id}"/>
        <input type="hidden" name="referenceid" value="{ref_id}"/>
        <input type="hidden" name="transactiondata" value=""/>
        <fieldset id="ea_tnx_record">
          <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'message'][local-name() != 'finance_amt'][local-name() != 'finance_cur_code']">
            <input type="hidden" name="{local-name()}" value="{.}"/>
          </xsl:for-each>
          <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
          <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
          <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
          <xsl:for-each select="payments/payment[1]/*[local-name() = 'code' or local-name() = 'nb_days' or local-name() = 'pct' or local-name() = 'amt'][. != '']">
            <input type="hidden" name="payment/{local-name()}" value="{.}"/>
          </xsl:for-each>
          <xsl:call-template name="ea-text"><xsl:with-param name="name">finance_cur_code</xsl:with-param><xsl:with-param name="label">EA_FINANCE_CUR_CODE</xsl:with-param><xsl:with-param name="value" select="total_net_cur_code"/></xsl:call-template>
          <xsl:call-template name="ea-text"><xsl:with-param name="name">finance_amt</xsl:with-param><xsl:with-param name="label">EA_FINANCE_AMT</xsl:with-param><xsl:with-param name="value" select="finance_amt"/></xsl:call-template>
        </fieldset>
        <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_SUBMIT')"/></button></p>
      </form>
      <xsl:call-template name="ea-script"/>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
