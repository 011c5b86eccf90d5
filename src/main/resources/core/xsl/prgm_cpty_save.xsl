<?xml version="1.0" encoding="UTF-8"?>
<!-- A programme counterparty association as FSCMProgramCounterPartyAction receives it (transactiondata,
     STYLESHEET_PRGM_CPTY_SAVE_URL) into the bulk objects ProgramCounterpartyFile.fillFileWith reads: the programme
     (program_id and the other fields of program_counterparty) with its operation_type as object data, and one
     StaticBeneficiary per counterparty (static_beneficiary/abbv_name) to associate with it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/program_counterparty">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.ProgramCounterparty>
        <xsl:copy-of select="*[not(*) and not(self::operation_type)]"/>
        <additional_field name="operation_type" type="string" scope="none"><xsl:value-of select="operation_type"/></additional_field>
      </com.oblatro.portal.systemfeatures.common.ProgramCounterparty>
      <xsl:for-each select="static_beneficiary">
        <com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
