<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted master payee (master_payee_record, from the form of SY/sy_master_payee.xsl) under maker/checker into the
     bulk objects that MasterPayeeFileTnx reads (STYLESHEET_MASTER_PAYEE_SAVE_MC_URL): the MasterPayeeTnx of the fields of
     master_payee that hold a value, a MasterPayeeRefTnx per master_payee_ref_record (as master_payee_save.xsl for
     MasterPayeeFile). The checker's return posts its comments as return_comments of master_payee_record. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/master_payee_record">
    <bulk>
      <com.oblatro.portal.common.payee.MasterPayeeTnx>
        <xsl:copy-of select="master_payee/*[not(*) and normalize-space(.) != ''] | return_comments"/>
      </com.oblatro.portal.common.payee.MasterPayeeTnx>
      <xsl:for-each select="master_payee_refs/master_payee_ref_record[normalize-space(reference_id) != '']">
        <com.oblatro.portal.common.payee.MasterPayeeRefTnx>
          <reference_seq><xsl:value-of select="position()"/></reference_seq>
          <xsl:copy-of select="*[not(*) and normalize-space(.) != '' and name() != 'reference_seq']"/>
        </com.oblatro.portal.common.payee.MasterPayeeRefTnx>
      </xsl:for-each>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
