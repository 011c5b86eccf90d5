/*
 * Builds fixed sample objects for fund transfer and secure email transactions, along with a
 * company, a user transaction and plain users, and fills every field with constants.
 * mockFundTransferFile and mockSecureEmailFile are the entry points. Each gets an empty file from
 * ProductFactory and fills its product with values. It then calls mockBank and mockNarrative, and
 * for transfers also mockCounterparty, which copy the file's branch, company, ref and tnx ids into
 * the child records. Role, type and sub product codes outside the supported ones are logged as
 * errors and yield null rather than an exception. The only shared state is the static logger;
 * mockCustomerReference and mockGTPUser depend on what GTPSecurity returns.
 */
package com.oblatro.portal.interfaces.mobi;

import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyImpl;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.security.db.GTPUserImpl;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds hard-coded Bank, Counterparty, Narrative, FundTransfer, SecureEmail,
 * company and user objects for testing.
 */
public class MockObjects {
 
    /**
     * Used only to report unsupported codes before a builder returns null; no method here throws
     * for them.
     */
    private static final Logger LOG = LoggerFactory.getLogger(MockObjects.class);
 
    /**
     * Maps the role code to a prefix, a display name and a BIC-style code, then fills a new Bank.
     * Its ids are copied from the file and its other text fields are derived from those two
     * strings. Only "01", "11" and "12" are accepted; any other code, including null, is logged
     * and returns null before transferFile is touched.
     */
    public static Bank mockBank(FundTransferFile transferFile, String bankRoleCode) {
     
        String bankPrefix;
        String bankName;
        String bicCode;
     
        // Calling equals on the literal keeps a null role code from throwing and sends it to the
        // error branch.
        if ("01".equals(bankRoleCode)) {
            bankPrefix = "IssuingBank";
            bankName = "Issuing Bank";
            bicCode = "FRISSBNKXXX";
        } else if ("11".equals(bankRoleCode)) {
            bankPrefix = "AccountWithBank";
            bankName = "Account With Bank";
            bicCode = "FRACWBNKXXX";
        } else if ("12".equals(bankRoleCode)) {
            bankPrefix = "PayThroughBank";
            bankName = "Pay Through Bank";
            bicCode = "FRPTRBNKXXX";
        } else {
            LOG.error("Unknown bank role code: " + bankRoleCode + ". The mockBank method currently only accepts " +
                "N008_ISSUING_BANK (01), N008_ACCOUNT_WITH_BANK (11), N008_PAY_THROUGH_BANK (12)");
            return null;
        }
     
        Bank newBank = new Bank();
        // The ids are read from the file at call time, so the bank is tied to whatever branch,
        // company, ref and tnx ids the file holds when this runs.
        newBank.getBrch_code().setValue(transferFile.getBrch_code().getValue());
        newBank.getCompany_id().setValue(transferFile.getCompany_id().getValue());
        newBank.getRef_id().setValue(transferFile.getRef_id().getValue());
        newBank.getTnx_id().setValue(transferFile.getTnx_id().getValue());
        newBank.getRole_code().setValue(bankRoleCode);
        newBank.getAbbv_name().setValue(bankPrefix);
        newBank.getName().setValue(bankName);
        newBank.getAddress_line_1().setValue(bankName + " Address Line 1");
        newBank.getAddress_line_2().setValue(bankName + " Address Line 2");
        newBank.getDom().setValue(bankName + " DOM");
        newBank.getCountry().setValue("FR");
        newBank.getContact_name().setValue(bankName + " Contact Name");
        newBank.getPhone().setValue("+33555555555");
        newBank.getFax().setValue("+33666666666");
        newBank.getTelex().setValue("+33777777777");
        newBank.getIso_code().setValue(bicCode);
        newBank.getReference().setValue(bankName + " Reference");
        // Email and web address use the lower-cased prefix, not the name, since the name contains
        // spaces. For role "12" both are built from "paythroughbank", which fills the local part
        // and the host.
        newBank.getEmail().setValue(bankPrefix.toLowerCase() + "@" + bankPrefix.toLowerCase() + ".com");
        newBank.getWeb_address().setValue("http://www." + bankPrefix.toLowerCase() + ".com");
        return newBank;
    }
 
    
    /**
     * Generates mock entry for Issuing_Bank (01).
     * This method overloads mockBank(FundTransferFile, String).
     * 
     * @param transferFile 
     * @param bankRoleCode - Issuing_Bank
     * 
     * @return Bank with hardcode information
     */
 
