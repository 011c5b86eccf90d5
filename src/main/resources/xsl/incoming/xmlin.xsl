<?xml version="1.0" encoding="UTF-8"?>
<!--
  xmlin: turns a product transaction record (lc_tnx_record) into the bulk document that DocumentParser
  reads: one element per object, named after its class, holding one element per field. The product file reads
  its banks and narratives unconditionally: a record holds at least one of each (the export writes them all).
  Static data: accounts (an account set of accounts, each found by its customer's back-office reference); supply
  chain programs (fscm_program: operation_type 01 add, 02 update, 12 delete, kept in the program's object data) and
  their counterparties (program_counterparty, the bank's activation of an association);
  companies and users (company_details, user_details); account statements (account_statements); currencies, exchange rates
  and parameters (currencies, exchange_rates, parameters); code data (codes);
  entitlements of customer companies (entitlements); import open accounts as the bank answers them (io_tnx_record).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/lc_tnx_record">
    <bulk>
      <com.oblatro.portal.product.lc.common.LetterOfCredit>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.product.lc.common.LetterOfCredit>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|recipient_bank"/>
      <xsl:apply-templates select="narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details"/>
    </bulk>
  </xsl:template>
  <!-- the other trade products, as the lc_tnx_record (the SWIFT MT798 interface's stylesheets write them): export
       letter of credit and standby received (ExportLetterOfCredit), standby issued (LetterOfCredit), guarantee issued
       (BankerGuarantee) and received (GuaranteeReceived) -->
  <xsl:template match="/el_tnx_record|/sr_tnx_record|/si_tnx_record|/bg_tnx_record|/br_tnx_record">
    <xsl:variable name="class">
      <xsl:choose>
        <xsl:when test="self::el_tnx_record or self::sr_tnx_record">com.oblatro.portal.product.el.common.ExportLetterOfCredit</xsl:when>
        <xsl:when test="self::si_tnx_record">com.oblatro.portal.product.lc.common.LetterOfCredit</xsl:when>
        <xsl:when test="self::bg_tnx_record">com.oblatro.portal.product.bg.common.BankerGuarantee</xsl:when>
        <xsl:otherwise>com.oblatro.portal.product.br.common.GuaranteeReceived</xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <bulk>
      <xsl:element name="{$class}">
        <xsl:copy-of select="*[not(*)]"/>
      </xsl:element>
      <xsl:apply-templates select="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|recipient_bank"/>
      <xsl:apply-templates select="narrative_description_goods|narrative_documents_required|narrative_additional_instructions|narrative_charges|narrative_additional_amount|narrative_payment_instructions|narrative_period_presentation|narrative_shipment_period|narrative_sender_to_receiver|narrative_full_details"/>
    </bulk>
  </xsl:template>
  <!-- account registration: accounts/account, one element per account field, with the statements the bank sends with
       the account (statement, its balance and line elements, as in account_statements) -->
  <xsl:template match="/accounts">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.AccountSet>
        <xsl:for-each select="account">
          <com.oblatro.portal.cash.product.ab.common.Account>
            <xsl:copy-of select="*[not(*)]"/>
            <xsl:for-each select="statement">
              <com.oblatro.portal.cash.product.ab.common.AccountStatement>
                <xsl:copy-of select="*[not(*)]"/>
                <xsl:for-each select="balance">
                  <com.oblatro.portal.cash.product.ab.common.AccountBalance>
                    <xsl:copy-of select="*[not(*)]"/>
                  </com.oblatro.portal.cash.product.ab.common.AccountBalance>
                </xsl:for-each>
                <xsl:for-each select="line">
                  <com.oblatro.portal.cash.product.ab.common.AccountStatementLine>
                    <xsl:copy-of select="*[not(*)]"/>
                  </com.oblatro.portal.cash.product.ab.common.AccountStatementLine>
                </xsl:for-each>
              </com.oblatro.portal.cash.product.ab.common.AccountStatement>
            </xsl:for-each>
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
  <!-- the bank's answer on a programme counterparty association (program_counterparty, as prgm_cpty_save.xsl reads the
       customer's request): the association (program_cpty_id, program_id, beneficiary_id, bo_status,
       prog_cpty_assn_status, ...) with its operation type (02 update: the activation, bo_status 02 and association A;
       12 delete) and its counterparties (static_beneficiary) -->
  <xsl:template match="/program_counterparty">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile>
        <com.oblatro.portal.systemfeatures.common.ProgramCounterparty>
          <xsl:copy-of select="*[not(*) and not(self::operation_type)]"/>
          <additional_field name="operation_type" type="string" scope="none"><xsl:value-of select="operation_type"/></additional_field>
        </com.oblatro.portal.systemfeatures.common.ProgramCounterparty>
        <xsl:for-each select="static_beneficiary">
          <com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
        </xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile>
    </bulk>
  </xsl:template>
  <!-- account statements (account_statements, as the MT940 interface's MT940.xsl writes them): per account (account_id)
       its statements (idx, seq_idx, ...), each with its balances and lines, one element per field -->
  <xsl:template match="/account_statements">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.AccountStatementsSet>
        <xsl:for-each select="account">
          <com.oblatro.portal.cash.product.ab.common.Account>
            <xsl:copy-of select="*[not(*)]"/>
            <xsl:for-each select="statement">
              <com.oblatro.portal.cash.product.ab.common.AccountStatement>
                <xsl:copy-of select="*[not(*)]"/>
                <xsl:for-each select="balance">
                  <com.oblatro.portal.cash.product.ab.common.AccountBalance>
                    <xsl:copy-of select="*[not(*)]"/>
                  </com.oblatro.portal.cash.product.ab.common.AccountBalance>
                </xsl:for-each>
                <xsl:for-each select="line">
                  <com.oblatro.portal.cash.product.ab.common.AccountStatementLine>
                    <xsl:copy-of select="*[not(*)]"/>
                  </com.oblatro.portal.cash.product.ab.common.AccountStatementLine>
                </xsl:for-each>
              </com.oblatro.portal.cash.product.ab.common.AccountStatement>
            </xsl:for-each>
          </com.oblatro.portal.cash.product.ab.common.Account>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.AccountStatementsSet>
    </bulk>
  </xsl:template>
  <!-- reference data: currencies (currencies/currency: iso_code, name, major_name, minor_name, decimal_number, ...),
       exchange rates (exchange_rates/rate: bank_abbv_name, iso_code, base_iso_code, paty_val, buy/mid/sell_tt_rate,
       ...; direct_mode "indirect" when the rates are quoted as base currency per unit) and parameters
       (parameters/parameter: brch_code, company_id, parm_id, key_1..key_20, data_1..data_20) -->
  <xsl:template match="/currencies">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.CurrencyFile>
        <xsl:for-each select="currency">
          <com.oblatro.portal.common.currency.Currency>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.common.currency.Currency>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.CurrencyFile>
    </bulk>
  </xsl:template>
  <xsl:template match="/exchange_rates">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.ExchangeRateFile>
        <xsl:for-each select="rate">
          <com.oblatro.portal.common.currency.Rate>
            <xsl:copy-of select="*[not(*) and not(self::direct_mode)]"/>
            <xsl:if test="direct_mode">
              <additional_field name="direct_mode" type="string" scope="none"><xsl:value-of select="direct_mode"/></additional_field>
            </xsl:if>
          </com.oblatro.portal.common.currency.Rate>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.ExchangeRateFile>
    </bulk>
  </xsl:template>
  <xsl:template match="/parameters">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.ParameterDataFile>
        <xsl:for-each select="parameter">
          <com.oblatro.portal.interfaces.incoming.Parameter>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.interfaces.incoming.Parameter>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.ParameterDataFile>
    </bulk>
  </xsl:template>
  <!-- code data (codes/code in the form CodeData.toXML writes: brch_code, company_id, product_code, sub_product_code,
       language, code_id, code_val, short_desc, long_desc, in_use Y/N) into GTP_CODE_DATA -->
  <xsl:template match="/codes">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.CodeDataFile>
        <xsl:for-each select="code">
          <com.oblatro.portal.common.tools.CodeData>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.common.tools.CodeData>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.CodeDataFile>
    </bulk>
  </xsl:template>
  <!-- entitlements of customer companies (entitlements/entitlement: company_id, entitlement_code, entitlement_description,
       active_flag, with its subsidiaries/subsidiary: subsidiary_code, subsidiary_description) into
       GTP_COMPANY_ENTITLEMENT / GTP_SUBSIDIARY_ENTITLEMENT; a subsidiary takes its entitlement's company and code -->
  <xsl:template match="/entitlements">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.EntitlementSet>
        <xsl:for-each select="entitlement">
          <com.oblatro.portal.product.util.CompanyEntitlement>
            <xsl:copy-of select="*[not(*)]"/>
            <xsl:for-each select="subsidiaries/subsidiary">
              <com.oblatro.portal.product.util.SubsidiaryEntitlement>
                <company_id><xsl:value-of select="../../company_id"/></company_id>
                <entitlement_code><xsl:value-of select="../../entitlement_code"/></entitlement_code>
                <xsl:copy-of select="*[not(*)]"/>
              </com.oblatro.portal.product.util.SubsidiaryEntitlement>
            </xsl:for-each>
          </com.oblatro.portal.product.util.CompanyEntitlement>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.EntitlementSet>
    </bulk>
  </xsl:template>
  <!-- the fields of a counterparty (StaticBeneficiary); its other elements (owner_customer_abbv_name, the program
       access flags access_opened_prog_0n, the bank details account, bank_name, ...) go into its object data -->
  <xsl:variable name="counterpartyFields" select="' abbv_name entity brch_code company_id beneficiary_id bei autoacceptance_day name contact_name country dom email fax web_address phone telex reference address_line_1 address_line_2 access_opened notification_enabled prtry_id_type fscm_enabled buyer_role seller_role credit_note_enabled '"/>
  <!-- static data: a company (company_details, the format staticdataxmlout writes): the company with its owner
       (owner_abbv_name) and the operation type (01 add, 02 update, 12 delete, 20/21 counterparty add/update), its
       administrator (user), customer references, roles, attached banks (bank_id) and, for a counterparty, the
       counterparty (static_beneficiary, its customer in owner_customer_abbv_name) -->
  <xsl:template match="/company_details">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.GTPCompanyFile>
        <com.oblatro.portal.security.GTPExtendedCompanyTnx>
          <xsl:copy-of select="company/*[not(*) and not(self::owner_abbv_name)]"/>
          <xsl:if test="company/owner_abbv_name">
            <additional_field name="owner_abbv_name" type="string" scope="none"><xsl:value-of select="company/owner_abbv_name"/></additional_field>
          </xsl:if>
          <xsl:if test="operation_type">
            <additional_field name="operation_type" type="string" scope="none"><xsl:value-of select="operation_type"/></additional_field>
          </xsl:if>
        </com.oblatro.portal.security.GTPExtendedCompanyTnx>
        <xsl:for-each select="user">
          <com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl>
        </xsl:for-each>
        <xsl:for-each select="customer_references/reference_record">
          <com.oblatro.portal.product.util.CustomerReference>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.product.util.CustomerReference>
        </xsl:for-each>
        <xsl:for-each select="roles/company_role">
          <com.oblatro.portal.security.db.GTPRoleBulkImpl>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.security.db.GTPRoleBulkImpl>
        </xsl:for-each>
        <xsl:for-each select="attached_banks/bank_id">
          <com.oblatro.portal.security.db.CustomerBankBulk>
            <bank_id><xsl:value-of select="."/></bank_id>
          </com.oblatro.portal.security.db.CustomerBankBulk>
        </xsl:for-each>
        <xsl:for-each select="static_beneficiary">
          <com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
            <xsl:copy-of select="*[not(*) and contains($counterpartyFields, concat(' ', local-name(), ' '))]"/>
            <xsl:for-each select="*[not(*) and not(contains($counterpartyFields, concat(' ', local-name(), ' ')))]">
              <additional_field name="{local-name()}" type="string" scope="none"><xsl:value-of select="."/></additional_field>
            </xsl:for-each>
          </com.oblatro.portal.systemfeatures.common.StaticBeneficiary>
        </xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.GTPCompanyFile>
    </bulk>
  </xsl:template>
  <!-- static data: a user (user_details, the format staticdataxmlout writes): the user of an existing company
       (company_abbv_name), the operation type (01 add, 02 update, 12 delete), the roles per group
       (user_roles/group_set) and per entity (user_entities/entity_set) -->
  <xsl:template match="/user_details">
    <bulk>
      <com.oblatro.portal.systemfeatures.common.GTPUserFile>
        <com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl>
          <xsl:copy-of select="user/*[not(*)]"/>
          <additional_field name="operation_type" type="string" scope="none"><xsl:value-of select="operation_type"/></additional_field>
        </com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl>
        <xsl:for-each select="user_roles/group_set/user_role">
          <com.oblatro.portal.security.db.GTPRoleBulkImpl>
            <xsl:copy-of select="*[not(*) and not(self::limit_cur_code or self::limit_amt)]"/>
            <additional_field name="group_abbv_name" type="string" scope="none"><xsl:value-of select="../group_abbv_name"/></additional_field>
            <additional_field name="limit_cur_code" type="string" scope="none"><xsl:value-of select="limit_cur_code"/></additional_field>
            <additional_field name="limit_amt" type="string" scope="none"><xsl:value-of select="limit_amt"/></additional_field>
          </com.oblatro.portal.security.db.GTPRoleBulkImpl>
        </xsl:for-each>
        <xsl:for-each select="user_entities/entity_set">
          <xsl:for-each select="entity_role">
            <com.oblatro.portal.security.db.GTPRoleBulkImpl>
              <xsl:copy-of select="*[not(*)]"/>
              <additional_field name="entity_name" type="string" scope="none"><xsl:value-of select="../entity_name"/></additional_field>
            </com.oblatro.portal.security.db.GTPRoleBulkImpl>
          </xsl:for-each>
          <xsl:if test="not(entity_role)">
            <com.oblatro.portal.security.db.GTPRoleBulkImpl>
              <additional_field name="entity_name" type="string" scope="none"><xsl:value-of select="entity_name"/></additional_field>
            </com.oblatro.portal.security.db.GTPRoleBulkImpl>
          </xsl:if>
        </xsl:for-each>
      </com.oblatro.portal.systemfeatures.common.GTPUserFile>
    </bulk>
  </xsl:template>
  <!-- banks, with the role code of their element -->
  <xsl:template match="issuing_bank|advising_bank|advise_thru_bank|credit_available_with_bank|drawee_details_bank|recipient_bank|seller_bank|buyer_bank">
    <com.oblatro.portal.product.common.Bank>
      <role_code>
        <xsl:choose>
          <xsl:when test="self::issuing_bank">01</xsl:when>
          <xsl:when test="self::advising_bank">02</xsl:when>
          <xsl:when test="self::advise_thru_bank">03</xsl:when>
          <xsl:when test="self::credit_available_with_bank">04</xsl:when>
          <xsl:when test="self::recipient_bank">09</xsl:when>
          <xsl:when test="self::seller_bank">14</xsl:when>
          <xsl:when test="self::buyer_bank">15</xsl:when>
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
  <!-- a message of the liquidity back office (JMSToPortalInterfaceDaemonLiquidity, interface liquidityin):
       its root names its event (LMS_BANK_STRUCT_CREATED, _ENABLED, _MODIFIED, _SUSPENDED: a sweep agreement;
       LMS_BANK_SCHEDULE_*: the schedule of an agreement) and holds the object's fields; an agreement's instructions are
       its instruction elements, each with its fields, of the agreement's id and code -->
  <xsl:template match="/*[starts-with(local-name(), 'LMS_BANK_STRUCT_')]">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreement>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreement>
      <xsl:for-each select="instruction">
        <com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreementInstruction>
          <agreement_id><xsl:value-of select="../agreement_id"/></agreement_id>
          <agreement_code><xsl:value-of select="../agreement_code"/></agreement_code>
          <xsl:copy-of select="*[not(*)]"/>
        </com.oblatro.portal.cash.product.lbo.common.LiquiditySweepAgreementInstruction>
      </xsl:for-each>
    </bulk>
  </xsl:template>
  <xsl:template match="/*[starts-with(local-name(), 'LMS_BANK_SCHEDULE_')]">
    <bulk>
      <com.oblatro.portal.cash.product.lbo.common.LiquidityAgreementSchedule>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.lbo.common.LiquidityAgreementSchedule>
    </bulk>
  </xsl:template>
  <!-- mhubportalcustomerin: the corporate customers that the mobile banking hub (MOBI) registers or updates
       (customers/customer: the fields of interfaces.incoming.Company: abbv_name, name, owner_id of the bank,
       reference, actv_flag, language, street_name, ...; an existing customer is updated only when default_contract is
       true; to_be_removed Y deletes it) -->
  <xsl:template match="/customers">
    <bulk>
      <com.oblatro.portal.interfaces.incoming.CompanyFile>
        <xsl:for-each select="customer">
          <com.oblatro.portal.interfaces.incoming.Company>
            <xsl:copy-of select="*[not(*)]"/>
          </com.oblatro.portal.interfaces.incoming.Company>
        </xsl:for-each>
      </com.oblatro.portal.interfaces.incoming.CompanyFile>
    </bulk>
  </xsl:template>
  <!-- an FX deal or a treasury term deposit as the bank's back office confirms it (fx_tnx_record,
       td_tnx_record, as the portal's forms post them): the deal (ForeignExchange, TermDeposit) and its bank; no
       narrative (these files read none) -->
  <xsl:template match="/fx_tnx_record|/td_tnx_record">
    <bulk>
      <xsl:variable name="class">
        <xsl:choose>
          <xsl:when test="self::fx_tnx_record">com.oblatro.portal.cash.product.fx.common.ForeignExchange</xsl:when>
          <xsl:otherwise>com.oblatro.portal.cash.product.td.common.TermDeposit</xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:element name="{$class}">
        <xsl:copy-of select="*[not(*)]"/>
      </xsl:element>
      <xsl:apply-templates select="issuing_bank"/>
    </bulk>
  </xsl:template>
  <!-- a bank invoice as the bank's invoice server answers it (fb_tnx_record, syncinvoicedetails) -->
  <xsl:template match="/fb_tnx_record">
    <bulk>
      <com.oblatro.portal.cash.product.fb.common.FeesAndBilling>
        <xsl:copy-of select="*[not(*)]"/>
      </com.oblatro.portal.cash.product.fb.common.FeesAndBilling>
    </bulk>
  </xsl:template>
  <!-- an import open account as the bank's back office answers it (io_tnx_record, as productxmlout wrote it for the
       bank): the baseline (ImportOpenAccount) with its banks (issuing 01, advising 02, seller's 14, buyer's 15) and the
       bank's comment (bo_comment, narrative 11); a reported transaction (status 04) makes its master -->
  <xsl:template match="/io_tnx_record">
    <bulk>
      <com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount>
        <xsl:copy-of select="*[not(*)][. != ''][local-name() != 'bo_comment']"/>
      </com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount>
      <xsl:apply-templates select="issuing_bank|advising_bank|seller_bank|buyer_bank"/>
      <com.oblatro.portal.product.common.Narrative>
        <type_code>11</type_code>
        <text><xsl:value-of select="bo_comment"/></text>
      </com.oblatro.portal.product.common.Narrative>
    </bulk>
  </xsl:template>
</xsl:stylesheet>
