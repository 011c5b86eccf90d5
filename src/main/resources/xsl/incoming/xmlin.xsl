<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmlin: turns a product transaction record (lc_tnx_record) into the bulk document that DocumentParser
  reads: one element per object, named after its class, holding one element per field. The product file reads
  its banks and narratives unconditionally: a record holds at least one of each (the export writes them all).
  Static data: accounts (an account set of accounts, each found by its customer's back-office reference); supply
  chain programs (fscm_program: operation_type 01 add, 02 update, 12 delete, kept in the program's object data).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/lc_tnx_record">
    <bulk>
      <com.oblatro.portal.product.lc.common.LetterOfCredit>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.lc.common.LetterOfCredit>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank"/>
      <xsl:apply-templates select="narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details"/>
    </bulk>
  </xsl:template>
  <!-- account registration: accounts/account, one element per account field -->
  <xsl:template match="/accounts">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.AccountSet>
        <xsl:for-each select="account">
          <com.oblatro.portal.cash.product.ab.common.Account>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.cash.product.ab.common.Account>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.AccountSet>
    </bulk>
  </xsl:template>
  <!-- program onboarding: fscm_program, one element per program field and the operation type -->
  <xsl:template match="/fscm_program">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.FSCMProgramFile>
        <com.oblatro.portal.systemfeatures.common.FSCMProgram>
          <xsl:copy-of select="*[not(*) and not(self::operation_type)]"/>
          <additional_field name="operation_type" type="string" scope="none"><xsl:value-of select="operation_type"/></additional_field>
        </com.oblatro.portal.systemfeatures.common.FSCMProgram>
      </com.oblatro.portal.systemfeatures.common.FSCMProgramFile>
    </bulk>
  </xsl:template>
  <!-- banks, with the role code of their element -->
  <xsl:template match="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::advise_thru_bank">03</xsl:when>
          <xsl:when test="self::credit_available_with_bank">04</xsl:when>
          <xsl:otherwise>05</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <!-- narratives, with the type code (N009) of their element -->
  <xsl:template match="narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_description_goods">01</xsl:when>
          <xsl:when test="self::narrative_documents_required">02</xsl:when>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:when test="self::narrative_charges">04</xsl:when>
          <xsl:when test="self::narrative_additional_amount">05</xsl:when>
          <xsl:when test="self::narrative_payment_instructions">06</xsl:when>
          <xsl:when test="self::narrative_period_presentation">07</xsl:when>
          <xsl:when test="self::narrative_shipment_period">08</xsl:when>
          <xsl:when test="self::narrative_sender_to_receiver">09</xsl:when>
          <xsl:otherwise>10</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
