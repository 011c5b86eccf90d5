<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted beneficiary account (static_account, as for staticaccount_save.xsl) into the bulk object that
     StaticAccountTnxSet reads (STYLESHEET_STATICACCOUNT_TNX_SAVE_URL), the transaction a maker saves under
     maker/checker (and the checker's comments of a return, return_comments): one element per field. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/static_account">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.StaticAccountTnx>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.systemfeatures.common.StaticAccountTnx>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