    public static Bank mockBank(SecureEmailFile transferFile, String bankRoleCode) {
     
        String bankPrefix;
        String bankName;
        String bicCode;
     
        // Only "01" is accepted in this overload; every other code, "11" and "12" included, is
        // logged and returns null.
        if ("01".equals(bankRoleCode)) {
            // The prefix differs from the transfer overload, so the abbreviated name, email and
            // web host differ, while the display name and BIC code are the same.
            bankPrefix = "Samplebank";
            bankName = "Issuing Bank";
            bicCode = "FRISSBNKXXX";
        }  else {
            LOG.error("Unknown bank role code: " + bankRoleCode + ". The mockBank method currently only accepts " +
                "N008_ISSUING_BANK (01), N008_ACCOUNT_WITH_BANK (11), N008_PAY_THROUGH_BANK (12)");
            return null;
        }
     
        Bank newBank = new Bank();
        newBank.getBrch_code().setValue(transferFile.getBrch_code().getValue());
        newBank.getCompany_id().setValue(transferFile.getCompany_id().getValue());
        newBank.getRef_id().setValue(transferFile.getRef_id().getValue());
        newBank.getTnx_id().setValue(transferFile.getTnx_id().getValue());
        newBank.getRole_code().setValue(bankRoleCode);
        newBank.getAbbv_name().setValue(bankPrefix);
        newBank.getName().setValue(bankName);
        newBank.getAddress_line_1().setValue(bankName + " Address Line 1");
        newBank.getAddress_line_2().setValue(bankName + " Address Line 2");
        newBank.getDom().setValue(bankName + " DOM");
        newBank.getCountry().setValue("FR");
        newBank.getContact_name().setValue(bankName + " Contact Name");
        newBank.getPhone().setValue("+33555555555");
        newBank.getFax().setValue("+33666666666");
        newBank.getTelex().setValue("+33777777777");
        newBank.getIso_code().setValue(bicCode);
        newBank.getReference().setValue(bankName + " Reference");
        // The host ends in ".example" here, not ".com" as in the transfer overload.
        newBank.getEmail().setValue(bankPrefix.toLowerCase() + "@" + bankPrefix.toLowerCase() + ".example");
        newBank.getWeb_address().setValue("http://www." + bankPrefix.toLowerCase() + ".example");
        return newBank;
     
    }
     
