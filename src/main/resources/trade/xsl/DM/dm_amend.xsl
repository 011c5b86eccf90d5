<?xml version="1.0" encoding="UTF-8"?>
<!-- The amendment of an authorised document folder (STYLESHEET_DM_AMEND_URL, tnxtype 03: openExistingDM, and
     openPendingDM for its draft): your reference, the buyer the documents are made out to, the amount of the documents
     and the documents prepared, as the folder has them; "Save draft" and "Submit" as for a new folder. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:import href="dm_form.xsl"/>
  <xsl:output method="html" omit-xml-declaration="yes"/>

  <xsl:template match="/dm_tnx_record">
    <xsl:call-template name="dm-form">
      <xsl:with-param name="tnxtype" select="'03'"/>
      <xsl:with-param name="shown" select="' cust_ref_id counterparty_name dm_amt free_format_text '"/>
      <xsl:with-param name="fields">
        <p><label for="cust_ref_id"><xsl:value-of select="localization:getGTPString($language, 'DM_CUST_REF_ID')"/></label><xsl:text> </xsl:text>
          <input type="text" id="cust_ref_id" name="cust_ref_id" value="{cust_ref_id}"/></p>
        <p><label for="counterparty_name"><xsl:value-of select="localization:getGTPString($language, 'DM_COUNTERPARTY_NAME')"/></label><xsl:text> </xsl:text>
          <input type="text" id="counterparty_name" name="counterparty_name" value="{counterparty_name}"/></p>
        <p><label for="dm_amt"><xsl:value-of select="localization:getGTPString($language, 'DM_AMT')"/></label><xsl:text> </xsl:text>
          <xsl:value-of select="cur_code"/><xsl:text> </xsl:text><input type="text" id="dm_amt" name="dm_amt" value="{dm_amt}"/></p>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
