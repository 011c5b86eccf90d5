<?xml version="1.0" encoding="UTF-8"?>
<!-- The posted fund transfer (ft_tnx_record) into the bulk objects of FundTransferFile (STYLESHEET_FT_SAVE_URL): one
     element per object, named after its class, holding one element per field: the transfer, its banks (issuing_bank:
     role 01) and its counterparties (counterparty: the credit account and beneficiary); the beneficiary picked from the
     master (pre_approved, pre_approved_status) as object data; the payee of a bill payment and its references too. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/ft_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.ft.common.FundTransfer>
        <xsl:copy-of select="*[not(*) and local-name() != 'pre_approved' and local-name() != 'pre_approved_status' and local-name() != 'drawn_on_country' and not(starts-with(local-name(), 'recurring_')) and local-name() != 'master_payee_id' and local-name() != 'customer_payee_id' and local-name() != 'payee_code' and local-name() != 'payee_type' and not(starts-with(local-name(), 'customer_payee_ref_'))]"/>
        <!-- the beneficiary picked from the beneficiary master (third-party transfers): object data of the transfer -->
        <xsl:for-each select="pre_approved|pre_approved_status">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- the token of the transfer's form (SecurityUtils.checkSecurityToken reads it from the object data): not saved -->
        <xsl:for-each select="token">
          <additional_field name="token" type="string" scope="none"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- the drawn-on country of a demand draft (PIDD): object data of the transfer -->
        <xsl:for-each select="drawn_on_country">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- the payee of a bill payment (BILLS; BILLP: the customer's registered payee, customer_payee_id) and the values
             of its references (PayeeUtil.performDDABILLPValidation): object data of the transfer -->
        <xsl:for-each select="master_payee_id|customer_payee_id|payee_code|payee_type|*[starts-with(local-name(), 'customer_payee_ref_')]">
          <additional_field name="{local-name()}" type="string" scope="master"><xsl:value-of select="."/></additional_field>
        </xsl:for-each>
        <!-- a recurring transfer (NCFundTransferValidatorServiceImpl.checkRecurringPaymentDetails): object data of the
             transfer, its start date a date, its number of transfers an integer -->
        <xsl:for-each select="*[starts-with(local-name(), 'recurring_')][. != '']">
          <additional_field name="{local-name()}" scope="master">
            <xsl:attribute name="type"><xsl:choose><xsl:when test="local-name() = 'recurring_start_date' or local-name() = 'recurring_end_date'">date</xsl:when><xsl:when test="local-name() = 'recurring_number_transfers'">integer</xsl:when><xsl:otherwise>string</xsl:otherwise></xsl:choose></xsl:attribute>
            <xsl:value-of select="."/></additional_field>
        </xsl:for-each>
      </com.oblatro.portal.cash.product.ft.common.FundTransfer>
      <xsl:for-each select="issuing_bank">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Bank>
      </xsl:for-each>
      <xsl:for-each select="counterparty|counterparties/counterparty">
        <com.oblatro.portal.product.common.Counterparty>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.product.common.Counterparty>
      </xsl:for-each>
      <!-- the Open API's transfer (PaymentsService) names the bank and the credit account in flat fields -->
      <xsl:if test="not(issuing_bank) and issuing_bank_abbv_name">
        <com.oblatro.portal.product.common.Bank>
          <role_code>01</role_code>
          <xsl:copy-of select="brch_code|ref_id|tnx_id"/>
          <abbv_name><xsl:value-of select="issuing_bank_abbv_name"/></abbv_name>
          <name><xsl:value-of select="issuing_bank_name"/></name>
          <iso_code><xsl:value-of select="issuing_bank_iso_code"/></iso_code>
        </com.oblatro.portal.product.common.Bank>
      </xsl:if>
      <xsl:if test="not(counterparty|counterparties) and beneficiary_account">
        <com.oblatro.portal.product.common.Counterparty>
          <counterparty_act_no><xsl:value-of select="beneficiary_account"/></counterparty_act_no>
          <counterparty_name><xsl:value-of select="beneficiary_name"/></counterparty_name>
          <counterparty_reference><xsl:value-of select="beneficiary_reference"/></counterparty_reference>
          <counterparty_cur_code><xsl:value-of select="beneficiary_act_cur_code|ft_cur_code[not(../beneficiary_act_cur_code)]"/></counterparty_cur_code>
          <!-- the beneficiary of a transfer to another bank (MT103, ft_type 09) is a counterparty of type 02, with its bank -->
          <counterparty_type><xsl:choose><xsl:when test="ft_type = '01'">01</xsl:when><xsl:otherwise>02</xsl:otherwise></xsl:choose></counterparty_type>
          <xsl:copy-of select="*[starts-with(local-name(), 'cpty_bank_')]"/>
        </com.oblatro.portal.product.common.Counterparty>
      </xsl:if>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