    /**
     * Builds the single beneficiary for a transfer. It mixes values copied from the file with
     * fixed account, name, address and bank details. transferFile and its FundTransfer must be
     * non-null, since both are dereferenced.
     */
    public static Counterparty mockCounterparty(FundTransferFile transferFile) {
 
        Counterparty ctpy = new Counterparty();
        // The branch is fixed, not copied from the file as the ids below are; it equals the branch
        // mockFundTransferFile writes.
        ctpy.getBrch_code().setValue("00001");
        ctpy.getCompany_id().setValue(transferFile.getCompany_id().getValue());
        ctpy.getRef_id().setValue(transferFile.getRef_id().getValue());
        ctpy.getTnx_id().setValue(transferFile.getTnx_id().getValue());
        // Currency and amount come from the file's own fields at call time, so calling this before
        // they are filled gives whatever values they hold then.
        ctpy.getCounterparty_cur_code().setValue(transferFile.getCur_code().getValue());
        ctpy.getCounterparty_amt().setValue(transferFile.getAmt().getValue());
 
        String counterparty_type;
        // Only ft_type "01" gives type "01"; every other value, null included, gives "02". INT
        // gives "01", while DOM, TPT and MT103 (ft_type "09") all give "02".
        if ("01".equals(transferFile.getFundTransfer().getFt_type().getValue())) {
            counterparty_type = "01";
        } else {
            counterparty_type = "02";
        }
         
        ctpy.getCounterparty_type().setValue(counterparty_type);
        // The id is fixed at 1; mockFundTransferFile adds exactly one counterparty, so no two
        // share it.
        ctpy.getCounterparty_id().setValue(Integer.valueOf(1));
        ctpy.getCounterparty_act_no().setValue("BENEF12345678");
        ctpy.getCounterparty_actiso_code().setValue("USBNFBK1XXX");
        // These two fields are set by direct field access, unlike the getters used for every other
        // field.
        ctpy.counterparty_label.setValue("Beneficiary Label");
        ctpy.counterparty_abbv_name.setValue("BenefAbbvName");
        ctpy.getCounterparty_name().setValue("Beneficiary Name");
        ctpy.getCounterparty_address_line_1().setValue("Beneficiary Address Line 1");
        ctpy.getCounterparty_address_line_2().setValue("Beneficiary Address Line 2");
        ctpy.getCounterparty_dom().setValue("Beneficiary DOM");
        ctpy.getCounterparty_reference().setValue("Beneficiary Reference");
 
        // Counterparty bank and branch details are constants, with a US country that matches the
        // counterparty's country set last.
        ctpy.getCpty_bank_code().setValue("123");
        ctpy.getCpty_bank_name().setValue("Beneficiary Bank");
        ctpy.getCpty_bank_swift_bic_code().setValue("USBNFBK1XXX");
        ctpy.getCpty_bank_address_line_1().setValue("Beneficiary Bank Address Line 1");
        ctpy.getCpty_bank_address_line_2().setValue("Beneficiary Bank Address Line 2");
        ctpy.getCpty_bank_dom().setValue("Beneficiary Bank DOM");
        ctpy.getCpty_bank_country().setValue("US");
        ctpy.getCpty_branch_code().setValue("BRANCH345");
        ctpy.getCpty_branch_name().setValue("Beneficiary Bank Branch Name");
        ctpy.getCpty_branch_address_line_1().setValue("Beneficiary Bank Address Line 1");
        ctpy.getCpty_branch_address_line_2().setValue("Beneficiary Bank Address Line 2");
        ctpy.getCpty_branch_dom().setValue("Beneficiary Bank DOM");
        ctpy.getCounterparty_country().setValue("US");
        return ctpy;
    }
 
    /**
     * Builds a customer reference whose customer id is looked up live, so it works only if
     * GTPSecurity can resolve that company reference. Lookup failures surface as the declared
     * exceptions.
     */
    public static CustomerReference mockCustomerReference() throws CompanyNotFoundException,GTPException{
        CustomerReference cref = new CustomerReference();
        // getCompany runs at call time, and its result is dereferenced with no null check.
        cref.setCustomer_id(GTPSecurity.getCompany("DEMOCOMP").getIdAsInteger());
        cref.setBank("Samplebank");
        cref.setBank_id(400);
        cref.setReference("DEMOCOMP");
        cref.setCustomer_abbv_name("DEMOCOMP");
        return cref;
    }
    
