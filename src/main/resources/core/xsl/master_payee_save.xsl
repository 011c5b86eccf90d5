<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted master payee (master_payee_record, from the form of SY/sy_master_payee.xsl) into the bulk objects that
     MasterPayeeFile reads (STYLESHEET_MASTER_PAYEE_SAVE_URL): the MasterPayee of the fields of master_payee that hold a
     value, a MasterPayeeRef per master_payee_ref_record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/master_payee_record">
    <bulk>
      <com.oblatro.portal.common.payee.MasterPayee>
        <xsl:copy-of select="master_payee/*[not(*) and normalize-space(.) != '']"/>
      </com.oblatro.portal.common.payee.MasterPayee>
      <xsl:for-each select="master_payee_refs/master_payee_ref_record[normalize-space(reference_id) != '']">
        <com.oblatro.portal.common.payee.MasterPayeeRef>
          <reference_seq><xsl:value-of select="position()"/></reference_seq>
          <xsl:copy-of select="*[not(*) and normalize-space(.) != '' and name() != 'reference_seq']"/>
        </com.oblatro.portal.common.payee.MasterPayeeRef>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
