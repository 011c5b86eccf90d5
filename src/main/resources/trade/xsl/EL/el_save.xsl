<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted export letter of credit (el_tnx_record) into the bulk objects of ExportLetterOfCreditFile
     (STYLESHEET_EL_SAVE_URL): the LC's fields, its banks (issuing 01, advising 02, advise through 03, credit available
     with 04, drawee 05, first advising 18) and its narratives (the message to the bank: free format text 12; the goods 01, documents 02 and additional
     instructions 03 of an uploaded MT700, see core/xsl/mt700.xsl; the LC in full 10 of a free format one), as
     ExportLetterOfCreditFile.fillFileWith reads them; the file reads a list of banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:tools="xalan://com.oblatro.portal.tsu.util.common.Tools" exclude-result-prefixes="tools">
  <!-- the LC's company: the record's, or for a new export LC the bank enters (uploaded from an MT700), the customer it
       types, the beneficiary -->
  <xsl:variable name="company_id">
    <xsl:choose>
      <xsl:when test="/el_tnx_record/company_id != ''"><xsl:value-of select="/el_tnx_record/company_id"/></xsl:when>
      <xsl:when test="/el_tnx_record/beneficiary_abbv_name != ''"><xsl:value-of select="tools:getCompanyIdFromCompName(string(/el_tnx_record/beneficiary_abbv_name))"/></xsl:when>
    </xsl:choose>
  </xsl:variable>
  <xsl:template match="/el_tnx_record">
    <bulk>
      <com.oblatro.portal.product.el.common.ExportLetterOfCredit>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text or starts-with(local-name(), 'narrative_') or (self::company_id and . = '' and ../beneficiary_abbv_name != ''))]"/>
        <xsl:if test="company_id = '' and beneficiary_abbv_name != ''">
          <company_id><xsl:value-of select="$company_id"/></company_id>
        </xsl:if>
      </com.oblatro.portal.product.el.common.ExportLetterOfCredit>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|first_advising_bank"/>
      <!-- the Open API's remittance letter (ExportLetterofCreditService) names the advising bank in flat fields -->
      <xsl:if test="not(advising_bank) and advising_bank_abbv_name != ''">
        <com.oblatro.portal.product.common.Bank>
          <role_code>02</role_code>
          <abbv_name><xsl:value-of select="advising_bank_abbv_name"/></abbv_name>
          <name><xsl:value-of select="advising_bank_name"/></name>
        </com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <xsl:apply-templates select="free_format_text|narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_full_details"/>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|first_advising_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::advise_thru_bank">03</xsl:when>
          <xsl:when test="self::credit_available_with_bank">04</xsl:when>
          <xsl:when test="self::drawee_details_bank">05</xsl:when>
          <xsl:otherwise>18</xsl:otherwise>
        </xsl:choose>
      </role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="free_format_text|narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_full_details">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>
        <xsl:choose>
          <xsl:when test="self::narrative_description_goods">01</xsl:when>
          <xsl:when test="self::narrative_documents_required">02</xsl:when>
          <xsl:when test="self::narrative_additional_instructions">03</xsl:when>
          <xsl:when test="self::narrative_full_details">10</xsl:when>
          <xsl:otherwise>12</xsl:otherwise>
        </xsl:choose>
      </type_code>
      <text><xsl:value-of select="."/></text>
      <!-- MasterNarrative saves no narrative without its company -->
      <xsl:if test="$company_id != ''"><company_id><xsl:value-of select="$company_id"/></company_id></xsl:if>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