    /**
     * Construct a hard-coded FT Product file object.
     *
     * @param subProductCode - either INT, DOM, TPT or MT103
     *
     * @return Transaction Product File with hardcoded values, or null for an unsupported sub product code
     */
    public static FundTransferFile mockFundTransferFile(String subProductCode) throws GTPException { 
        // The cast assumes the factory returns a FundTransferFile for product code "FT". Any other
        // type raises ClassCastException.
        final FundTransferFile mockTransfer = (FundTransferFile) ProductFactory.newTransactionProductFile("FT");
        final FundTransfer ftProduct = mockTransfer.getFundTransfer();
     
        // Timestamp(0) is the epoch, not the current time, so every call yields identical dates
        // despite the variable's name.
        final Timestamp now = new Timestamp(0);
        // One boxed id serves as both the input and release user.
        final Integer userId = 1;
        final String transactionCurrency = "EUR";
        final String companyName = "TestCompany";
     
        ftProduct.getSub_product_code().setValue(subProductCode);
        // Sets ft_type from the sub product code: INT gives "01", DOM and TPT give "02", MT103
        // gives "09". The counterparty type later derives from this value.
        if ("INT".equals(subProductCode)) {
            ftProduct.getFt_type().setValue("01");
        } else if ("DOM".equals(subProductCode) ||
                "TPT".equals(subProductCode)) {
            ftProduct.getFt_type().setValue("02");
        } else if ("MT103".equals(subProductCode)) {
            ftProduct.getFt_type().setValue("09");
        } else {
            // For an unsupported code the partly filled product is discarded and null returned.
            // Callers must check for null before using the file.
            LOG.error("Unsupported sub product code to test: " + subProductCode);
            return null;
        }
        ftProduct.getBrch_code().setValue("00001");
        // The company id is fixed at 500 and flows into every bank, narrative and counterparty
        // through the copied ids.
        ftProduct.getCompany_id().setValue(Integer.valueOf(500));
        ftProduct.getEntity().setValue("TestEntity");
        ftProduct.getCompany_name().setValue(companyName);
        ftProduct.getProd_stat_code().setValue("03");
        ftProduct.getProduct_code().setValue("FT");
        ftProduct.getAppl_date().setValue(now);
        ftProduct.getCust_ref_id().setValue("CUST REF ID");
        ftProduct.getTnx_id().setValue("70010112345678");
        ftProduct.getRef_id().setValue("FT70011234567890");
        ftProduct.getTnx_type_code().setValue("01");
        ftProduct.getSub_tnx_type_code().setValue(null);
        ftProduct.getTnx_stat_code().setValue("03");
        ftProduct.getSub_tnx_stat_code().setValue("05");
        ftProduct.getTnx_val_date().setValue(now);
        ftProduct.getTnx_cur_code().setValue(ftProduct.getFt_cur_code().getValue());
        ftProduct.getTnx_amt().setValue(ftProduct.getFt_amt().getValue());
        ftProduct.getApplicant_abbv_name().setValue(companyName);
        ftProduct.getApplicant_act_cur_code().setValue(transactionCurrency);
        ftProduct.getIss_date().setValue(now);
        ftProduct.getFt_cur_code().setValue(transactionCurrency);
        // 9876543.21 EUR is the transfer amount. The fee below is a separate 1.99 in the same
        // currency.
        ftProduct.getFt_amt().setValue(new BigDecimal("9876543.21"));
        ftProduct.getFwd_contract_no().setValue("FWD-CONTRACT-NO");
        ftProduct.getApplicant_act_no().setValue("APPL-ACT-NO-123");
        ftProduct.getApplicant_act_cur_code().setValue(transactionCurrency);
        ftProduct.getApplicant_act_name().setValue("Applicant Acct Name");
        ftProduct.getApplicant_act_description().setValue("Applicant Account Description");
        ftProduct.getApplicant_abbv_name().setValue("TestCompany");
        ftProduct.getApplicant_name().setValue("Applicant Name");
        ftProduct.getApplicant_address_line_1().setValue("Applicant Address Line 1");
        ftProduct.getApplicant_address_line_2().setValue("Applicant Address Line 2");
        ftProduct.getApplicant_dom().setValue("Applicant DOM");
        ftProduct.getApplicant_country().setValue("FR");
        ftProduct.getApplicant_reference().setValue("Applicant Reference");
        ftProduct.getOpen_chrg_brn_by_code().setValue("01");
        ftProduct.getFee_act_no().setValue("FEE-ACT-NO");
        ftProduct.getFee_cur_code().setValue(transactionCurrency);
        ftProduct.getFee_amt().setValue(new BigDecimal("1.99"));
        ftProduct.getTemplate_id().setValue("TEMPLATE-ID");
        ftProduct.getAdv_send_mode().setValue("01");
 
        ftProduct.getPriority().setValue("0");
 
        ftProduct.getRate().setValue(new BigDecimal("1.45"));
        ftProduct.getInp_dttm().setValue(now);
        ftProduct.getInp_user_id().setValue(userId);
        ftProduct.getRelease_dttm().setValue(now);
        ftProduct.getRelease_user_id().setValue(userId);
        // The back-office, action, version, bulk and batch fields are explicitly set to null, so
        // none keeps a value the factory may have placed there.
        ftProduct.getBo_tnx_id().setValue(null);
        ftProduct.getBo_inp_user_id().setValue(null);
        ftProduct.getBo_inp_dttm().setValue(null);
        ftProduct.getBo_release_user_id().setValue(null);
        ftProduct.getBo_release_dttm().setValue(null);
        ftProduct.getBo_ref_id().setValue(null);
        ftProduct.getAction_req_code().setValue(null);
        ftProduct.getDest_master_version().setValue(null);
        ftProduct.getBulk_tnx_id().setValue(null);
        ftProduct.getBatch_id().setValue(null);
        ftProduct.getMaster_version().setValue(null);
        ftProduct.getBulk_ref_id().setValue(null);
     
        // The banks are built after the ids above are set, because mockBank copies ids from the
        // file. All three roles are supported, so none of the three is null.
        Bank issuingBank = mockBank(mockTransfer, "01");
        Bank accountWithBank = mockBank(mockTransfer, "11");
        Bank payThruBank = mockBank(mockTransfer, "12");
        mockTransfer.setIssuing_Bank(issuingBank);
        mockTransfer.setAccount_with_bank(accountWithBank);
        mockTransfer.setPay_through_bank(payThruBank);
     
        // Five-line narratives are built for types "03", "11" and "12". All three are supported,
        // so every setter below receives a non-null object.
        Narrative additionalInstructions = mockNarrative(mockTransfer, "03", 5);
        Narrative boComment = mockNarrative(mockTransfer, "11", 5);
        Narrative freeFormatText = mockNarrative(mockTransfer, "12", 5);
        mockTransfer.setNarrative_additional_instructions(additionalInstructions);
        mockTransfer.setBo_comment(boComment);
        mockTransfer.setFree_format_text(freeFormatText);
     
        // The counterparty is added last because it reads ft_type, currency and amount from the
        // finished file; one entry is appended to the list.
        mockTransfer.getListOfCounterparties().add(mockCounterparty(mockTransfer));
     
        return mockTransfer;
    }
 
