<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted secure e-mail (se_tnx_record) into the bulk objects of SecureEmailFile (STYLESHEET_SE_SAVE_URL): the
     message's fields, its bank (role 01), its text (free format text, narrative 12) and the bank's answer (bo_comment,
     narrative 11, with act_no: the account it is about, TradeAdminPortlet.submitTransaction), as
     SecureEmailFile.fillFileWith reads them; the file reads a list of banks and of narratives in any case. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/se_tnx_record">
    <bulk>
      <com.oblatro.portal.product.se.common.SecureEmail>
        <xsl:copy-of select="*[not(*)][not(self::free_format_text or self::bo_comment or self::act_no)][not(self::product_type or self::product_group or self::payroll_type or self::upload_file_type or self::sub_type or self::margin_account)][not(self::no_of_cheque_books or self::delivery_mode or self::cheque_type or self::cheque_number_from or self::cheque_number_to)]"/>
        <!-- a bulk payment file (BKUPL): the kind of bulk it holds; a file (upload_file_type, sub_type, margin_account:
             the generic file download's P652 and lists): object data of the upload -->
        <xsl:for-each select="product_type|product_group|payroll_type|upload_file_type|sub_type|margin_account">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- a cheque book request (CQBKR): the number of books and the delivery mode; a stop cheque request (COCQS): the
             cheque type and numbers (read by TransactionProductFile.validateChequeTypeAndChequeNumber); object data -->
        <xsl:for-each select="no_of_cheque_books|delivery_mode|cheque_type|cheque_number_from|cheque_number_to">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <xsl:for-each select="act_no">
          <additional_field name="act_no" type="string" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.product.se.common.SecureEmail>
      <xsl:apply-templates select="issuing_bank"/>
      <!-- the Open API's message (SecureEmailService) names the bank in flat fields; a statement asked for download
           (ASTMT) names none: its bank stays empty -->
      <xsl:if test="not(issuing_bank)">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <abbv_name><xsl:value-of select="issuing_bank_abbv_name"/></abbv_name>
          <name><xsl:value-of select="issuing_bank_name"/></name>
          <company_id><xsl:value-of select="company_id"/></company_id>
        </com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <xsl:apply-templates select="free_format_text|bo_comment"/>
      <xsl:if test="not(free_format_text|bo_comment)">
        <com.oblatro.portal.product.common.Narrative><type_code>12</type_code><text/></com.oblatro.portal.product.common.Narrative>
      </xsl:if>
    </bulk>
  </xsl:template>
  <xsl:template match="issuing_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>01</role_code>
      <xsl:copy-of select="*[not(*)]"/>
    </com.oblatro.portal.product.common.Bank>
  </xsl:template>
  <xsl:template match="free_format_text">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>12</type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
  <xsl:template match="bo_comment">
    <com.oblatro.portal.product.common.Narrative>
      <type_code>11</type_code>
      <text><xsl:value-of select="."/></text>
    </com.oblatro.portal.product.common.Narrative>
  </xsl:template>
</xsl:stylesheet>
