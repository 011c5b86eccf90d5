<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted document of a folder (P049 DATA_3 of its type, code and format: DocumentManagementFile.saveDocument)
     into its bulk object DocumentInstance: the document record's fields. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/document">
    <bulk>
      <com.oblatro.portal.product.dm.common.DocumentInstance>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.dm.common.DocumentInstance>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