    /**
     * Builds a company with fixed owner, currency, language, group, type, country and naming
     * values. It sets no id, so getIdAsInt on the result returns whatever GTPCompanyImpl starts
     * with.
     */
    public static GTPCompany mockGTPCompany() {
        GTPCompany gtpCompany = new GTPCompanyImpl();
        gtpCompany.setOwner_id(400);
        gtpCompany.setBase_cur_code("SGD");
        gtpCompany.setLanguage("en");
        gtpCompany.setCompany_group(new BigDecimal("2"));
        gtpCompany.setType("03");
        gtpCompany.setCountry("IN");
        gtpCompany.setName("DEMOCOMP");
        gtpCompany.setActvFlag("A");
        gtpCompany.setReference("DEMOCOMP");
        gtpCompany.setAbbv_name("DEMOCOMP");
        return gtpCompany;
    }
 
    /**
     * Fills a user transaction obtained from GTPSecurity with constants and with the company's
     * abbreviated name, id and type. gtpCompany must be non-null.
     */
    public static GTPUserTnx mockGTPUser(GTPCompany gtpCompany ) throws UnknownEntityException{
        GTPUserTnx newUserTnx = null;
        // getUserTnxInstance can throw UnknownEntityException, which propagates to the caller
        // unchanged.
        newUserTnx = GTPSecurity.getUserTnxInstance();
        newUserTnx.setCompany_abbv_name(gtpCompany.getAbbv_name());
        // The company id is copied as-is, so pairing this with mockGTPCompany passes along the
        // unset default id.
        newUserTnx.setCompanyId(gtpCompany.getIdAsInt());
        newUserTnx.setPassword("password");
        newUserTnx.setName("DEMOCOMP");
        newUserTnx.setCountry("IN");
        newUserTnx.setActvFlag("A");
        newUserTnx.setCompanyType(gtpCompany.getType());
        newUserTnx.setFirst_name("DEMOCOMP");
        newUserTnx.setLast_name("DEMOCOMP");
        // The creator fields are read back from this same user, so they must come after setName;
        // creator company and id take whatever the instance holds, since neither is set here.
        newUserTnx.setCreatorLogin(newUserTnx.getName());
        newUserTnx.setCreatorCompany(newUserTnx.getCompany());
        newUserTnx.setCreatorId(newUserTnx.getId());
        return newUserTnx;
    }
    
    
 
