<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted document folder (dm_tnx_record) into the bulk objects of DocumentManagementFile (STYLESHEET_DM_SAVE_URL):
     the folder's fields (DocumentFolder; its data, the export LC's values, posted as the text of one field), its
     banks and its documents (documents/document: DocumentInstance, a new one without document_id; versionned, a
     document ticked for its final version, as the additional field versionDocuments reads) and its final versions
     (versionned_documents/document: MasterDocumentInstance; deleted, a final version ticked for the purge, as the
     additional field purgeDocuments reads), as DocumentManagementFile.fillFileWith reads them. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/dm_tnx_record">
    <bulk>
      <com.oblatro.portal.product.dm.common.DocumentFolder>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.dm.common.DocumentFolder>
      <xsl:for-each select="bank[role_code != '']">
        <com.oblatro.portal.product.common.Bank>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <xsl:for-each select="documents/document">
        <com.oblatro.portal.product.dm.common.DocumentInstance>
          <xsl:copy-of select="*[not(*)][not(self::versionned)]"/>
          <xsl:for-each select="versionned">
            <additional_field name="versionned" type="string" scope="none"><xsl:value-of select="."/></additional_field>
          </xsl:for-each>
        </com.oblatro.portal.product.dm.common.DocumentInstance>
      </xsl:for-each>
      <xsl:for-each select="versionned_documents/document">
        <com.oblatro.portal.product.dm.common.MasterDocumentInstance>
          <xsl:copy-of select="*[not(*)][not(self::deleted)]"/>
          <xsl:for-each select="deleted">
            <additional_field name="deleted" type="string" scope="none"><xsl:value-of select="."/></additional_field>
          </xsl:for-each>
        </com.oblatro.portal.product.dm.common.MasterDocumentInstance>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
