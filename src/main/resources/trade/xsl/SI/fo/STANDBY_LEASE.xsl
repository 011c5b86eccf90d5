<?xml version="1.0" encoding="UTF-8"?>
<!-- The document of Demo Bank's standby for lease guarantees (P799 LEASE-STD, DATA_11 STANDBY_LEASE: the generated
     document of a standby LC of that type, SBLC_GUARANTEES_FO_FOLDER): the standby's si_tnx_record as XSL-FO. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-height="29.7cm" page-width="21cm" margin="2cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <xsl:for-each select="//si_tnx_record">
            <fo:block font-weight="bold">Standby letter of credit <xsl:value-of select="ref_id"/></fo:block>
            <fo:block>Beneficiary: <xsl:value-of select="beneficiary_name"/>, <xsl:value-of select="beneficiary_address_line_1"/>, <xsl:value-of select="beneficiary_country"/></fo:block>
            <fo:block>On behalf of <xsl:value-of select="applicant_name"/> we undertake to pay up to <xsl:value-of select="lc_cur_code"/><xsl:text> </xsl:text><xsl:value-of select="lc_amt"/>
              on the beneficiary's demand stating that the rent under the lease is unpaid, until <xsl:value-of select="exp_date"/>.</fo:block>
          </xsl:for-each>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
