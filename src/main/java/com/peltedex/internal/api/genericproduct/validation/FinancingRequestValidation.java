/*
 * Checks a trade-finance financing request held in a TFModel and gathers every problem found,
 * rather than stopping at the first one. validateTF runs a fixed series of checks, and each one
 * appends to the same failure list through OpenAPIUtil.addFailureDetailsForRestAPI. Several checks
 * read request parameters from GTPRunData: "modulename" picks the allowed sub product codes and
 * whether a parent transaction id is needed, and "operation" equal to "SUBMIT" turns on the bill
 * amount and issuer reference rules. Some checks call injected services for currency conversion,
 * linked customer references, entity validation and document ids. An exception thrown inside any
 * check ends the run before the checks that follow it.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.TFModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.fxrates.ConvertedRateService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class performs validation of properties provided in TFModel model class
 * and business validations are performed in mentioned below methods.
 *
 */
@Service
public class FinancingRequestValidation {

    /**
     * Key of the request parameter holding the source module, read by
     * validateSubProdCodeWithModules and validateParentTnxId.
     */
    private static final String MODULE_NAME = "modulename";
    /**
     * Field label reported with failures about the sub product code.
     */
    private static final String SUB_PROD_CODE = "sub prod code";

    /**
     * Field label reported with failures about the parent reference.
     */
    private static final String PARENT_REF_ID = "parent reference id";
    /**
     * The five module values below are compared against the "modulename" parameter, and each has
     * its own list of allowed sub product codes.
     */
    private static final String FROM_GENERAL_SCRATCH = "FROM_GENERAL_SCRATCH";
    private static final String FROM_IMPORT_LC = "FROM_IMPORT_LC";
    private static final String FROM_IMPORT_COLLECTION = "FROM_IMPORT_COLLECTION";
    private static final String FROM_EXPORT_LC = "FROM_EXPORT_LC";
    private static final String FROM_EXPORT_COLLECTION = "FROM_EXPORT_COLLECTION";

    @Autowired
    EntityValidationUtils entityValidationUtils;

    /**
     * Used only for the document id check in validateTF.
     */
    @Autowired
    GenericAPIValidation genericAPIValidation;

    @Autowired
    DocumentService documentService;
    
    /**
     * Used only by validateFinancialAmtWithBillAmt to convert the financing amount into the bill
     * currency.
     */
    @Autowired
    ConvertedRateService convertedRateService;
    
    /**
     * Used only by validateIssuerReference to list the customer references linked to the current
     * user.
     */
    @Autowired
    CorporateReferenceService refService;    

    /**
     * Validates the generic model object fields and returns a list of validation
     * failures.
     *
     * @param objectModel
     * @param data
     * @return List<ValidationFailureForRestAPI>
     * @throws GTPException
     */
    public List<ValidationFailureForRestAPI> validateTF(Object objectModel, final GTPRunData data) throws GTPException {

        // A model that is not a TFModel fails this cast with ClassCastException before any check
        // runs.
        TFModel tfModel = (TFModel) objectModel;
        // Shared accumulator passed to every check below; an empty list on return means the
        // request passed.
        final List<ValidationFailureForRestAPI> vf = new ArrayList<>();

        // Each check runs whether or not earlier ones recorded failures, so the list order follows
        // this call order.
        validateRequestedIssueDate(tfModel, vf, data);
        validateTenorDaysWithMaturityDate(tfModel, vf, data);
        validateFinancingType(tfModel, vf, data);
        validateSubProdCodeAndText(tfModel, vf, data);
        // The zero check on the financing amount runs before the requested amount checks, so its
        // failure comes first in the list.
        checkIfFinAmtIsZero(tfModel, vf, data);
        validateRequestedAmount(tfModel, vf, data);
        validateParentReference(tfModel, vf, data);
        validateParentTnxId(tfModel, vf, data);
        // The document id check is delegated and writes into the same list.
        genericAPIValidation.checkDocIdExists(tfModel, vf, data);
        validateApplicantName(tfModel, vf, data);
        validateEntityAndIssuerReference(tfModel, data, vf);
        // The applicant address lines and domicile are checked with the "applicant_" prefix, so
        // failures name the applicant fields.
        OpenAPIUtil.validateNonSwiftAddressField(data, tfModel.getApplicant_address_line_1(), tfModel.getApplicant_address_line_2(), tfModel.getApplicant_dom(), null, "applicant_", vf);

        validateDescOfGoods(tfModel, vf, data);
        validateOtherDetails(tfModel, vf, data);
        validateFreeFormatText(tfModel, vf, data);
        ifBillAmtNecessary(tfModel, vf, data);

        // Runs last, after the issuer reference lookups done for the entity.
        validateIssuingBankRefAndApplicantRef(tfModel, vf, data);

        return vf;
    }