    /**
     * Picks a fixed line of text for the type code and repeats it numberOfLines times. It then
     * fills a new Narrative with the file's ids, the code and that text.
     */
    public static Narrative mockNarrative(FundTransferFile transferFile, String narrative_type_code, int numberOfLines) {
 
        String narrativeText;
         
        if ("03".equals(narrative_type_code)) {
            // StringUtils.repeat with 5 gives five newline-terminated copies. A count of zero or
            // less gives an empty string, not null.
            narrativeText = StringUtils.repeat("NARRATIVE ADDITIONAL INSTRUCTIONS CONTENTS\n", numberOfLines);
        } else if ("11".equals(narrative_type_code)) {
            narrativeText = StringUtils.repeat("NARRATIVE BANK OFFICE COMMENT CONTENTS\n", numberOfLines);
        } else if ("12".equals(narrative_type_code)) {
            narrativeText = StringUtils.repeat("NARRATIVE FREE FORMAT TEXT CONTENTS\n", numberOfLines);
        } else {
            // Any other code, null included, is logged and returns null without reading
            // transferFile.
            LOG.error("Unknown narrative type code: " + narrative_type_code + ". The mockNarrative method current only supports " +
                "N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS (03), N009_NARRATIVE_BO_COMMENT (11) and N009_NARRATIVE_FREE_FORMAT_TEXT(12)");
            return null;
        }
         
        Narrative newNarrative = new Narrative();
         
        // As with mockBank, ids are copied from the file at call time, so the file must already
        // hold them.
        newNarrative.getBrch_code().setValue(transferFile.getBrch_code().getValue());
        newNarrative.getCompany_id().setValue(transferFile.getCompany_id().getValue());
        newNarrative.getRef_id().setValue(transferFile.getRef_id().getValue());
        newNarrative.getTnx_id().setValue(transferFile.getTnx_id().getValue());
        newNarrative.getType_code().setValue(narrative_type_code);
        newNarrative.getText().setValue(narrativeText);
 
        return newNarrative;
    }

