/*
 * Validates invoice files by transaction type code. For code "01", validate runs a fixed chain of
 * checks (references, dates, program relationship, amounts, currencies) and stops at the first
 * failure, which it reports as a GTPBusinessValidationException carrying an IN_ERROR code. For
 * code "63" it checks finance eligibility and the requested amount instead. validateContext adds
 * user-dependent checks for "01" and must be given the uploading user in its context. Any other
 * type code passes both methods untouched. The only state shared between calls is the static
 * logger.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.ajax.actions.CheckCustReferenceAction;
import com.oblatro.portal.common.ajax.actions.CheckPoReferenceAction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadInvoiceUtils;
import com.oblatro.portal.openaccount.product.in.common.InvoiceFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class INSimplifiedValidatorServiceImpl extends TurbineBaseService implements INSimplifiedValidatorService {
    private static final Logger LOG = LoggerFactory.getLogger(INSimplifiedValidatorServiceImpl.class);
    /**
     * Fixed text that validateContext logs in place of the underlying exception's message when the
     * role and program lookup fails technically.
     */
    private static final String TECHNICAL_ERROR = "Technical Error while processing";

    /**
     * Casts the file to InvoiceFile for both handled type codes, so callers must pass an
     * InvoiceFile. Because the checks run in order and throw at once, a file with several faults
     * reports only the code of the earliest failing check.
     */
    @Override
    public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
        // The "01" code is matched ignoring case, but "63" below is matched exactly.
        if ("01".equalsIgnoreCase(file.getTnx_type_code().getValue())) {
            if (!isValidCustRefBuyerSellerDtls((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_001", "GTPBusinessValidationException for Customer Reference field");
            }
            if (!validateDueDate((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_002", "GTPBusinessValidationException for  Due Date field");
            }
            if (!validateDiscountExpiryDate((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_021", "GTPBusinessValidationException for  Discount Expiry Date field");
            }
            if (!isValidInRefBuyerSellerDtls((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_003", "GTPBusinessValidationException for Invoice Reference field");
            }
            // A relationship failure is rethrown unchanged with code IN_ERROR_004. Any other
            // GTPException is converted into a business exception built from its message alone,
            // without an IN_ERROR code, so callers still receive one exception type.
            try {
                if (!validateProgramCustomerCounterpartyRelationship((InvoiceFile) file)) {
                    throw createBusinessException("IN_ERROR_004", "GTPBusinessValidationException for Program-Customer-Counterparty Relationship");
                }
            } catch (GTPBusinessValidationException e) {
                LOG.error("GTPException caught", e);
                throw e;
            } catch (GTPException e) {
                LOG.error("GTPException caught", e);
                throw new GTPBusinessValidationException(e.getMessage());
            }
            // A null net amount passes this check. validateTotalNetAmount then rejects it, because
            // each of its accepting branches needs a non-null net amount.
            if (!isValidNetAmt((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_008", "GTPBusinessValidationException for Net Amount Entered in the Uploaded File");
            }
            if (!validateTotalNetAmount((InvoiceFile) file)) {
                throw createBusinessException("IN_ERROR_005", "GTPBusinessValidationException for Total Net Amount");
            }
            // Emptiness is tested before equality so the two faults get different codes: "USD"
            // with "" gives IN_ERROR_020, while "USD" with "EUR" gives IN_ERROR_007.
            if (!validateCurrency((InvoiceFile) file)) {
                LOG.error("Invalid Currency Found");
                throw new GTPBusinessValidationException("Validation for Currency Codes Failed", "IN_ERROR_020");
            }
            if (!validateSameCurCodes((InvoiceFile) file)) {
                LOG.error("Total Currency Code and Total Net Currency code are not equal");
                throw new GTPBusinessValidationException("Validation for Currency Codes Failed", "IN_ERROR_007");
            }
        } else if ("63".equals(file.getTnx_type_code().getValue())) {
            LOG.info("Finance Request Event");
            final InvoiceFile inFile = (InvoiceFile) file;
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder("Event : Finance Request. Ref_id : ").append(file.getRef_id().getValue()).toString());
            }

            // StringUtils compares null-safely, so a missing flag fails just as any value other
            // than "E" or "e" does.
            if (!StringUtils.equalsIgnoreCase(inFile.getBaseLine().getEligibility_flag().getValue(), "E")) {
                String error = "Not Eligible to Request for Finance.";
                LOG.error(error);
                final Object[] args = {inFile.getRef_id().getValue()};
                throw new GTPBusinessValidationException(error, "IN_ERROR_018");
            }
            final BigDecimal finReqAmt = inFile.getBaseLine().getFinance_requested_amt().getValue();
            final BigDecimal finEligAmt = inFile.getBaseLine().getInv_eligible_amt().getValue();
            // compareTo returns -1 only when the eligible amount is below the requested one. For
            // example, eligible 1000 with requested 1200 fails with IN_ERROR_017, while equal
            // amounts pass.
            if (finEligAmt.compareTo(finReqAmt) == -1) {
                String error = "Finance Requested Amount is greater than Finance Eligible Amount.";
                LOG.error(error);
                final Object[] args = {inFile.getRef_id().getValue()};
                throw new GTPBusinessValidationException(error, "IN_ERROR_017", args);
            }
            LOG.info("End : Finance Request Validation is completed.");

        }
    }

    @Override
    public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {

    }

    /**
     * Applies only to type "01". The context must hold a GTPUser under the key "user". The company
     * check runs before the role and program lookup, so a wrong company is reported as
     * IN_ERROR_004 even when the program is also not allowed.
     */
    @Override
    public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {
        InvoiceFile inFile = (InvoiceFile) file;
        if ("01".equalsIgnoreCase(inFile.getTnx_type_code().getValue())) {
            GTPUser user = (GTPUser) context.get("user");
            String userCompanyAbbvName = user.getCompany_abbv_name();
            String prodCode = inFile.getBaseLine().getProduct_code().getStringValue();
            String programCode = inFile.getBaseLine().getFscm_programme_code().getStringValue();
            if (!isValidCustomerUsed((InvoiceFile) file, userCompanyAbbvName)) {
                throw createBusinessException("IN_ERROR_004","GTPBusinessValidationException for Program-Customer-Counterparty Relationship");
            }
            // A business failure from the lookup is rethrown as is. A technical GTPException is
            // replaced by IN_ERROR_100, and only the fixed TECHNICAL_ERROR text is logged, not its
            // cause.
            try {
            	if (!UploadInvoiceUtils.validateCustomerRoleAndProgram(user.getCompanyId(), prodCode, programCode)) {
                    throw createBusinessException("IN_ERROR_019","GTPBusinessValidationException for user not allowed to upload for this program");
                }
            } catch (GTPBusinessValidationException e) {
                LOG.error(e.getMessage());
                throw e;
            } catch (GTPException e) {
                LOG.error(TECHNICAL_ERROR);
                throw createBusinessException("IN_ERROR_100","GTPBusinessValidationException Technical Error Occurred");
            }
        }
        
    }
    
    /**
     * Validation for Currency Codes
     *
     * @param inFile
     * @return
     */
    protected boolean validateCurrency(final InvoiceFile inFile) {
        LOG.info("function-validateCurrency");
        // Get the total currency from the uploaded file.
        final String totalCurrencyCode = inFile.getBaseLine().getTotal_cur_code().getStringValue();
        final String totalNetCurrencyCode = inFile.getBaseLine().getTotal_net_cur_code().getStringValue();

        // Only emptiness is tested here; any non-empty text passes, and matching the two codes is
        // left to validateSameCurCodes.
        if ((!totalCurrencyCode.isEmpty()) && (!totalNetCurrencyCode.isEmpty())) {
            LOG.info("function-validateCurrency, Currency Validation passed");
            return true;
        } else {
            LOG.error("function-validateCurrency, Currency Validation failed ,Either Total Currency Code or Total Net Currency Code is empty or invalid");
            return false;
        }
    }

    /**
     * Validation for Currency Code same for both totalNetCurrencyCode and totalCurrencyCode
     *
     * @param inFile
     * @return
     */
    protected boolean validateSameCurCodes(final InvoiceFile inFile) {
        LOG.info("function-validateSameCurCodes");
        final String totalCurrencyCode = inFile.getBaseLine().getTotal_cur_code().getStringValue();
        final String totalNetCurrencyCode = inFile.getBaseLine().getTotal_net_cur_code().getStringValue();

        // String.equals is case-sensitive, so "usd" against "USD" fails.
        if (!totalCurrencyCode.equals(totalNetCurrencyCode)) {
            LOG.error("function-validateSameCurCodes, Same Currency Validation failed");
            return false;
        } else {
            LOG.info("function-validateSameCurCodes ,Currency Validation passed");
            return true;
        }
    }

    /**
     * Logs the message and returns the exception without throwing it, so each caller must throw
     * the result itself. The parameter order (code, message) is the reverse of the constructor's
     * (message, code).
     */
    private GTPBusinessValidationException createBusinessException(String errorCode, String exceptionMessage) {
        LOG.error(exceptionMessage);
        return new GTPBusinessValidationException(exceptionMessage, errorCode);
    }

    /**
     * Delegates the customer reference check to CheckCustReferenceAction and uses the boolean it
     * returns directly as the validity result. The product code is taken from the file itself,
     * while the reference, buyer, seller and ref id come from the baseline.
     */
    private boolean isValidCustRefBuyerSellerDtls(final InvoiceFile inFile) {
        LOG.info("function-validateCustRefBuyerSellerDetails");
        final String custRef = inFile.getBaseLine().getCust_ref_id().getValue();
        final String buyerAbbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        final String sellerAbbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        final String prodCode = inFile.getProduct_code().getStringValue();
        final String refID = inFile.getBaseLine().getRef_id().getStringValue();

        boolean isValid = true;

        isValid = CheckCustReferenceAction.isCustReferenceExists(custRef, prodCode, buyerAbbvName, sellerAbbvName, refID);
        return isValid;
    }

    /**
     * For product code "IN" the seller must be the uploading company, otherwise the buyer must be.
     * Names are compared exactly, so a seller "ABC" matches a user company "ABC" but not "abc".
     */
    private boolean isValidCustomerUsed(final InvoiceFile inFile, final String userAbbvName) {
        LOG.info("function-isValidCustomerUsed");
        boolean isValid = false;
        String abbvName;
        if (inFile.getBaseLine().getProduct_code().getStringValue().equals("IN")) {
            abbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        } else {
            abbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        }
        if (abbvName.equals(userAbbvName)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Same pattern as the customer reference check, but it passes the issuer reference to
     * CheckPoReferenceAction.
     */
    private boolean isValidInRefBuyerSellerDtls(final InvoiceFile inFile) {
        LOG.info("function-validateInRefBuyerSellerDetails");
        final String inRef = inFile.getBaseLine().getIssuer_ref_id().getValue();
        final String buyerAbbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        final String sellerAbbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        final String prodCode = inFile.getProduct_code().getStringValue();
        final String refID = inFile.getBaseLine().getRef_id().getStringValue();

        boolean isValid = true;

        isValid = CheckPoReferenceAction.isPoReferenceExists(inRef, prodCode, buyerAbbvName, sellerAbbvName, refID);
        LOG.info("function-validateInRefBuyerSellerDetails-END");
        return isValid;
    }

    private boolean isValidNetAmt(final InvoiceFile inFile) {
        LOG.info("function-validateTotalNetAmount");
        boolean isValid = true;
        final BigDecimal totalNetAmt = inFile.getBaseLine().getTotal_net_amt().getValue();
        // The comparison goes through doubleValue, so 0.00 and -5 fail and 0.01 passes.
        if (totalNetAmt != null && totalNetAmt.doubleValue() <= 0) {
            isValid = false;
        }
        return isValid;
    }

    private boolean validateDueDate(final InvoiceFile inFile) {
        LOG.info("function-validateDueDate");
        final Timestamp dueDate = inFile.getBaseLine().getDue_date().getValue();
        final Timestamp applDate = inFile.getBaseLine().getAppl_date().getValue();
        final Timestamp invoiceDate = inFile.getBaseLine().iss_date.getValue();

        // Timestamp.before is strict, so a due date equal to the application date or the invoice
        // date still passes. Only a strictly earlier due date fails.
        if (dueDate.before(applDate) || dueDate.before(invoiceDate)) {
            LOG.error("function-validateDueDate, Due Date Validation failed");
            return false;
        } else {
            return true;
        }
    }

    private boolean validateDiscountExpiryDate(final InvoiceFile inFile) {
        LOG.info("function-validateDiscountExpiryDate");
        final Timestamp dueDate = inFile.getBaseLine().getDue_date().getValue();
        final Timestamp applDate = inFile.getBaseLine().getAppl_date().getValue();

        final Timestamp discExpDate = inFile.getBaseLine().getDiscount_exp_date().getValue();
        // The window is checked only when cash customisation is enabled and the baseline's
        // adjustment direction is "SUBS". Both ends are inclusive: the expiry date may equal
        // either the application date or the due date.
        if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE
                && inFile.getBaseLine().getAdjustment_direction().getValue().equals("SUBS")) {
            if (discExpDate.before(applDate) || discExpDate.after(dueDate)) {
                LOG.error("function-validateDiscountExpiryDate, Discount Expiry Date Validation failed");
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
    
    /**
     * validate program customer counterparty relationship
     *
     * @param inFile
     * @return
     */
    private boolean validateProgramCustomerCounterpartyRelationship(InvoiceFile inFile)
            throws GTPException {
        // A new ProgramCounterpartyFile is created on each call. Any GTPException it raises
        // reaches validate's catch block, where it is turned into a business exception.
        ProgramCounterpartyFile progCptyFile = new ProgramCounterpartyFile();
        return progCptyFile.validProgramAssc(inFile);
    }

    /**
     * This validates total Net amount entered in uploaded file
     *
     * @param inFile
     * @return
     */
    private boolean validateTotalNetAmount(final InvoiceFile inFile) {
        LOG.info("function-validateTotalNetAmount");
        final BigDecimal totalAmt = inFile.getBaseLine().getTotal_amt().getValue();
        final BigDecimal totalAdjustment = inFile.getBaseLine().getTotal_adjustments().getValue();
        final BigDecimal totalNetAmt = inFile.getBaseLine().getTotal_net_amt().getValue();
        // The direction is read from the invoice here, whereas validateDiscountExpiryDate reads it
        // from the baseline.
        final String adjstmntDir = inFile.getInvoice().getAdjustment_direction().getValue();

        // With cash customisation, a "SUBS" direction and a discount expiry date present, the
        // inner condition repeats the outer one, so only net equal to total decides the result.
        // BigDecimal.equals is scale-sensitive: 100.0 against 100.00 fails.
        if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE && StringUtils.equals(adjstmntDir, "SUBS")
                && !inFile.getBaseLine().getDiscount_exp_date().getStringValue().isEmpty()) {
            if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE && StringUtils.equals(adjstmntDir, "SUBS")
                    && !inFile.getBaseLine().getDiscount_exp_date().getStringValue().isEmpty()
                    && totalNetAmt != null && (totalNetAmt.equals(totalAmt))) {
                return true;
            } else {
                return false;
            }
        } else {

            // intValue truncates the fraction, so a net amount of 0.50 counts as zero and falls
            // through to failure.
            if (totalAmt != null && totalNetAmt != null && totalNetAmt.intValue() > 0) {

                // For example, total 100.00 with adjustment 10.00 needs net 90.00. The subtraction
                // must also stay positive, so an adjustment of 100.00 on a total of 100.00 fails.
                if ("SUBS".equals(adjstmntDir) && totalAdjustment != null
                        && totalNetAmt.equals(totalAmt.subtract(totalAdjustment))
                        && totalAmt.subtract(totalAdjustment).signum() > 0) {
                    return true;
                } else if ("ADDD".equals(adjstmntDir) && totalAdjustment != null
                        && totalNetAmt.equals(totalAmt.add(totalAdjustment))) {
                    return true;
                } else if (totalNetAmt.equals(totalAmt) && (totalAdjustment == null || totalAdjustment.doubleValue() == 0)) {
                    return true;
                }
            }
        }
        LOG.error("function-validateTotalNetAmount, Total Net Amount Validation failed");
        return false;
    }
}
