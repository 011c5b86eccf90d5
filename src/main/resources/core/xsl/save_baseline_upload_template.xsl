<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted upload template (upload_template: upload_template_id, brch_code, name, description, executable,
     product_code, definition, default_template, invoice_type) as UploadTemplateHandler reads it
     (STYLESHEET_SAVE_BASELINE_UPLOAD_TEMPLATE_URL): the record as it was posted, the definition's markup kept. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <xsl:copy-of select="upload_template"/>
  </xsl:template>
</xsl:stylesheet>