    // Currently performs no validation
    private void validateRequestedIssueDate(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    }

    /**
     * To validate Tenor days with Maturity Date
     *
     * @param tfModel
     * @param vf
     * @param data
     * @throws GTPException
     */
    private void validateTenorDaysWithMaturityDate(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {

        // Each date stays null when its text is blank, which skips the whole tenor check below.
        Date inputMaturityDate = null;
        Date actualMaturityDate = null;
        Date reqIssueDate = null;
        if (StringUtils.isNotBlank(tfModel.getMaturity_date())) {
            inputMaturityDate = OpenAPIUtil.convertStringToDate(tfModel.getMaturity_date());
        }
        if (StringUtils.isNotBlank(tfModel.getIss_date())) {
            reqIssueDate = OpenAPIUtil.convertStringToDate(tfModel.getIss_date());
        }
        // Tenor, issue date and maturity date must all be present before any comparison is made.
        if (reqIssueDate != null && StringUtils.isNotBlank(tfModel.getTenor()) && inputMaturityDate != null) {
            // The issue date plus the tenor is formatted as dd/MM/yyyy and then parsed with the
            // same converter used for the input dates, so both sides go through the same
            // conversion before equals.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(reqIssueDate);
            // A non-numeric tenor makes Integer.parseInt throw NumberFormatException. For example,
            // an issue date of 01/03 with tenor 30 gives 31/03.
            c.add(Calendar.DATE, Integer.parseInt(tfModel.getTenor()));

            actualMaturityDate = OpenAPIUtil.convertStringToDate(sdf.format(c.getTime()));
            // A mismatch is reported against the maturity date field.
            if (!actualMaturityDate.equals(inputMaturityDate)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DAYS_MATURITY_DAYS_MISMATCH", "maturity date", tfModel.getMaturity_date(), vf, null);
            }
            // Whole days between the two dates, rounded to the nearest day; 86,400,000 ms is one day.
            // For example, a tenor of 30 needs a maturity date exactly 30 days after the issue
            // date.
            int daysDifference = (int) Math.round((inputMaturityDate.getTime() - reqIssueDate.getTime()) / (1000.0 * 60 * 60 * 24));
            // The second test is reported against the tenor field, so one inconsistent request can
            // produce two failures with the same code.
            if (daysDifference != Integer.parseInt(tfModel.getTenor())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DAYS_MATURITY_DAYS_MISMATCH", "tenor", tfModel.getTenor(), vf, null);
            }
        }
    }

    /**
     * To validate Financing type
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateFinancingType(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) {

        // Allowed sub product codes for each source module. ITRPT, IBCLC and IOTHF appear in both
        // import lists, and EOTHF appears in both export lists.
        List<String> general = Arrays.asList("OTHER");
        List<String> fromILC = Arrays.asList("ITRPT", "ILNLC", "IBCLC", "IOTHF");
        List<String> fromIC = Arrays.asList("ITRPT", "ILNIC", "IBCLC", "IOTHF");
        List<String> fromELC = Arrays.asList("ECRBP", "EPCKC", "EDILC", "EOTHF");
        List<String> fromEC = Arrays.asList("EBEXP", "EDIEC", "EOTHF");
        String subProdCode = tfModel.getSub_product_code();
        if (StringUtils.isNotBlank(subProdCode)) {
            // Each call compares its module against the "modulename" parameter, and the five
            // module strings differ. So at most one list applies, and a module value outside these
            // five skips the check.
            validateSubProdCodeWithModules(FROM_GENERAL_SCRATCH, general, subProdCode, vf, data);
            validateSubProdCodeWithModules(FROM_IMPORT_LC, fromILC, subProdCode, vf, data);
            validateSubProdCodeWithModules(FROM_IMPORT_COLLECTION, fromIC, subProdCode, vf, data);
            validateSubProdCodeWithModules(FROM_EXPORT_LC, fromELC, subProdCode, vf, data);
            validateSubProdCodeWithModules(FROM_EXPORT_COLLECTION, fromEC, subProdCode, vf, data);
        }

    }

    /**
     * To validate Sub Prod Code and its text
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateSubProdCodeAndText(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) {

        // These codes need a free-text description, and any other code must not carry one.
        List<String> subProdCodesRequiringText = Arrays.asList("IOTHF", "EOTHF");

        // For example, ITRPT sent with text fails here. A blank sub product code sent with text
        // also fails here, because it is not in the list.
        if (StringUtils.isNotBlank(tfModel.getSub_product_code_text()) && !subProdCodesRequiringText.contains(tfModel.getSub_product_code())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SUB_PROD_CODE_TEXT_NOT_REQUIRED", "sub prod code text", tfModel.getSub_product_code_text(), vf, null);
        }
        // For example, IOTHF sent without text fails here.
        if (subProdCodesRequiringText.contains(tfModel.getSub_product_code()) && StringUtils.isBlank(tfModel.getSub_product_code_text())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SUB_PROD_CODE_TEXT_REQUIRED", "sub prod code", tfModel.getSub_product_code(), vf, null);
        }
    }

    /**
     * To validate Requested Amount
     *
     * @param tfModel
     * @param vf
     * @param data
     * @throws GTPException
     */
    private void validateRequestedAmount(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) throws GTPException {

        // compareTo ignores scale, so "0" and "0.00" both count as zero. Text that is not a number
        // makes the BigDecimal constructor throw NumberFormatException.
        if (StringUtils.isNotBlank(tfModel.getReq_amt())) {
            BigDecimal zero = new BigDecimal("0");
            BigDecimal reqAmt = new BigDecimal(tfModel.getReq_amt());
            if (reqAmt.compareTo(zero) == 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQ_AMT_CANNOT_BE_ZERO", "requested amount", tfModel.getReq_amt(), vf, null);
            }

        }
        // The currencies are compared only when both are given, and the comparison is
        // case-sensitive.
        if (StringUtils.isNotBlank(tfModel.getFin_cur_code()) && StringUtils.isNotBlank(tfModel.getReq_cur_code())) {
            if (!tfModel.getReq_cur_code().equals(tfModel.getFin_cur_code())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "FIN_CUR_REQ_CUR_TO_BE_SAME", "requested currency code", tfModel.getReq_cur_code(), vf, null);
            }
        }

        // These two run even if the checks above recorded failures.
        validateFinancialAmtWithBillAmt(tfModel, vf, data);
        validateReqAmtWithReqPercentage(tfModel, vf, data);
    }

