<?xml version="1.0" encoding="UTF-8"?>
<!-- The export letter of credit (el_tnx_record: the master of the advised LC) into the data of a new document folder
     (STYLESHEET_DM_FROM_EL_URL, DocumentManagementFile built from a MasterExportLetterOfCredit): the LC's values that
     the documents prepared under it repeat. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:template match="/el_tnx_record">
    <el_data>
      <xsl:copy-of select="ref_id|bo_ref_id|lc_ref_id|applicant_name|applicant_address_line_1|applicant_country|beneficiary_name|lc_cur_code|lc_amt|exp_date|last_ship_date|expiry_place"/>
    </el_data>
  </xsl:template>
</xsl:stylesheet>
