<?xml version="1.0" encoding="UTF-8"?>
<!-- A fund transfer opened on the mobile channel (GetPendingTransactionMobile): the phone's variant of
     cash/xsl/details.xsl, the view of STYLESHEET_FT_<SUB>_DETAILS_URL (MobileTransactionContent adds mobile/ and
     _mobile to it). The answer is JSON made from the fields, so the view hands on each field of the record that holds
     a value (a part, such as the counterparty, with its own fields; the list_keys and token that acting on it takes),
     but not the original XML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/*">
    <xsl:copy-of select="*[normalize-space(.) != ''][not(self::original_xml)]"/>
  </xsl:template>
</xsl:stylesheet>