    /**
     * Generates Narrative fields with hardcoded values.
     * This method overloads mockNarrative(FundTransferFile, String, int).
     * 
     * @param secureEmailFile
     * @param narrative_type_code
     * @param numberOfLines
     * 
     * @return Narrative with hardcode values for all arguments 
     */
    public static Narrative mockNarrative(SecureEmailFile secureEmailFile, String narrative_type_code, int numberOfLines) {
 
        String narrativeText;
         
        // The texts and codes match the transfer overload; only the source of the copied ids
        // differs.
        if ("03".equals(narrative_type_code)) {
            narrativeText = StringUtils.repeat("NARRATIVE ADDITIONAL INSTRUCTIONS CONTENTS\n", numberOfLines);
        } else if ("11".equals(narrative_type_code)) {
            narrativeText = StringUtils.repeat("NARRATIVE BANK OFFICE COMMENT CONTENTS\n", numberOfLines);
        } else if ("12".equals(narrative_type_code)) {
            narrativeText = StringUtils.repeat("NARRATIVE FREE FORMAT TEXT CONTENTS\n", numberOfLines);
        } else {
            LOG.error("Unknown narrative type code: " + narrative_type_code + ". The mockNarrative method current only supports " +
                "N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS (03), N009_NARRATIVE_BO_COMMENT (11) and N009_NARRATIVE_FREE_FORMAT_TEXT(12)");
            return null;
        }
         
        Narrative newNarrative = new Narrative();
         
        newNarrative.getBrch_code().setValue(secureEmailFile.getBrch_code().getValue());
        newNarrative.getCompany_id().setValue(secureEmailFile.getCompany_id().getValue());
        newNarrative.getRef_id().setValue(secureEmailFile.getRef_id().getValue());
        newNarrative.getTnx_id().setValue(secureEmailFile.getTnx_id().getValue());
        newNarrative.getType_code().setValue(narrative_type_code);
        newNarrative.getText().setValue(narrativeText);
 
        return newNarrative;
    }
    
    /**
     * Generates mock entry for SecureEmailFile.
     * 
     * @param subProductCode 
     * 
     * @return SecureEmailFile with hardcode information
     */
    public static SecureEmailFile mockSecureEmailFile(String subProductCode) throws GTPException { 
        // A fixed epoch timestamp again, so every date field is the same on every call.
        Timestamp now = new Timestamp(0);
         
        String companyName = "FABRICINTL";
        // The user id equals the company id written below, both 401.
        final Integer userId = 401;
        // The cast assumes the factory returns a SecureEmailFile for product code "SE".
        final SecureEmailFile secureEmailFile = (SecureEmailFile) ProductFactory.newTransactionProductFile("SE");
        final SecureEmail secureEmail = secureEmailFile.getSecureEmail();
         
        // Unlike mockFundTransferFile, the sub product code is not checked here, so any value,
        // including null, is stored and a file is always returned.
        secureEmail.getSub_product_code().setValue(subProductCode);
        secureEmail.getBrch_code().setValue("00001");
        secureEmail.getCompany_id().setValue(Integer.valueOf(401));
        secureEmail.getEntity().setValue("EntitySingapore");
        secureEmail.getCompany_name().setValue(companyName);        
        secureEmail.getProduct_code().setValue("SE");
        secureEmail.getAppl_date().setValue(now);
        secureEmail.getTnx_id().setValue("12112000011040");
        secureEmail.getRef_id().setValue("SE12110000007420");
        secureEmail.getSub_tnx_type_code().setValue(null);
        secureEmail.getTnx_val_date().setValue(now);
         
        // Copies the current cur_code and amt, which this method never sets, so the transaction
        // takes whatever the factory left in them.
        secureEmail.getTnx_cur_code().setValue(secureEmail.getCur_code().getValue());
        secureEmail.getTnx_amt().setValue(secureEmail.getAmt().getValue());
 
        secureEmail.getApplicant_abbv_name().setValue(companyName);
         
        secureEmail.getApplicant_abbv_name().setValue("FABRICINTL");
         
        secureEmail.getApplicant_name().setValue("Applicant Name");
        secureEmail.getApplicant_address_line_1().setValue("Applicant Address Line 1");
        secureEmail.getApplicant_address_line_2().setValue("Applicant Address Line 2");
        secureEmail.getApplicant_dom().setValue("Applicant DOM");
        secureEmail.getApplicant_country().setValue("FR");
         
        secureEmail.getApplicant_reference().setValue("Applicant Reference");
         
        secureEmail.getInp_dttm().setValue(now);
        secureEmail.getInp_user_id().setValue(userId);
        secureEmail.getRelease_dttm().setValue(now);
        secureEmail.getRelease_user_id().setValue(userId);
        // The back-office, bulk and batch fields are cleared to null, as in the transfer builder.
        secureEmail.getBo_tnx_id().setValue(null);
        secureEmail.getBo_inp_user_id().setValue(null);
        secureEmail.getBo_inp_dttm().setValue(null);
        secureEmail.getBo_release_user_id().setValue(null);
        secureEmail.getBo_release_dttm().setValue(null);
        secureEmail.getBo_ref_id().setValue(null);
        secureEmail.getAction_req_code().setValue(null);
        secureEmail.getDest_master_version().setValue(null);
        secureEmail.getBulk_tnx_id().setValue(null);
        secureEmail.getBatch_id().setValue(null);
        secureEmail.getMaster_version().setValue(null);
        secureEmail.getBulk_ref_id().setValue(null);
         
        // Fields without a typed getter here are added to the product's object data by name. The
        // cheque book count is stored as the string "2", and adv_send_mode as "03".
        StringField no_of_chq_books = new StringField();
        no_of_chq_books.setValue("2");
        secureEmail.getObjectData().addField("no_of_cheque_books", no_of_chq_books);
        secureEmail.getApplicant_act_name().setValue("Applicant account name");
        secureEmail.getApplicant_act_no().setValue("Applicant Number");
        secureEmail.getObjectData().addField("adv_send_mode", (new StringField ("03")));
        // Only role "01" is supported by this overload, so the issuing bank is non-null. It is
        // built after the ids are set, since it copies them from the file.
        final Bank issuingBank = mockBank(secureEmailFile, "01");
        secureEmailFile.setIssuing_bank(issuingBank);
         
        // Only the bank office comment and free format text are built. Unlike the transfer
        // builder, there is no additional-instructions narrative.
        final Narrative boComment = mockNarrative(secureEmailFile, "11", 5);
        final Narrative freeFormatText = mockNarrative(secureEmailFile, "12", 5);
        secureEmailFile.setBo_comment(boComment);
        secureEmailFile.setFree_format_text(freeFormatText);
         
        return secureEmailFile;
    }
    
