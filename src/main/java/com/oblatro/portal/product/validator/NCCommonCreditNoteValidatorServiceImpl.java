package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baselinecn.common.BaseLineCreditNoteFile;
import com.oblatro.portal.openaccount.product.baselinecn.util.CreditNoteInvoice;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validate NC Common Credit note details
 */
public class NCCommonCreditNoteValidatorServiceImpl implements NCTransactionProductFileValidatorService {

    /** The LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(NCCommonCreditNoteValidatorServiceImpl.class);

    /** The Constant FINANCE_REQUESTED_FLAG. */
    private final static String FINANCE_REQUESTED_FLAG = "FINANCE_REQUESTED_FLAG";

    /** The Constant ELIGIBILITY_FLAG. */
    private final static String ELIGIBILITY_FLAG = "ELIGIBILITY_FLAG";

    /** The Constant PROD_STAT_CODE. */
    private final static String PROD_STAT_CODE = "PROD_STAT_CODE";

    /** The Constant DUE_DATE. */
    private final static String DUE_DATE = "DUE_DATE";

    /** The Constant LIAB_TOTAL_NET_AMT. */
    private final static String LIAB_TOTAL_NET_AMT = "LIAB_TOTAL_NET_AMT";

    /** The Constant LIAB_TOTAL_NET_CUR_CODE. */
    private final static String LIAB_TOTAL_NET_CUR_CODE = "LIAB_TOTAL_NET_CUR_CODE";

    /** The Constant COLLECTION_REQ_FLAG. */
    private static final String COLLECTION_REQ_FLAG = "COLLECTION_REQ_FLAG";

