<?xml version="1.0" encoding="UTF-8"?>
<!-- The cancellation of a post-dated transfer (STYLESHEET_CANCEL_POST_DATED_URL; FundTransferScreen option
     CANCEL_POST_DATED from the list's cancel action): the transfer shown, its record posted as the form of the transfer
     does (transactiondata: an ft_tnx_record of the fieldset's fields) to FundTransferScreen, operation
     CANCEL_POST_DATED (FundTransferPortlet.cancelPostDatedFT). Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/ft_tnx_record">
    <h2><xsl:value-of select="localization:getGTPString($language, 'FT_CANCEL_POST_DATED')"/></h2>
    <form id="ftform" method="post" action="{$servletPath}/screen/FundTransferScreen" onsubmit="return ftTransactionData(this, event)">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="transactiondata" value=""/>
      <fieldset id="ft_tnx_record">
        <xsl:for-each select="*[not(*)]">
          <input type="hidden" name="{local-name()}" value="{.}"/>
        </xsl:for-each>
        <input type="hidden" name="issuing_bank/abbv_name" value="{issuing_bank/abbv_name}"/>
        <input type="hidden" name="issuing_bank/name" value="{issuing_bank/name}"/>
        <input type="hidden" name="counterparty/counterparty_act_no" value="{counterparties/counterparty/counterparty_act_no}"/>
        <input type="hidden" name="counterparty/counterparty_cur_code" value="{counterparties/counterparty/counterparty_cur_code}"/>
        <input type="hidden" name="counterparty/counterparty_name" value="{counterparties/counterparty/counterparty_name}"/>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_ISS_DATE')"/>: <xsl:value-of select="iss_date"/></p>
        <p><xsl:value-of select="localization:getGTPString($language, 'FT_AMT')"/>: <xsl:value-of select="ft_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="ft_amt"/></p>
      </fieldset>
      <p><button type="submit" name="operation" value="CANCEL_POST_DATED"><xsl:value-of select="localization:getGTPString($language, 'FT_CANCEL_POST_DATED')"/></button></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
