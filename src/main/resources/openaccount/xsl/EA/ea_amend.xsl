<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment form of an export open account (STYLESHEET_EA_AMEND_URL): the baseline's form (ea_create.xsl) filled
     from the established baseline, whose amendment number, date, sub type 83 and provisional status go as hidden
     fields. In mode ACCEPT (openPendingAmendmentAcceptance: an amendment the buyer proposed, tnx type 32) the amended
     baseline is shown, its record goes as hidden fields with the customer's comments (reject_comments), and the
     buttons accept it (operation SUBMIT, mode ACCEPT) or refuse it (operation REJECT). Parameters: servletPath,
     language, mode. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="ea_create.xsl"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:param name="mode"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:template match="/ea_tnx_record">
    <xsl:choose>
      <xsl:when test="$mode = 'ACCEPT'">
        <table>
          <xsl:for-each select="ref_id|issuer_ref_id|buyer_name|iss_date|exp_date|total_net_cur_code|total_net_amt|goods_desc">
            <tr><td><xsl:value-of select="localization:getGTPString($language, concat('EA_', translate(local-name(), 'abcdefghijklmnopqrstuvwxyz', 'ABCDEFGHIJKLMNOPQRSTUVWXYZ')))"/></td><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
        <form id="eaform" method="post" action="{$servletPath}/screen/ExportOpenAccountScreen" onsubmit="return eaTransactionData(this)">
          <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
          <input type="hidden" name="mode" value="ACCEPT"/>
          <input type="hidden" name="referenceid" value="{ref_id}"/>
          <input type="hidden" name="tnxid" value="{tnx_id}"/>
          <input type="hidden" name="transactiondata" value=""/>
          <fieldset id="ea_tnx_record">
            <xsl:for-each select="*[not(*)][. != ''][not(preceding-sibling::token)][local-name() != 'original_xml'][local-name() != 'message'][local-name() != 'reject_comments']">
              <input type="hidden" name="{local-name()}" value="{.}"/>
            </xsl:for-each>
            <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
            <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
            <input type="hidden" name="issuing_bank/tnx_id" value="{tnx_id}"/>
            <xsl:for-each select="payments/payment[1]/*[local-name() = 'code' or local-name() = 'nb_days' or local-name() = 'pct' or local-name() = 'amt'][. != '']">
              <input type="hidden" name="payment/{local-name()}" value="{.}"/>
            </xsl:for-each>
            <p><label for="reject_comments"><xsl:value-of select="localization:getGTPString($language, 'EA_REJECT_COMMENTS')"/></label><xsl:text> </xsl:text>
              <textarea id="reject_comments" name="reject_comments" rows="3" cols="65"></textarea></p>
          </fieldset>
          <p>
            <button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_ACCEPT')"/></button>
            <xsl:text> </xsl:text>
            <button type="submit" name="operation" value="REJECT"><xsl:value-of select="localization:getGTPString($language, 'EA_BUTTON_REFUSE')"/></button>
          </p>
        </form>
        <xsl:call-template name="ea-script"/>
      </xsl:when>
      <xsl:otherwise><xsl:apply-imports/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
