<?xml version="1.0" encoding="UTF-8"?>
<!-- the de-merge of a draft bulk (STYLESHEET_BK_MERGE_URL, BulkPortlet.openPendingBKForDeMerge): the bulk
     and the references of the transfers ticked in its form (list_keys), which move to another draft bulk of the
     customer (its reference and transaction id: destination_bulk_ref_id, destination_bulk_tnx_id; operation SAVE) or
     to a new bulk made from this one (operation NEW). Posted to BulkScreen with option DE-MERGE, mode DRAFT, the bulk
     (referenceid, tnxid) the transfers (merge_fts) and the form's token, as performBulkDemerge reads them (url/module_bk.xml).
     Parameters: servletPath, language. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:localization="xalan://com.oblatro.portal.common.localization.Localization"
    exclude-result-prefixes="localization">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="servletPath"/>
  <xsl:param name="language"/>

  <xsl:template match="/bk_tnx_record">
    <form id="bkmergeform" method="post" action="{$servletPath}/screen/BulkScreen">
      <input type="hidden" name="option" value="DE-MERGE"/>
      <input type="hidden" name="mode" value="DRAFT"/>
      <input type="hidden" name="tnxtype" value="{tnx_type_code}"/>
      <input type="hidden" name="referenceid" value="{ref_id}"/>
      <input type="hidden" name="tnxid" value="{tnx_id}"/>
      <input type="hidden" name="merge_fts" value="{list_keys}"/>
      <input type="hidden" name="token" value="{token}"/>
      <p><xsl:value-of select="localization:getGTPString($language, 'BK_REF_ID')"/>: <xsl:value-of select="ref_id"/></p>
      <p><xsl:value-of select="localization:getGTPString($language, 'BK_DEMERGE_TRANSFERS')"/>: <xsl:value-of select="list_keys"/></p>
      <p><label for="destination_bulk_ref_id"><xsl:value-of select="localization:getGTPString($language, 'BK_DEMERGE_DESTINATION_REF_ID')"/></label><xsl:text> </xsl:text>
        <input type="text" id="destination_bulk_ref_id" name="destination_bulk_ref_id"/><xsl:text> </xsl:text>
        <label for="destination_bulk_tnx_id"><xsl:value-of select="localization:getGTPString($language, 'BK_DEMERGE_DESTINATION_TNX_ID')"/></label><xsl:text> </xsl:text>
        <input type="text" id="destination_bulk_tnx_id" name="destination_bulk_tnx_id"/></p>
      <p>
        <button type="submit" name="operation" value="SAVE"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_DEMERGE_TO_EXISTING')"/></button>
        <xsl:text> </xsl:text>
        <button type="submit" name="operation" value="NEW"><xsl:value-of select="localization:getGTPString($language, 'BK_BUTTON_DEMERGE_TO_NEW')"/></button>
      </p>
    </form>
  </xsl:template>
</xsl:stylesheet>