    /** The Constant TOTAL_NET_CUR_CODE. */
    private static final String TOTAL_NET_CUR_CODE = "TOTAL_NET_CUR_CODE";

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.validator.
     * NCTransactionProductFileValidatorService#validate(com.oblatro.portal.product
     * .util.TransactionProductFile)
     */
    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
        if (file instanceof BaseLineCreditNoteFile) {
            // Retrieve the Credit Note details from the file
            BaseLineCreditNoteFile baselineFile = (BaseLineCreditNoteFile) file;
            // The company name read here is the one checked against the customer bank reference
            // further down.
            String companyName = baselineFile.getCompany_name().getStringValue();
            String buyerAbbvName = baselineFile.getBaselineCreditNote().getBuyer_abbv_name().getStringValue();
            String sellerAbbvName = baselineFile.getBaselineCreditNote().getSeller_abbv_name().getStringValue();
            String buyerCountry = baselineFile.getBaselineCreditNote().getBuyer_country().getStringValue();
            String sellerCountry = baselineFile.getBaselineCreditNote().getSeller_country().getStringValue();
            String tnxTypeCode = baselineFile.getBaselineCreditNote().getTnx_type_code().getValue();
            String fscmProgCode = baselineFile.getBaselineCreditNote().getFscm_programme_code().getStringValue();
            String customerBankReference = null;
            // Only transaction type "01" is checked; any other type code returns without running
            // any of the checks below.
            if ("01".equals(tnxTypeCode)) {
                /* Add validation of all mandatory fields */
                // System reference
                String systemRef = baselineFile.getBaselineCreditNote().getRef_id().getStringValue();
                // Seller reference
                String custRef = baselineFile.getBaselineCreditNote().getCust_ref_id().getStringValue();
                // Credit note reference
                String cnRef = baselineFile.getBaselineCreditNote().getCn_ref().getStringValue();
                // Product Code
                String prodCode = baselineFile.getBaselineCreditNote().getProduct_code().getStringValue();
                // Application date
                DateField date = baselineFile.getBaselineCreditNote().getAppl_date();
                // Currency code
                String currency = baselineFile.getBaselineCreditNote().getCur_code().getValue();
                // Amount
                BigDecimal amt = baselineFile.getBaselineCreditNote().getCn_amt().getValue();
                // Product status code
                String prodStatCode = baselineFile.getBaselineCreditNote().getProd_stat_code().getStringValue();
                // Product code
                String productCode = baselineFile.getBaselineCreditNote().getProduct_code().getStringValue();
                // A "CN" product takes its customer bank reference from the seller reference.
                // Every other product code takes it from the buyer reference.
                if ("CN".equals(productCode)) {
                    customerBankReference = baselineFile.getBaselineCreditNote().getSeller_reference()
                            .getStringValue();
                } else {
                    customerBankReference = baselineFile.getBaselineCreditNote().getBuyer_reference().getStringValue();
                }
                // Application date should not be empty
                validateApplicationDate(date);
                //Duplicate credit note must not be created
                validateDuplicateCN(systemRef, cnRef, buyerAbbvName, sellerAbbvName, fscmProgCode, prodCode);
                // customer reference is only mandatory for product status codes 04 and 02
                if("04".equals(prodStatCode) || "02".equals(prodStatCode)) {
                //Customer reference/id i.e. Seller reference.
                validateCustomerRefMissing(custRef);
                }
                // Credit note reference should not be empty
                validateCNRefMissing(cnRef);
                // customer bank reference should not be empty
                validateCustBankRefMissing(customerBankReference);
                // Corporate bank reference need to be validated
                validateCustBankRef(customerBankReference, companyName);
                // FSCM program code should not be empty
                validateFSCMProgCodeMissing(fscmProgCode);
                // Buyer abbreviatin name should not be empty
                validateBuyerAbbvNameMissing(buyerAbbvName);
                // Seller abbreviatin name should not be empty
                validateSellerAbbvNameMissing(sellerAbbvName);
                // Currency and amount should be validated
                validateCNAmt(currency, amt);
                // Buyer country should be provided
                validateBuyerCountryMissing(buyerCountry);
                // Seller country should be provided
                validateSellerCountryMissing(sellerCountry);
                // Check invoice is linked or not
                if (!baselineFile.getListOfInvoices().isEmpty()) {
                    // The non-empty check above is a precondition of validateLinkedInvoices. With
                    // an empty list it would build an empty IN list and fail when trimming the
                    // trailing comma.
                    LOG.info(new StringBuilder().append("There are invoices linked to the given credit note having system ID ").append(file.getRef_id().getValue()).toString());
                    List<CreditNoteInvoice> list = baselineFile.getListOfInvoices();
                    //Check invoice details like currency, eligibility and due date etc
                    validateLinkedInvoices(fscmProgCode, sellerAbbvName, buyerAbbvName, list, currency, prodStatCode, productCode);
                    //Total Invoice amount should be less than equal to credit note amount
                    validateCreditNoteInvoiceAmount(list, amt);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.product.validator.
     * NCTransactionProductFileValidatorService
     * #validateContext(com.oblatro.portal.product.util.TransactionProductFile,
     * java.util.Map)
     */
    @Override
    public void validateContext(TransactionProductFile file, Map<String, Object> context)
            throws GTPBusinessValidationException {
        LOG.info("Start validateContext");
        String companyname = null;
        if (file instanceof BaseLineCreditNoteFile) {
            // Retrieve the Credit Note details from the file
            BaseLineCreditNoteFile baselineFile = (BaseLineCreditNoteFile) file;
            // The context must hold a GTPUser under "user". Without it the next line fails before
            // any business check runs.
            GTPUser user = (GTPUser) context.get("user");
            String userCompanyAbbvName = user.getCompany_abbv_name();
            String companyAbbvName = baselineFile.getBaselineCreditNote().getCompany_name().getStringValue();
            String buyerAbbvName = baselineFile.getBaselineCreditNote().getBuyer_abbv_name().getStringValue();
            String sellerAbbvName = baselineFile.getBaselineCreditNote().getSeller_abbv_name().getStringValue();
            String prodCode = baselineFile.getBaselineCreditNote().getProduct_code().getValue();
            String subProdCode = baselineFile.getBaselineCreditNote().getSub_product_code().getValue();
            String tnxTypeCode = baselineFile.getBaselineCreditNote().getTnx_type_code().getValue();
            String fscmProgCode = baselineFile.getBaselineCreditNote().getFscm_programme_code().getStringValue();
            Integer cptyCompId = null;
            Integer custCompId = null;
            // Context checks also run only for transaction type "01".
            if ("01".equals(tnxTypeCode)) {
                //Validate company abbreviation
                validateCompanyAbbvName(companyAbbvName, userCompanyAbbvName);
                //validate buyer seller association
                StaticBeneficiary sb = validateBuyerSellerAssociation(buyerAbbvName, sellerAbbvName, subProdCode,
                        fscmProgCode, user, prodCode);
                GTPCompany beneComp = null;
                try {
                    // The beneficiary returned by the association check supplies the company
                    // looked up here. A lookup failure is reported as CN_ERROR_999.
                    beneComp = GTPSecurity.getCompany(sb.getBeneficiary_company_abbv_name().getValue());
                } catch (GTPException e) {
                    LOG.error("exception occured ", e);
                    // unknown error has occured while trying to retrieve the
                    // data
                    throw new GTPBusinessValidationException("exception occured ", "CN_ERROR_999");
                }
                // On a proxy programme the user's company is the counterparty and the
                // beneficiary's company is the customer. Otherwise the roles are the other way
                // round. Both IDs are passed to the programme query in that order.
                if ("Y".equals(baselineFile.getFscmProgram().getIs_proxy().getValue())) {
                    cptyCompId = user.getCompanyId();
                    custCompId = beneComp.getIdAsInteger();
                } else {
                    cptyCompId = beneComp.getIdAsInteger();
                    custCompId = user.getCompanyId();
                }
                //validate Buyer Seller association against programme
                validateProgBuyerSellerAssociation(cptyCompId, custCompId, fscmProgCode);
                //Check Credit Note is enabled for the given Buyer/Seller
                if ("Y".equals(baselineFile.getFscmProgram().getIs_proxy().getValue())) {
                    companyname = user.getCompany_abbv_name();
                } else {
                    companyname = sb.getBeneficiary_company_abbv_name().getValue();
                }
                validateIsCreditNoteEnabled(companyname);
            }
        }

    }

    /**-->|BULK|<--
     * Checks if the company is enabled for Credit Note
     * @param companyname - company
     * @throws GTPBusinessValidationException exception
     */
    private void validateIsCreditNoteEnabled(final String companyname)
            throws GTPBusinessValidationException {
        LOG.info("START validateIsCreditNoteEnabled");
        StringBuilder query = new StringBuilder();
        query.append(
                "SELECT * FROM GTP_MASTER_BENEFICIARY WHERE CREDIT_NOTE_ENABLED = 'Y' AND BENEFICIARY_COMPANY_ABBV_NAME = ?");
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            // A null company name matches no row, because SQL "= NULL" is never true. It therefore
            // ends as CN_ERROR_026, not as a technical error.
            stmt.setString(1, companyname);
            rset = stmt.executeQuery();
            if (!rset.next()) {
                // No credit note enabled
                throw new GTPBusinessValidationException("CN_ERROR_026 :: Credit Note is not enabled ",
                        "CN_ERROR_026");
            }
        } catch (SQLException e) {
            LOG.error("SQL exception occured ", e);
            // unknown error has occured while trying to retrieve the data
            throw new GTPBusinessValidationException("", "CN_ERROR_999");
        } catch (GTPBusinessValidationException e) {
            // The business exception is rethrown as it is, so the generic catch below cannot turn
            // it into CN_ERROR_999.
            throw e;
        } catch (Exception e) {
            LOG.error("exception occured ", e);
            throw new GTPBusinessValidationException("Technical Error", "CN_ERROR_999");
        } finally {
            // Connection, statement and result set are released on every path, including the
            // throwing ones.
            Utils.closeResources(con, stmt, rset);
        }
        LOG.info("END validateIsCreditNoteEnabled");

    }

    /**-->|BULK|<--
     * Buyer Seller association 
     * @param cptyCompId - company Id
     * @param custCompId - cust company id
     * @param fscmProgCode - program code 
     * @throws GTPBusinessValidationException e
     */
    private void validateProgBuyerSellerAssociation(final Integer cptyCompId, final Integer custCompId,
            String fscmProgCode) throws GTPBusinessValidationException {
        LOG.info("START validateProgBuyerSellerAssociation");
        StringBuilder query = new StringBuilder();
        // A row must exist for the counterparty company whose source programme is the customer
        // company's programme with the same code. Both rows must have status "A".
        query.append("SELECT * FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? and PROGRAM_CODE = ? and STATUS = ? ")
                .append("and source_program_id in (select program_id from GTP_FSCM_PROGRAM ")
                .append("where company_id = ? and PROGRAM_CODE = ? and STATUS =? )");
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            // setInt unboxes the Integer. A null company ID throws here and is reported as
            // CN_ERROR_999 by the generic catch.
            stmt.setInt(1, cptyCompId);
            stmt.setString(2, fscmProgCode);
            stmt.setString(3, "A");
            stmt.setInt(4, custCompId);
            stmt.setString(5, fscmProgCode);
            stmt.setString(6, "A");
            rset = stmt.executeQuery();
            if (!rset.next()) {
                // There is no coupling with seller and buyer
                throw new GTPBusinessValidationException(
                    "CN_ERROR_003 :: There is no association with the program and given seller and buyer",
                    "CN_ERROR_003");
            }
        } catch (SQLException e) {
            LOG.error("SQL exception occured ", e);
            // unknown error has occured while trying to retrieve the data
            throw new GTPBusinessValidationException("", "CN_ERROR_999");
        } catch (GTPBusinessValidationException e) {
            // Rethrown unchanged so that CN_ERROR_003 is not replaced by CN_ERROR_999.
            throw e;
        } catch (Exception e) {
            LOG.error("exception occured ", e);
            throw new GTPBusinessValidationException("Technical Error", "CN_ERROR_999");
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
    }

    /**-->|BULK|<--
     * To verify total Invoice amount is less than equal to credit note amount
     * @param invoiceList - list of invoices attached
     * @param cnAmt - credit note amount
     * @throws GTPBusinessValidationException e
     */
    private void validateCreditNoteInvoiceAmount(List<CreditNoteInvoice> invoiceList, BigDecimal cnAmt)
            throws GTPBusinessValidationException {
        LOG.info("Start validateCreditNoteInvoiceAmount");
        BigDecimal totalInvAmt = BigDecimal.ZERO;
        for (CreditNoteInvoice cnInvoice : invoiceList) {
            AmountField invAmt = cnInvoice.getInvoice_settlement_amt();
            // To check credit note invoice amount should be greater than zero
            if (invAmt.getValue() != null && invAmt.getValue().compareTo(BigDecimal.ZERO) <= 0) {
                throw new GTPBusinessValidationException(
                    "CN_ERROR_019 :: Credit Note Invoice Amount should be greater than zero(0)", "CN_ERROR_019");
            }
            if (invAmt.getValue() != null) {
                totalInvAmt = totalInvAmt.add(invAmt.getValue());
            }
        }
        // To validate total invoice amount must be less than or equal to credit
        // note amount
        if (totalInvAmt.compareTo(cnAmt) > 0) {
            throw new GTPBusinessValidationException(
                    "CN_ERROR_018 :: The total Invoice amount should be less than or equal to the credit note amount.",
                    "CN_ERROR_018");
        }
        LOG.info("END validateCreditNoteInvoiceAmount");

    }

    /**-->|BULK|<--
     * To verify amount for credit note
     * @param currency - currency credit note
     * @param amt - amount credit note
     * @throws GTPBusinessValidationException e
     */
    private void validateCNAmt(String currency, BigDecimal amt) throws GTPBusinessValidationException {
        LOG.info("START validateCNAmt");
        AmountField cnAmount = new AmountField(currency);
        cnAmount.setValue(amt);

        LOG.info("Checking amount is not null");
        // This must run before the comparison below, which reads the value directly.
        if (cnAmount.isNull()) {
            throw new GTPBusinessValidationException("CN_ERROR_029 :: Credit Note Amount should not be empty",
                    "CN_ERROR_029");
        }

        LOG.info("Checking amount should be greater than 0");
        // compareTo is used because it ignores scale: 0, 0.0 and 0.00 all count as zero, where
        // equals would treat them as different.
        if (cnAmount.getValue().compareTo(new BigDecimal(0)) <= 0) {
            throw new GTPBusinessValidationException("CN_ERROR_013 :: Credit Note Amount should be greater than zero(0)",
                    "CN_ERROR_013");
        }
        LOG.info("END validateCNAmt");

    }

    /**-->|BULK|<--
     * application date validation
     * @param date - credit note date
     * @throws GTPBusinessValidationException e
     */
    private void validateApplicationDate(DateField date) throws GTPBusinessValidationException {
        LOG.info("START validateApplicationDate");
        // The null check must come first, because the next lines read the date's value.
        if (date.isNull()) {
            throw new GTPBusinessValidationException("CN_ERROR_014 :: Application date is mandatory", "CN_ERROR_014");
        }
        Date sysDate = new Date();
        // The comparison includes the time of day. Only an application date after the current
        // instant is rejected, so any time earlier today passes.
        Date applDate = new Date(date.getValue().getTime());
        if (applDate.compareTo(sysDate) > 0) {
            // Application date lies in the future
            throw new GTPBusinessValidationException(
                    "CN_ERROR_024 :: Application date should be less than or equal to current date/system date",
                    "CN_ERROR_024");
        }
        LOG.info("END validateApplicationDate");

    }

    /**-->|BULK|<--
     * Checks for duplicate credit notes
     * @param systemRef - system reference
     * @param cnRef - credit note reference
     * @param buyerAbbvName - buyerName
     * @param sellerAbbvName - sellername
     * @param fscmProgCode - programcode code
     * @param productCode - product code
     * @throws GTPBusinessValidationException e
     */
    private void validateDuplicateCN(String systemRef, String cnRef, String buyerAbbvName, String sellerAbbvName,
            String fscmProgCode, String productCode) throws GTPBusinessValidationException {
        LOG.info("START validateDuplicateCN");
        StringBuilder query = new StringBuilder();
        // The credit note reference is matched ignoring case, because both sides are upper-cased.
        // Buyer, seller, programme and product code must match exactly.
        query.append("SELECT ref_id FROM GTP_PRODUCT_CN_TNX where upper(CN_REFERENCE) = ? and BUYER_ABBV_NAME = ? and ")
                .append("SELLER_ABBV_NAME = ? and FSCM_PROGRAMME_CODE = ? and PRODUCT_CODE = ? order by tnx_id desc");
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            // A null cnRef throws here and surfaces as CN_ERROR_999.
            stmt.setString(1, cnRef.toUpperCase());
            stmt.setString(2, buyerAbbvName);
            stmt.setString(3, sellerAbbvName);
            stmt.setString(4, fscmProgCode);
            stmt.setString(5, productCode);
            rset = stmt.executeQuery();
            // Only the newest matching transaction, the highest tnx_id, is inspected. A match that
            // carries this credit note's own system reference is its own earlier transaction and
            // is not a duplicate.
            if (rset.next() && !rset.getString("ref_id").equals(systemRef)) {
                throw new GTPBusinessValidationException("CN_ERROR_006 :: Duplicate Record found.", "CN_ERROR_006");
            }
        } catch (SQLException e) {
            LOG.error("SQL exception occured ", e);
            // unknown error has occured while trying to retrieve the data
            throw new GTPBusinessValidationException("SQL Exception occurred", "CN_ERROR_999");
        } catch (GTPBusinessValidationException e) {
            // Rethrown unchanged so that CN_ERROR_006 keeps its own code.
            throw e;
        } catch (Exception e) {
            LOG.error("exception occured ", e);
            throw new GTPBusinessValidationException("Technical Error", "CN_ERROR_999");
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        LOG.info("END validateDuplicateCN");

    }

    /**-->|BULK|<--
     * check if customer ref is missing or not
     * @param custRef - customer reference
     * @throws GTPBusinessValidationException e
     */
    private void validateCustomerRefMissing(String custRef) throws GTPBusinessValidationException {
        LOG.info("START validateCustomerRefMissing");
        // StringUtils.isEmpty rejects null and "" only. A whitespace-only value passes this check
        // and the other missing-field checks below.
        if (StringUtils.isEmpty(custRef)) {
            throw new GTPBusinessValidationException("CN_ERROR_007 :: CreditNote Customer reference is missing",
                    "CN_ERROR_007");
        }
        LOG.info("END validateCustomerRefMissing");

    }

    /**-->|BULK|<--
     * Check if CN ref is missing or not
     * @param cnRef - credit note reference
     * @throws GTPBusinessValidationException e
     */
    private void validateCNRefMissing(String cnRef) throws GTPBusinessValidationException {
        LOG.info("START validateCNRefMissing");
        if (StringUtils.isEmpty(cnRef)) {
            // Credit note reference is mandatory
            throw new GTPBusinessValidationException("CN_ERROR_015 :: CreditNote reference is missing", "CN_ERROR_015");
        }
        LOG.info("END validateCNRefMissing");

    }

    /**-->|BULK|<--
     * Corporate reference is missing or not
     * @param customerBankReference - customer Bank Reference
     * @throws GTPBusinessValidationException e
     */
    private void validateCustBankRefMissing(String customerBankReference) throws GTPBusinessValidationException {
        LOG.info("START validateCustBankRefMissing");
        if (StringUtils.isEmpty(customerBankReference)) {
            // Customer bank reference is mandatory
            throw new GTPBusinessValidationException("CN_ERROR_008 :: customer bank reference is missing",
                    "CN_ERROR_008");
        }
        LOG.info("END validateCustBankRefMissing");

    }

    /**-->|BULK|<--
     * validating the Buyer's country
     * @param buyerCountry - buyerCountry
     * @throws GTPBusinessValidationException e
     */
    private void validateBuyerCountryMissing(String buyerCountry) throws GTPBusinessValidationException {
        LOG.info("START validateBuyerCountryMissing");
        if (StringUtils.isEmpty(buyerCountry)) {
            throw new GTPBusinessValidationException("CN_ERROR_027 :: Buyer country is missing", "CN_ERROR_027");
        }
        LOG.info("END validateBuyerCountryMissing");

    }

    /**-->|BULK|<--
     * Validating seller's country
     * @param sellerCountry - sellerCountry
     * @throws GTPBusinessValidationException e
     */
    private void validateSellerCountryMissing(String sellerCountry) throws GTPBusinessValidationException {
        LOG.info("START validateSellerCountryMissing");
        if (StringUtils.isEmpty(sellerCountry)) {
            throw new GTPBusinessValidationException("CN_ERROR_028 :: Seller country is missing", "CN_ERROR_028");
        }
        LOG.info("END validateSellerCountryMissing");

    }

    /**-->|BULK|<--
     * method to validate Corporate reference
     * @param customerBankReference - Corp reference
     * @param companyName - company Name
     * @throws GTPBusinessValidationException exception
     */
    private void validateCustBankRef(String customerBankReference, String companyName)
            throws GTPBusinessValidationException {
        LOG.info("START validateCustBankRef");
        String[] infos = null;
        try {
            infos = BOReferenceBrokerService
                    .retrieveCompanyInfosFrom(customerBankReference);
        } catch (Exception e) {
            // Any failure while resolving the reference is reported as CN_ERROR_999, not as an
            // invalid reference.
            LOG.error("exception occured ", e);
            // unknown error has occured while trying to retrieve the data
            throw new GTPBusinessValidationException("", "CN_ERROR_999");
        }
        // Rejected when both infos[1] and infos[4] are null, or when infos[0] differs from the
        // company name. The && binds tighter than ||.
        if ((infos[1] == null) && (infos[4] == null) || !StringUtils.equals(infos[0], companyName)) {
            // customer bank reference is invalid
            throw new GTPBusinessValidationException("CN_ERROR_001 :: customer bank reference is invalid",
                    "CN_ERROR_001");
        }
        LOG.info("END validateCustBankRef");
    }

    /**-->|BULK|<--
     * validating the buyer abbreviation name
     * @param buyerAbbvName - Buyer name
     * @throws GTPBusinessValidationException e
     */
    private void validateBuyerAbbvNameMissing(String buyerAbbvName) throws GTPBusinessValidationException {
        LOG.info("START validateBuyerAbbvNameMissing");
        if (StringUtils.isEmpty(buyerAbbvName)) {
            throw new GTPBusinessValidationException("CN_ERROR_022 :: buyerAbbvName is missing(Reject tnx)",
                    "CN_ERROR_022");
        }
        LOG.info("END validateBuyerAbbvNameMissing");

    }

    /**-->|BULK|<--
     * validating seller's name
     * @param sellerAbbvName - seller Name
     * @throws GTPBusinessValidationException e
     */
    private void validateSellerAbbvNameMissing(String sellerAbbvName) throws GTPBusinessValidationException {
        LOG.info("START validateSellerAbbvNameMissing");
        if (StringUtils.isEmpty(sellerAbbvName)) {
            throw new GTPBusinessValidationException("CN_ERROR_023 :: sellerAbbvName is missing(Reject tnx)",
                    "CN_ERROR_023");
        }
        LOG.info("END validateSellerAbbvNameMissing");

    }

    /**-->|BULK|<--
     * Checks that the company abbreviation name matches the user's company
     * @param companyAbbvName - company Name
     * @param userCompanyAbbvName - user company abbreviation name
     * @throws GTPBusinessValidationException
     */
    private void validateCompanyAbbvName(String companyAbbvName, String userCompanyAbbvName)
            throws GTPBusinessValidationException {
        LOG.info("START validateCompanyAbbvName");
        // StringUtils.equals is null-safe, so two null names count as equal and pass.
        if (!StringUtils.equals(companyAbbvName, userCompanyAbbvName)) {
            throw new GTPBusinessValidationException("CN_ERROR_025 :: customer abbreviation name is invalid",
                    "CN_ERROR_025");
        }
        LOG.info("END validateCompanyAbbvName");
    }

    /**-->|BULK|<--
     * @param buyerAbbvName - buyer Name 
     * @param sellerAbbvName - sellerName
     * @param subProdCode - subProdCode
     * @param fscmProgCode - programCode
     * @param customerUser - user
     * @param prodCode - product code
     * @return StaticBeneficary
     * @throws GTPBusinessValidationException exception
     */
    private StaticBeneficiary validateBuyerSellerAssociation(String buyerAbbvName, String sellerAbbvName,
            String subProdCode, String fscmProgCode, GTPUser customerUser, String prodCode)
            throws GTPBusinessValidationException {
        LOG.info("START validateBuyerSellerAssociation");
        StaticBeneficiary staticBeneficiary = null;
        String tnxCpty = null;
        // if CN, counter party will be buyer
        // otherwise, counter party will be seller
        if ("CN".equalsIgnoreCase(prodCode)) {
            // The counterparty chosen here is looked up under the user's company for the given
            // sub-product.
            tnxCpty = buyerAbbvName;
        } else {
            tnxCpty = sellerAbbvName;
        }
        // check coupling between buyer and seller
        if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder().append("validating counterparty::: given buyerAbbvName, seller abbv name, ")
                    .append("fscm prog code, sub product code are ").append(buyerAbbvName).append(", ")
                    .append(sellerAbbvName).append(", ").append(fscmProgCode).append(", ")
                    .append(subProdCode).toString());
        }
        try {
            staticBeneficiary = Utils
                    .getCounterParty(customerUser,
                            tnxCpty, subProdCode);
        } catch (GTPException e) {
            LOG.error("exception occured ", e);
            // unknown error has occured while trying to retrieve the data
            throw new GTPBusinessValidationException(
                "CN_ERROR_999 :: Technical error occurred while retrieving the counterparty",
                "CN_ERROR_999");
        }
        // An empty beneficiary means no coupling exists. Callers rely on a non-empty result to
        // read its company name.
        if (staticBeneficiary.isEmpty()) {
            // There is no coupling with seller and buyer
            throw new GTPBusinessValidationException(
                    "CN_ERROR_002 :: There is no association for the given seller and buyer",
                    "CN_ERROR_002");
        }
        LOG.info("END validateBuyerSellerAssociation");
        return staticBeneficiary;

    }

    /**-->|BULK|<--
     * @param fscmProgCode - program code
     * @throws GTPBusinessValidationException
     */
    private void validateFSCMProgCodeMissing(String fscmProgCode) throws GTPBusinessValidationException {
        LOG.info("START validateFSCMProgCodeMissing");
        if (StringUtils.isEmpty(fscmProgCode)) {
            // fscmProgCode is missing
            throw new GTPBusinessValidationException("CN_ERROR_011 :: fscmProgCode is missing", "CN_ERROR_011");
        }
        LOG.info("END validateFSCMProgCodeMissing");
    }

    /**-->|BULK|<--
     * Validating the due date of invoice
     * @param dueDate - dueDate
     * @throws GTPBusinessValidationException
     */
    private void validateInvoiceDueDate(Date dueDate) throws GTPBusinessValidationException {
        LOG.info("START validateInvoiceDueDate");
        if (dueDate == null) {
            // Due date is missing for linked invoice/invoice payable
            throw new GTPBusinessValidationException(
                "CN_ERROR_020 :: Missing Due Date from linked invoice", "CN_ERROR_020");
        }
        Date sysDate = new Date();
        // The due date is compared with the current instant. Any due date earlier than now is
        // treated as expired, and it shares CN_ERROR_020 with a missing due date.
        if (sysDate.compareTo(dueDate) > 0) {
            // Linked invoice/invoice payable is expired
            throw new GTPBusinessValidationException("CN_ERROR_020 :: Linked invoice is expired",
                    "CN_ERROR_020");
        }
        LOG.info("END validateInvoiceDueDate");

    }

    /**-->|BULK|<--
     * check the amount for the Invoice
     * @param liabTotalAmt - outstanding amount
     * @param currency - outstanding amount currency
     * @throws GTPBusinessValidationException
     */
    private void validateOutstandingAmt(BigDecimal liabTotalAmt, String currency)
            throws GTPBusinessValidationException {
        LOG.info("START validateOutstandingAmt");
        // Validate outstanding amount for linked invoice
        AmountField invOutStandingAmt = new AmountField(currency);
        // The outstanding amount is read from LIAB_TOTAL_NET_AMT. It must be strictly positive,
        // and a scale-only zero such as 0.00 also fails.
        invOutStandingAmt.setValue(liabTotalAmt);
        if (invOutStandingAmt.getValue().compareTo(new BigDecimal(0)) <= 0) {
            // linked invoice/invoice payable has no outstanding amount
            throw new GTPBusinessValidationException(
                    "CN_ERROR_021 :: Linked invoice/invoice payable has no outstanding amount",
                    "CN_ERROR_021");
        }
        LOG.info("END validateOutstandingAmt");

    }

    /**-->|BULK|<--
     * validates if the invoice is financed or not
     * @param financeRequestFlag - request fianance flag
     * @throws GTPBusinessValidationException
     */
    private void validateFinanceRequestedFlag(String financeRequestFlag) throws GTPBusinessValidationException {
        LOG.info("START validateFinanceRequestedFlag");
        // Only "Y", ignoring case, is rejected. A null or any other flag passes.
        if ("Y".equalsIgnoreCase(financeRequestFlag)) {
            throw new GTPBusinessValidationException(
                "CN_ERROR_010 :: Invoice attached to the credit note is already financed or finance requested",
                "CN_ERROR_010");
        }
        LOG.info("END validateFinanceRequestedFlag");
    }

    /**-->|BULK|<--
     * validates invoice is eligibility or not
     * @param eligibilityFlag - flag
     * @param productStatusCode productStatusCode
     * @throws GTPBusinessValidationException e
     */
    private void validateInvoiceEligibility(String eligibilityFlag, String productStatusCode)
            throws GTPBusinessValidationException {
        LOG.info("START validateInvoiceEligibility");
        // Pass only when the invoice's own eligibility flag is "E" and its own status code is one
        // of the four listed. The status comes from the invoice row, not from the credit note.
        // Everything else, including null values, is rejected.
        if ("E".equalsIgnoreCase(eligibilityFlag)
             && ( "46".equalsIgnoreCase(productStatusCode) ||
                  "08".equalsIgnoreCase(productStatusCode) ||
                  "E1".equalsIgnoreCase(productStatusCode) ||
                  "E5".equalsIgnoreCase(productStatusCode))) {
            LOG.info("END validateInvoiceEligibility");
            return;
        }
        throw new GTPBusinessValidationException(
                "CN_ERROR_032 :: Invoice attached to the credit note is not eligible", "CN_ERROR_032");
    }

    /**-->|BULK|<--
     * To check linked invoices against all field values
     * @param fscmProgCode - programmcode
     * @param sellerAbbvName - sellerAbbvName
     * @param buyerAbbvName - buyerAbbvName
     * @param list - list of invoices
     * @param cnCurCode - credit note currency code
     * @param prodStatCode - productStatusCode
     * @param productCode - productCode
     * @throws GTPBusinessValidationException
     */
    private void validateLinkedInvoices(String fscmProgCode, String sellerAbbvName, String buyerAbbvName,
            List<CreditNoteInvoice> list, String cnCurCode, String prodStatCode, String productCode)
            throws GTPBusinessValidationException {
        LOG.info("START validateLinkedInvoices");
        StringBuilder query = new StringBuilder();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        List<Object> bindVariable = new ArrayList<>();

        if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder().append("starting the sql query preparation with fscm program ")
                    .append("code ").append(fscmProgCode).toString());
        }
        // The selected column names must match the constants used to read the result set.
        query.append("select tbl.REF_ID, tbl.CUST_REF_ID,")
             .append(" tbl.FSCM_PROGRAMME_CODE, tbl.SELLER_ABBV_NAME, tbl.BUYER_ABBV_NAME,")
             .append(" tbl.DUE_DATE, tbl.LIAB_TOTAL_NET_AMT, tbl.LIAB_TOTAL_NET_CUR_CODE,")
             .append(" tbl.ELIGIBILITY_FLAG, tbl.PROD_STAT_CODE,")
             .append(" tbl.FINANCE_REQUESTED_FLAG, tbl.COLLECTION_REQ_FLAG, tbl.TOTAL_NET_CUR_CODE from ")
             .append("GTP_PRODUCT_PO").append(" tbl")
             .append(" where ( FSCM_PROGRAMME_CODE = ?");
        // Bind values are collected in the same order as their "?" markers: programme, seller,
        // buyer, then one per invoice reference.
        bindVariable.add(fscmProgCode);
        query.append(" and SELLER_ABBV_NAME = ?");
        bindVariable.add(sellerAbbvName);
        query.append(" and BUYER_ABBV_NAME = ?");
        bindVariable.add(buyerAbbvName);
        query.append(" and UPPER(tbl.ref_id) in (");
        StringBuilder parameterMarkers = new StringBuilder();
        int counter = 0;
        // Each invoice adds one bind value and one marker. The counter records how many invoices
        // were asked for.
        for (CreditNoteInvoice cnInvoice : list) {
            String invSystemRef = cnInvoice.getInvoice_ref_id().getStringValue();
            bindVariable.add(StringUtils.upperCase(invSystemRef));
            parameterMarkers.append('?').append(',');
            counter++;
        }
        // This drops the trailing comma. For three invoices "?,?,?," becomes "?,?,?". An empty
        // list would make the end index -1, which is why the caller checks for invoices first.
        String parameterMarkerFinal = parameterMarkers.substring(0, parameterMarkers.length() - 1);
        query.append(parameterMarkerFinal);
        query.append(")");
        // "order by 1" sorts by the first selected column, REF_ID. Rows are therefore checked in
        // reference order, and the first failing invoice in that order sets the error.
        query.append(") order by 1 asc");
        if (LOG.isDebugEnabled()) {
            LOG.debug("completed the sql query preparation ");
        }
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            int queryCounter = 0;
            // For each matched invoice the checks run in this order: finance flag, eligibility,
            // due date, outstanding amount, collection flag, currency. The first failure ends
            // validation.
            while (rset.next()) {
                // check whether finance is requested for invoice/invoice payable
                validateFinanceRequestedFlag(rset.getString(FINANCE_REQUESTED_FLAG));
                // validate invoice eligibility
                validateInvoiceEligibility(rset.getString(ELIGIBILITY_FLAG), rset.getString(PROD_STAT_CODE));
                // validate invoice due date
                validateInvoiceDueDate(rset.getDate(DUE_DATE));
                // validate outstanding amount for linked invoice
                validateOutstandingAmt(rset.getBigDecimal(LIAB_TOTAL_NET_AMT),
                        rset.getString(LIAB_TOTAL_NET_CUR_CODE));
                // The collection flag is checked only when the credit note has no product status
                // code. Any non-empty status skips it.
                if (StringUtils.isEmpty(prodStatCode) && !"E4".equals(prodStatCode)) {
                    // without a product status code, verify whether
                    // collection is requested for invoice/invoice payable
                    validateCollectionRequestedFlag(rset.getString(COLLECTION_REQ_FLAG));
                }
                // The currency match uses TOTAL_NET_CUR_CODE, while the outstanding amount check
                // above uses LIAB_TOTAL_NET_CUR_CODE.
                validateCurCodeForInvoiceAndCN(rset.getString(TOTAL_NET_CUR_CODE), cnCurCode);
                queryCounter++;
            }
            // Fewer rows than requested invoices means some reference did not match this
            // programme, seller and buyer. For example, 3 invoices with 2 rows fails. A reference
            // listed twice also yields fewer rows than the count.
            if (queryCounter < counter) {
                // One or more invoices not linked to customer including finance
                // requested
                LOG.error("One or more invoices not linked to customer including finance requested events");
                throw new GTPBusinessValidationException(
                    "CN_ERROR_009 :: One or more invoices not linked to customer", "CN_ERROR_009");
            }
        } catch (SQLException e) {
            LOG.error("SQL exception occured ", e);
            throw new GTPBusinessValidationException("SQL exception occured ", "CN_ERROR_999");
        } catch (GTPBusinessValidationException e) {
            // Business failures from the per-row checks pass through with their own codes.
            throw e;
        } catch (Exception e) {
            LOG.error("exception occured ", e);
            throw new GTPBusinessValidationException("SQL exception occured ", "CN_ERROR_999");
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        LOG.info("END validateLinkedInvoices");
    }

    /**-->|BULK|<--
     * validates the collection req flag is neither Y nor P
     * @param collectionRequestFlag flag
     * @throws GTPBusinessValidationException exception
     */
    private void validateCollectionRequestedFlag(String collectionRequestFlag) throws GTPBusinessValidationException {
        LOG.info("START validateCollectionRequestedFlag");
        // "Y" and "P", ignoring case, are rejected. A null flag passes.
        if ("Y".equalsIgnoreCase(collectionRequestFlag) ||
            "P".equalsIgnoreCase(collectionRequestFlag)) {
            throw new GTPBusinessValidationException(
                "CN_ERROR_030 :: Invoice attached to the credit note is already settled or collection requested",
                "CN_ERROR_030");
        }
        LOG.info("END validateCollectionRequestedFlag");
    }

    /**-->|BULK|<--
     * validates currency for invoice and credit note
     * @param invoiceCurCode - invoice currencyCode
     * @param cnCurCode - credit note currencyCode
     * @throws GTPBusinessValidationException exception
     */
    private void validateCurCodeForInvoiceAndCN(String invoiceCurCode, String cnCurCode)
            throws GTPBusinessValidationException {
        LOG.info("START validateCurCodeForInvoiceAndCN");
        // The comparison is exact and case-sensitive. A null invoice currency throws here and is
        // reported by the caller as CN_ERROR_999.
        if (!invoiceCurCode.equals(cnCurCode)) {
            throw new GTPBusinessValidationException(
                "CN_ERROR_031 :: Linked invoice/invoice payable has currency different than credit note currency",
                "CN_ERROR_031");
        }
        LOG.info("END validateCurCodeForInvoiceAndCN");
    }
}
