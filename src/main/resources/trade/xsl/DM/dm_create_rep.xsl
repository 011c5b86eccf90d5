<?xml version="1.0" encoding="UTF-8"?>
<!-- A document folder as its maker submitted it (STYLESHEET_DM_CREATE_REP_URL, mode UNSIGNED; with the amount presented,
     the presentation of dm_present_rep.xsl): its values and the
     button of the second user, which posts to DocumentManagementScreen the folder's reference, transaction and token
     (transactiondata: a dm_tnx_record, which the UNSIGNED mode reads back from the database), mode UNSIGNED and
     operation SUBMIT. Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <form id="dmform" method="post" action="{$servletPath}/screen/DocumentManagementScreen">
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="mode" value="UNSIGNED"/>
      <input type="hidden" name="transactiondata" value="&lt;dm_tnx_record&gt;&lt;ref_id&gt;{ref_id}&lt;/ref_id&gt;&lt;tnx_id&gt;{tnx_id}&lt;/tnx_id&gt;&lt;token&gt;{token}&lt;/token&gt;&lt;/dm_tnx_record&gt;"/>
      <p><xsl:value-of select="localization:getGTPString($language, 'DM_REF_ID')"/>: <xsl:value-of select="ref_id"/>
        (<xsl:value-of select="localization:getGTPString($language, 'DM_PARENT_REF_ID')"/>: <xsl:value-of select="parent_ref_id"/>)</p>
      <p><xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/>: <xsl:value-of select="cust_ref_id"/>;
        <xsl:value-of select="localization:getGTPString($language, 'DM_COUNTERPARTY_NAME')"/>: <xsl:value-of select="counterparty_name"/>;
        <xsl:value-of select="localization:getGTPString($language, 'DM_AMT')"/>: <xsl:value-of select="cur_code"/><xsl:text> </xsl:text><xsl:value-of select="dm_amt"/></p>
      <xsl:if test="tnx_amt != ''">
        <p><xsl:value-of select="localization:getGTPString($language, 'DM_TNX_AMT')"/>: <xsl:value-of select="tnx_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="tnx_amt"/></p>
      </xsl:if>
      <p><xsl:value-of select="localization:getGTPString($language, 'DM_FREE_FORMAT_TEXT')"/>: <xsl:value-of select="free_format_text"/></p>
      <p><button type="submit" name="operation" value="SUBMIT"><xsl:value-of select="localization:getGTPString($language, 'EL_BUTTON_SUBMIT')"/></button></p>
    </form>
  </xsl:template>
</xsl:stylesheet>