    /**
     * Delegates with a fixed id of 1000 and the file's company name, which becomes the user's
     * company abbreviated name.
     */
    public static GTPUser mockUser(FundTransferFile transferFile) {
        return mockUser(1000, transferFile.getCompany_name().getValue());
    }

    /**
     * Builds a user with fixed name, country, company type, contact details and the default
     * resource language. Only the id and company name come from the arguments.
     */
    public static GTPUser mockUser(int userId, String companyName) {
        GTPUser user = new GTPUserImpl();
        user.setId(userId);
        user.setName("TestUser");
        user.setCompany_abbv_name(companyName);
        user.setCountry("FR");
        user.setFirstName("Test");
        user.setLastName("User");
        user.setCompanyType("03");
        user.setEmail("testuser@test.com");
        user.setPhone("+33888888888");
        // The language is the shared default from DefaultResourceProvider, not a literal, so it
        // follows any change to that constant.
        user.setLanguage(DefaultResourceProvider.LANGUAGE);
        return user;

    }
    
    /**
     * Builds its own user instead of delegating, using the same fixed id 1000 and company name
     * source as the transfer overload but a different name.
     */
    public static GTPUser mockUser(SecureEmailFile transferFile) {
        GTPUser user = new GTPUserImpl();
        user.setId(1000);
        user.setName("JORDAN");
        user.setCompany_abbv_name(transferFile.getCompany_name().getValue());
        user.setCountry("FR");
        user.setFirstName("jordan");
        user.setLastName("User");
        user.setCompanyType("03");
        user.setEmail("testuser@test.com");
        user.setPhone("+33888888888");
        user.setLanguage(DefaultResourceProvider.LANGUAGE);
        return user;
    }
    
}
