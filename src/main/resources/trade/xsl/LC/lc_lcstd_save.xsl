<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted import letter of credit (lc_tnx_record) into the bulk objects of LetterOfCreditFile
     (STYLESHEET_LC_LCSTD_SAVE_URL), and the posted standby letter of credit (si_tnx_record, which StandbyIssuedFile
     reads through the same transform): the document that the xmlin import builds, with the narratives of the forms'
     messages and amendments too (free_format_text 12, amd_details 13, as LetterOfCreditFile reads them), and the cross
     reference of an answer to discrepant documents, and the licence linked to it (license). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../../xsl/incoming/xmlin.xsl"/>
  <xsl:template match="/lc_tnx_record|/si_tnx_record">
    <bulk>
      <com.oblatro.portal.product.lc.common.LetterOfCredit>
        <xsl:copy-of select="*[not(*) and not(self::reauth_password or self::old_ctl_dttm)]"/>
        <!-- the password of the re-authentication (GTPSecurity.getReAuthCredentials of the file): not stored -->
        <xsl:for-each select="reauth_password">
          <additional_field name="reauth_password" type="string" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- the control time of the transaction as the form showed it (the bank's report), which the submission checks -->
        <xsl:for-each select="old_ctl_dttm">
          <additional_field name="old_ctl_dttm" type="time" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.lc.common.LetterOfCredit>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank"/>
      <!-- the Open API's draft (l3 ImportLetterofCreditServiceImpl) names the issuing bank in flat fields -->
      <xsl:if test="not(issuing_bank) and issuing_bank_abbv_name">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <abbv_name><xsl:value-of select="issuing_bank_abbv_name"/></abbv_name>
          <name><xsl:value-of select="issuing_bank_name"/></name>
          <reference><xsl:value-of select="issuing_bank_customer_reference"/></reference>
        </com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <!-- LetterOfCreditFile reads the banks without a presence check: a record that names none (the REST API's change of
           the customer reference, /update-reference: the reference and the new customer reference only) hands on its
           issuing bank's role, empty -->
      <xsl:if test="not(issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|issuing_bank_abbv_name)">
        <com.oblatro.portal.product.common.Bank><role_code>01</role_code></com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <xsl:apply-templates select="narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details|free_format_text|amd_details"/>
      <!-- LetterOfCreditFile reads the narratives without a presence check: a record with none (an amendment of the Open
           API that changes neither the shipment nor a narrative) hands on its amendment details, empty -->
      <xsl:if test="not(narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details|free_format_text|amd_details)">
        <com.oblatro.portal.product.common.Narrative><type_code>13</type_code><text/></com.oblatro.portal.product.common.Narrative>
      </xsl:if>
      <xsl:apply-templates select="cross_reference"/>
      <xsl:apply-templates select="license[ls_ref_id != '']"/>
    </bulk>
  </xsl:template>
  <!-- the link of an answer to the bank's report it answers (lc_lcstd_message_discrepant.xsl) -->
  <xsl:template match="cross_reference">
    <com.oblatro.portal.product.common.CrossReference>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.CrossReference>
  </xsl:template>
  <!-- a licence linked to the LC (lc_lcstd_create.xsl), as LetterOfCreditFile.fillFileWith reads it -->
  <xsl:template match="license">
    <com.oblatro.portal.product.ls.common.ProductLicenseLink>
      <xsl:copy-of select="*[not(*)][. != '']"/>
    </com.oblatro.portal.product.ls.common.ProductLicenseLink>
  </xsl:template>
  <xsl:template match="free_format_text|amd_details">
    <com.oblatro.portal.product.common.Narrative>
      <type_code><xsl:choose><xsl:when test="self::free_format_text">12</xsl:when><xsl:otherwise>13</xsl:otherwise></xsl:choose></type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