    /**
     * Validate Financial Amount with Bill Amount
     *
     * @param tfModel
     * @param vf
     * @param data
     * @throws GTPException
     */
    private void validateFinancialAmtWithBillAmt(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) throws GTPException {

        // finAmount stays empty unless the financing currency, the bill currency and the financing
        // amount are all present, and an empty value skips the comparison below.
        String finAmount = "";

        if (StringUtils.isNotBlank(tfModel.getFin_cur_code()) && StringUtils.isNotBlank(tfModel.getBill_amt_cur_code()) && StringUtils.isNotBlank(tfModel.getFin_amt())) {
            if (!tfModel.getFin_cur_code().equals(tfModel.getBill_amt_cur_code())) {
                // With different currencies, the financing amount is converted into the bill
                // currency and read from the "convertedAmount" key. With the same currency, it is
                // compared as given.
                JSONObject convertedAmtDetails = convertedRateService.getConvertedRate(data, tfModel.getFin_cur_code(),
                        tfModel.getBill_amt_cur_code(), tfModel.getFin_amt());
                finAmount = convertedAmtDetails.getString("convertedAmount");
            } else {
                finAmount = tfModel.getFin_amt();
            }
        }
        if (StringUtils.isNotBlank(tfModel.getBill_amt()) && StringUtils.isNotBlank(finAmount)) {
            // Only a strictly greater amount fails, so an equal amount passes. The failure reports
            // the original financing amount, not the converted one.
            if (new BigDecimal(finAmount).compareTo(new BigDecimal(tfModel.getBill_amt())) > 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "FIN_AMT_GREATER_THAN_BILL_AMT", "financing amount", tfModel.getFin_amt(), vf, null);
            }
        }

    }

    /**
     * Validate Requested Amount with Requested Percentage
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateReqAmtWithReqPercentage(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) {

        // req_pct is used as a plain multiplier, so with fin_amt 1000 a value of 50 expects 50000.
        // All three fields must be present for the check to run.
        if (StringUtils.isNotBlank(tfModel.getFin_amt()) && StringUtils.isNotBlank(tfModel.getReq_amt()) && StringUtils.isNotBlank(tfModel.getReq_pct())) {

            // The expected amount is fin_amt times req_pct, computed in decimal. For example, 1000
            // and 0.5 give 500.0. compareTo ignores scale, so a req_amt of "500" or "500.00"
            // matches.
            BigDecimal calculatedReqAmt = new BigDecimal(tfModel.getFin_amt()).multiply(new BigDecimal(tfModel.getReq_pct()));
            BigDecimal inputtedReqAmt = new BigDecimal(tfModel.getReq_amt());

            // For example, fin_amt 1000, req_pct 0.5 and req_amt 499 give 500.0 against 499, which
            // records INVALID_REQ_AMT.
            if (calculatedReqAmt.compareTo(inputtedReqAmt) != 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REQ_AMT", "requested amount", tfModel.getReq_amt(), vf, null);
            }
        }
    }

    /**
     * To check parent reference id
     *
     * @param tfModel
     * @param vf
     * @param data
     * @throws GTPException
     */
    private void validateParentReference(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
        // The required and not-required rules run first, so one request can collect one of those
        // failures plus a prefix or existence failure.
        ifParentRefIdRequired(tfModel, vf, data);

        // Product code prefixes accepted for a parent reference.
        List<String> allowedProdCodes = Arrays.asList("LC", "IC", "EL", "EC");
        if (StringUtils.isNotBlank(tfModel.getParent_ref_id())) {
            // The first two characters of the parent reference are its product code. A reference
            // shorter than two characters is taken whole and fails the prefix check.
            String prodCode = StringUtils.substring(tfModel.getParent_ref_id(), 0, 2);

            // An unknown prefix records this failure and skips the existence lookup.
            if (!allowedProdCodes.contains(prodCode)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_EL_IC_EC_REFID_REQUIRED", PARENT_REF_ID, tfModel.getParent_ref_id(), vf, null);
            }

            // The existence lookup with "master" runs only for an accepted prefix, so at most one
            // of these two failures is recorded.
            if (allowedProdCodes.contains(prodCode) && !Utils.checkReferenceIdExists(tfModel.getParent_ref_id(), "master")) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARENT_REF_ID", "parent reference id", tfModel.getParent_ref_id(), vf, null);
            }
        }

    }

    /**
     * To check if parent ref id is required
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void ifParentRefIdRequired(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        // Rules: OTHER must not have a parent reference, while each of the eleven import and
        // export codes must have one.
        String subProdCode = tfModel.getSub_product_code();
        List<String> subProdCodesForImportExportTF = availableSubProdCodes();

        if ("OTHER".equals(subProdCode) && StringUtils.isNotBlank(tfModel.getParent_ref_id())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_REF_ID_NOT_REQUIRED_WHEN_OTHER", PARENT_REF_ID, tfModel.getParent_ref_id(), vf, null);
        }

        // A blank or unknown sub product code triggers neither rule.
        if (!"OTHER".equals(subProdCode) && subProdCodesForImportExportTF.contains(subProdCode) && StringUtils.isBlank(tfModel.getParent_ref_id())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_REF_ID_REQUIRED_WHEN_NOT_OTHER", SUB_PROD_CODE, tfModel.getSub_product_code(), vf, null);
        }
    }

    /**
     * The union of the four import and export lists, eleven codes and never OTHER. A new list is
     * built on each call and is used by ifParentRefIdRequired and ifBillAmtNecessary.
     */
    private List<String> availableSubProdCodes() {
        List<String> subProdCodes = new ArrayList<>();
        subProdCodes.add("ITRPT");
        subProdCodes.add("ILNLC");
        subProdCodes.add("IBCLC");
        subProdCodes.add("IOTHF");
        subProdCodes.add("ILNIC");
        subProdCodes.add("ECRBP");
        subProdCodes.add("EPCKC");
        subProdCodes.add("EDILC");
        subProdCodes.add("EOTHF");
        subProdCodes.add("EBEXP");
        subProdCodes.add("EDIEC");
        return subProdCodes;
    }

    /**
     * To check applicant name
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    public void validateApplicantName(TFModel tfModel, List<ValidationFailureForRestAPI> vf, final GTPRunData data) {

        // The abbreviated name is compared against the company of the user running the request.
        final GTPUser user = (GTPUser) data.getUser();
        if (StringUtils.isNotBlank(tfModel.getApplicant_abbv_name())) {
            // The comparison ignores case. A blank applicant abbreviated name is not checked.
            if (!user.getCompany_abbv_name().equalsIgnoreCase(tfModel.getApplicant_abbv_name())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_APPLICANT_ABBV_NAME", "applicant_abbv_name", tfModel.getApplicant_abbv_name(), vf, null);
            }
        }
    }

    /**
     * To check issuer reference
     *
     * @param data
     * @param tfModel
     * @param vf
     *
     * @throws GTPException
     */
    public void validateIssuerReference(final GTPRunData data, TFModel tfModel,
            final List<ValidationFailureForRestAPI> vf) throws GTPException {

		// The bank short name is put into the run parameters before the reference fetch, which
		// receives the same run data.
		if (StringUtils.isNotBlank(tfModel.getIssuing_bank_abbv_name())) {
			data.getParameters().add("BankShortName",tfModel.getIssuing_bank_abbv_name());
		}
		// The reference may be null. A null reference never equals an item's reference, so the
		// loop cannot find it.
		String strReference = tfModel.getIssuing_bank_customer_reference() != null ? tfModel.getIssuing_bank_customer_reference() : null;
		// A blank entity becomes "", so it matches only references whose entity short name is
		// empty.
		String strEntity = StringUtils.isNotBlank(tfModel.getEntity()) ? tfModel.getEntity() : "";
		References references = refService.fetchLinkedCustomerReferences(data);
		boolean refFound = false;
		boolean bankFound = false;
		String bankAbbvName = tfModel.getIssuing_bank_abbv_name();

		// Without a reference and outside SUBMIT, both flags are set and neither the reference nor
		// the bank name is checked.
		if (StringUtils.isNotBlank(strReference) || "SUBMIT".equals(data.getParameters().get("operation"))) {
			// The scan covers every item with no early exit, and the two flags are set
			// independently. The reference and the bank may match on different items, as long as
			// each item has the same entity.
			for (CorporateReference refer : references.getItems()) {
				if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
		        refFound = true;
		        } 
				// The bank match is case-sensitive and needs the same entity. On SUBMIT with no
				// reference given, the reference failure is recorded with a null value.
				if (refer.getBankShortName().equals(bankAbbvName) && refer.getEntityShortName().equals(strEntity)) {
		        bankFound = true;
		        }
			}
		} else {
			refFound = true;
			bankFound = true;
		}

		if (!refFound)
		{
	        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUER_REFERENCE", "issuing bank customer reference", strReference, vf, null);
		}
		if (!bankFound)
		{
	        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME", "issuing bank abbv name", tfModel.getIssuing_bank_abbv_name(), vf, null);
		}
    }

    /**
     * To validate entity and entity/issuer references
     *
     * @param tfModel
     * @param data
     * @param vf
     * @throws GTPException
     */
    public void validateEntityAndIssuerReference(TFModel tfModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) throws GTPException {

        // The issuer reference check is nested here, so a request with no entity skips both the
        // entity and issuer reference checks.
        if (StringUtils.isNotBlank(tfModel.getEntity())) {
            List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data, tfModel.getEntity());

            if (!vfList.isEmpty()) {
                for (ValidationFailure vfid : vfList) {
                    // The description of each entity failure becomes the error code, all reported
                    // against the entity field.
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(), "entity", tfModel.getEntity(), vf, null);
                }
            }
            validateIssuerReference(data, tfModel, vf);
        }
    }

    /**
     * To validate sub prod code with modules
     *
     * @param module
     * @param avlSubProdCode
     * @param subProdCode
     * @param vf
     * @param data
     */
    private void validateSubProdCodeWithModules(String module, List<String> avlSubProdCode, String subProdCode, List<ValidationFailureForRestAPI> vf, final GTPRunData data) {

        // Only the list of the module named by the parameter applies. A code missing from it gets
        // the failure code for that module.
        if (module.equals(data.getParameters().get(MODULE_NAME))) {
            if (!avlSubProdCode.contains(subProdCode)) {
                String subProdCodeError = getSubProdCodeError(module);
                OpenAPIUtil.addFailureDetailsForRestAPI(data, subProdCodeError, SUB_PROD_CODE, subProdCode, vf, null);
            }
        }
    }

    /**
     * To get subprod code error
     *
     * @param module
     * @return String
     */
    private String getSubProdCodeError(String module) {

        // Maps each module to its own failure code. The default is reached only for a module
        // outside the five constants, which the shown callers never pass.
        switch (module) {
            case FROM_GENERAL_SCRATCH:
                return "EXPECTED_SUB_PROD_CODE_OTHER";
            case FROM_IMPORT_LC:
                return "INVALID_SUB_PROD_CODE_ILC";
            case FROM_IMPORT_COLLECTION:
                return "INVALID_SUB_PROD_CODE_IC";
            case FROM_EXPORT_LC:
                return "INVALID_SUB_PROD_CODE_ELC";
            case FROM_EXPORT_COLLECTION:
                return "INVALID_SUB_PROD_CODE_EC";
            default:
                return "INVALID_SUB_PROD_CODE";
        }
    }

    /**
     * To validate Description of Goods
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateDescOfGoods(TFModel tfModel, List<ValidationFailureForRestAPI> vf,
            final GTPRunData data) {
        // Rows are split on "\n", and String.split drops trailing empty rows. For example,
        // "a\nb\nc\nd" gives 4 rows, which exceeds the limit of 3. The column check with a width
        // of 35 runs even after a row failure.
        if (StringUtils.isNotBlank(tfModel.getDescription_of_goods())) {
            final String descOfGoods = tfModel.getDescription_of_goods();
            String[] inputArray = descOfGoods.split("\n");
            if (inputArray.length > 3) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_ALLOWED_EXCEEDED", "description of goods",
                        descOfGoods, vf, null);
            }
            OpenAPIUtil.validateMaxColumnsAllowed(descOfGoods, inputArray, vf, data, 35);
        }
    }

    /**
     * To validate Additional Details
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateOtherDetails(TFModel tfModel, List<ValidationFailureForRestAPI> vf,
            final GTPRunData data) {
        // The same row and column checks apply to goods_desc, with limits of 300 rows and 65
        // columns, reported under the additional details code.
        if (StringUtils.isNotBlank(tfModel.getGoods_desc())) {
            final String goodsDescription = tfModel.getGoods_desc();

            String[] inputArray = goodsDescription.split("\n");
            if (inputArray.length > 300) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_ADDITIONAL_DETAILS_EXCEEDED",
                        "goods description", goodsDescription, vf, null);
            }
            OpenAPIUtil.validateMaxColumnsAllowed(goodsDescription, inputArray, vf, data, 65);
        }
    }

    /**
     * To validate Free Format Text
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateFreeFormatText(TFModel tfModel, List<ValidationFailureForRestAPI> vf,
            final GTPRunData data) {
        // Free format text is limited to 27 rows and 65 columns, and both limits are checked
        // independently.
        if (StringUtils.isNotBlank(tfModel.getFree_format_text())) {
            final String freeFormatText = tfModel.getFree_format_text();

            String[] inputArray = freeFormatText.split("\n");
            if (inputArray.length > 27) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FREE_FORMAT_EXCEEDED", "free format text",
                        freeFormatText, vf, null);
            }
            OpenAPIUtil.validateMaxColumnsAllowed(freeFormatText, inputArray, vf, data, 65);
        }
    }

    /**
     * TO check whether bill amount is necessary
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void ifBillAmtNecessary(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        // args carries the sub product code into the failure message for BILL_AMT_CCY_REQUIRED.
        List<String> subPodCodes = availableSubProdCodes();
        Object[] args = new Object[1];

        // These rules apply only when operation is SUBMIT. For OTHER, giving either the bill
        // amount or its currency fails.
        if ("SUBMIT".equals(data.getParameters().get("operation")) && "OTHER".equals(tfModel.getSub_product_code())
                && (StringUtils.isNotBlank(tfModel.getBill_amt()) || StringUtils.isNotBlank(tfModel.getBill_amt_cur_code()))) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "BILL_AMT_CCY_NOT_REQUIRED", "bill amount", tfModel.getBill_amt(), vf, null);
        }

        // For any of the eleven import and export codes, both the bill amount and its currency are
        // needed, and a missing one fails with a null value. Other codes are not checked.
        if ("SUBMIT".equals(data.getParameters().get("operation")) && subPodCodes.contains(tfModel.getSub_product_code())
                && (StringUtils.isBlank(tfModel.getBill_amt()) || StringUtils.isBlank(tfModel.getBill_amt_cur_code()))) {
            args[0] = tfModel.getSub_product_code();
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "BILL_AMT_CCY_REQUIRED", "bill amount", null, vf, args);
        }
    }

    /**
     * Validate Applicant and Issuing Bank Reference
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateIssuingBankRefAndApplicantRef(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

        // When both references are given, they must be equal, compared case-sensitively. If either
        // is blank, nothing is checked.
        if (StringUtils.isNotBlank(tfModel.getApplicant_reference()) && StringUtils.isNotBlank(tfModel.getIssuing_bank_customer_reference())) {
            if (!tfModel.getApplicant_reference().equals(tfModel.getIssuing_bank_customer_reference())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "ISSUING_BANK_REF_SAME_APPL_REF", "issuing bank customer reference", tfModel.getIssuing_bank_customer_reference(), vf, null);
            }
        }
    }

    /**
     * To check if financial amount is zero
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void checkIfFinAmtIsZero(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        // compareTo ignores scale, so "0.00" fails just like "0".
        if (StringUtils.isNotBlank(tfModel.getFin_amt())) {
            BigDecimal zero = new BigDecimal("0");
            BigDecimal finAmt = new BigDecimal(tfModel.getFin_amt());
            if (finAmt.compareTo(zero) == 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "FIN_AMT_CANNOT_BE_ZERO", "financing amount", tfModel.getFin_amt(), vf, null);
            }
        }
    }
     /**
     * To validate Parent Transaction ID
     *
     * @param tfModel
     * @param vf
     * @param data
     */
    private void validateParentTnxId(TFModel tfModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        // Only the import LC and export LC modules need a parent transaction id. Collections and
        // the general module do not.
        if ((FROM_IMPORT_LC.equals(data.getParameters().get(MODULE_NAME)) || FROM_EXPORT_LC.equals(data.getParameters().get(MODULE_NAME))) && StringUtils.isBlank(tfModel.getParent_tnx_id())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_TNX_ID_REQUIRED", "parent_tnx_id", null, vf, null);
        }
        // The first two characters of parent_ref_id go to validateTnxId as the product code; a
        // missing or shorter reference finds no transaction and records the failure.
        if (StringUtils.isNotBlank(tfModel.getParent_tnx_id()) && !OpenAPIUtil.validateTnxId(tfModel.getParent_tnx_id(), StringUtils.substring(tfModel.getParent_ref_id(), 0, 2))) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARENT_TNX_ID", "parent_tnx_id", tfModel.getParent_tnx_id(), vf, null);
        }
    }

}
