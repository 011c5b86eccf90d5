package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * Validates issued standby letter of credit requests.
 */
@Service
public class IssuedStandByLCValidation {

    private static final String TENOR_MATURITYDATE = "Tenor Maturity Date";
    /**
     * These are declared as Object but hold Strings, so equals still compares the text against the
     * request values.
     */
    private static final Object ACCEPTANCE = "02";
    private static final Object DEFERRED_PAYMENT = "04";
    private static final Object SIGHT_PAYMENT = "01";
    private static final Object MIXED_PAYMENT = "05";
    private static final Object OTHER_REQ_CONF_PARTY_FLAG = "Other";
    private static final String USER_LANGUAGE = "en";
    private static final Object OTHER_CREDIT_AVL_WITH = "Other";
    private static final Object OTHER_TENOR_DAYS_TYPE = "99";

    private static final String SPLIT_CHARGES_DISABLED = "SPLIT_CHARGES_DISABLED";

    private static final String START = "Start";
    private static final String SPLIT_CHARGES = "split charges";

    private static final String TENOR_TYPE_01 = "01";
    private static final int INDIVIDUAL_MAX_ROWS = 800;
    private static final int CUMULATIVE_MAX_ROWS = 1000;
    private static final int MAX_COLUMNS = 65;
    private static final String SPLIT_CHARGES_NOT_ALLOWED = "SPLIT_CHARGES_NOT_ALLOWED";
    private static final String ADDRESS_LINE_1 = "address_line_1";
    private static final String ADDRESS_LINE_2 = "address_line_2";
    private static final String ADDRESS_DOM = "dom";
    private static final String ADDRESS_LINE_4 = "address_line_4";
    private static final String TRADE_NAME = "tradeName";
    private static final String LC_FREE_FORMAT = "02";
    private static final String PARENT_REF_ID = "parent ref id";
    private static final String FREE_FORMAT_TEXT = "free_format_text";
    private static final String ADVISING_BANK = "Advising Bank";
    private static final String ISSUING_BANK = "Issuing Bank";

    private static final String ANY_BANK = "Any Bank";
    private static final String CONFIRMING_BANK = "Confirming Bank";
    private static final String NEGOTIATING_BANK = "Negotiating Bank";
    private static final String REIMBURSING_BANK = "Reimbursing Bank";

    private static final String APPLICATNT = "Applicant";
    private static final String NARRATIVE_ADDITIONAL_AMOUNT = "narrative_additional_anount";
    private static final String NARRATIVE_SHIPMENT_PERIOD = "narrative_shipment_period";
    private static final String TENOR_TYPE_DETAILS = "tenor_type_details";
    private static final String DRAFT_TERM = "draft_term";
    private static final String SHIP_FROM = "ship_from";
    private static final String SHIP_TO = "ship_to";
    private static final String SHIP_DISCHARGE = "ship_discharge";
    private static final String SHIP_LOADING = "ship_loading";
    private static final String INCO_PLACE = "inco_place";
    private static final String NARRATIVE_PERIOD_PRESENTATION = "narrative_period_presentation";
    private static final String STAND_BY_APPLICABLE_RULES_TEXT = "standby_rule_other";
    private static final String BENEFICIARY_REFERENCE = "beneficiary_reference";
    private static final String BENEFICIARY_COUNTRY = "beneficiary_country";
    private static final String EXPIRY_PLACE = "expiry_place";
    private static final String CUST_REF_ID = "cust_ref_id";
    private static final String ADDITIONAL_CONDITIONS = "Additional_Conditions";
    private static final String CUMULATIVE_LENGTH_ALLOWED_EXCEEDED = "CUMULATIVE_LENGTH_ALLOWED_EXCEEDED";
    private static final String DOCUMENTS_REQUIRED = "Documents_required";
    private static final String GOODS_DESCRIPTION = "Goods_description";
    private static final String INDIVIDUAL_MAX_LENGTH_EXCEEDED = "INDIVIDUAL_MAX_LENGTH_EXCEEDED";
    private static final String INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED = "INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED";
    private static final String MAX_ROWS_FOR_ADDITIONAL_CONDITIONS = "MAX_ROWS_FOR_ADDITIONAL_CONDITIONS";
    private static final String NARRATIVE_MAX_LENGTH_EXCEEDED = "NARRATIVE_MAX_LENGTH_EXCEEDED";
    private static final String TOTAL_MAX_ROWS_ALLOWED_EXCEEDED = "TOTAL_MAX_ROWS_ALLOWED_EXCEEDED";
    private static final String Z_CHARACTER_VALIDATION_FAILED = "Z_CHARACTER_VALIDATION_FAILED";
    private static final String UNAUTHORIZED = "unauthorized";
    private static final String ATTACHMENTS = "attachments";
    private static final String NARRATIVE_ADDITIONAL_INSTRUCTIONS = "narrative_additional_instructions";
    private static final String SWIFT2021 = "2021";
    private static final String SWIFT2018 = "2018";
    private static final String CREDIT_AVAILABLE_ON_DEMAND = "06";
    private static final int MAX_COLUMNS_EVENT = 35;
    private static final int MAX_ROWS_EVENT = 4;
    private static final int MAX_ROWS_EVENT_NARR = 6;
    private static final int MAX_ROWS_NARR_DETAILS = 12;
    private static final int NEW_LINE_COUNT = 799;
    private static final String COUNTRY_CODE_ID = "C006";
    private static final String CODE_VAL = "code_val";
    private static final String LONG_DESC = "long_desc";
    private static final String ITEMS = "items";
    /**
     * This is an instance field of the service, not a per-call value. getStandByLcTemplateJson
     * fills it before the template checks run.
     */
    private JSONArray siTemplateJson = null;
    private static final String FEATUREID = "stand_by_lc_code";
    private static final String FEATURE_ID_EQUAL = "featureid=";
    private static final String STANDBY_ISSUED_ID = "STANDBY_ISSUED_ID";
    private static final String DELV_ORG_TEXT = "delv_org_text";
    private static final String NARRATIVE_DELIVERY_TO = "narrative_delivery_to";
    private static final String LC_GOVERN_TEXT = "lc_govern_text";
    private static final String EXP_EVENT = "exp_event";
    private static final String PRODUCT_TYPE_DETAILS = "product_type_details";
    private static final String MAX_COLUMNS_ALLOWED_EXCEEDED = "MAX_COLUMNS_ALLOWED_EXCEEDED";
    private static final String SPCL_PYMT_BENE = "Spcl_pymt_bene";
    private static final String DELV_ORG = "delv_org";
    private static final String NARRATIVE_TRANSFER_CONDITION = "narrative_transfer_conditions";
    private static final String EXP_DATE = "exp_date";
    private static final String RENEWAL_CALENDER_DATE = "renewal_calendar_date";
    private static final String NARRATIVE_ADDITIONAL_INSTRUCTION = "narrative_additional_instructions";
    private static final String NARRATIVE_DOCUMENT_REQUIRED = "narrative_documents_required";
    private static final String NARRATIVE_DESCRIPTION_GOODS = "narrative_description_goods";
    private static final String NARRATIVE_SPECIAL_BENEFICIARY = "narrative_special_beneficiary";

    private static final String ON_DEMAND = "06";
    private static final String CR_AVL_BY_CODE = "cr_avl_by_code";

    private static final String ENTITY_KEY = "ENTITY";
    private static final String ENTITY_FIELD = "entity";
    public static final String OPTION_EXISTING = "EXISTING";
    private static final String REF_ID = "ref_id";
    private static final String EXISTING_AMENDMENT_LISTDEF = "trade/listdef/customer/SI/openExistingSIAmendmentList.xml";

    private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
    private static final String DD_MM_YYYY = "dd/MM/yyyy";

    private static final String LC_AMT = "lc_amt";
    private static final String AMEND_NARRATIVE_ADDITIONAL_INSTRUCTIONS = "amend_narrative_additional_instructions";
    private static final String AMEND_NARRATIVE_DOCUMENT_REQUIRED = "amend_narrative_documents_required";
    private static final String AMEND_NARRATIVE_DESCRIPTION_GOODS = "amend_narrative_description_goods";
    private static final String AMEND_NARRATIVE_SPECIAL_BENEFICIARY = "amend_narrative_special_beneficiary";

    private static final String NARRATIVE_AMEND_CHARGE_OTHER = "Narrative_amend_charges_other";
    private static final String INVALID_LC_AMOUNT = "INVALID_LC_AMOUNT";
    private static final String AMOUNT_CANNOT_EQUAL_OR_LESS_THAN_ZERO = "AMOUNT_CANNOT_EQUAL_OR_LESS_THAN_ZERO";
    private static final String RELEASE_AMT = "release_amt";


    @Autowired
    BanksMaintenanceService banksMaintenanceService;

    @Autowired
    EntityValidationUtils entityValidationUtils;

    @Autowired
    GenericAPIValidation genericAPIValidation;

    @Autowired
    DocumentService documentService;

    public List<ValidationFailureForRestAPI> validateSI(Object objectModel, String tnxTypeCode,
                                                             GTPRunData data, JSONObject transaction) throws GTPException {

        // Callers must pass an SIModel; any other type fails the cast.
        SIModel siModel = (SIModel) objectModel;
        List<ValidationFailureForRestAPI> vf = new ArrayList<>();

        if (StringUtils.isNotBlank(siModel.getStand_by_lc_code())) {
            // The template data is loaded before validateTemplateId so the template checks have it
            // to work with.
            this.getStandByLcTemplateJson(data);
            validateTemplateId(siModel.getStand_by_lc_code(), siModel.getProduct_type_code(), data, vf, siModel.getEntity(), siModel);
        }

        // isNull is checked first so a missing or null sub type skips this block instead of
        // letting getString throw.
        if (!transaction.isNull(SUB_TNX_TYPE_CODE) && MIXED_PAYMENT.equals(transaction.getString(SUB_TNX_TYPE_CODE))) {
            MasterStandbyIssuedFile masterSIFile = new MasterStandbyIssuedFile();
            masterSIFile.retrieveFileFromExistingWithoutChildren(data.getParameters().getString("referenceid"));

            // The expiry date is replaced by the stored one only when the file has a value;
            // otherwise the request value stays.
            if (StringUtils.isNotBlank(masterSIFile.getLetterOfCredit().getExp_date().getStringValue())) {
                siModel.setExp_date(OpenAPIUtil.convertAPIDateFormatToGeneral(masterSIFile.getLetterOfCredit().getExp_date().getStringValue(), ""));
            }

            // For sub type 05 the transaction amount is the release amount. The later amendment
            // block then leaves it as it is.
            transaction.put("tnx_amt", siModel.getRelease_amt());

            BigDecimal siUtilizedAmt = Utils.getLCUtilizedAmt(data.getParameters().getString("referenceid"));
            BigDecimal lcAmount = new BigDecimal(masterSIFile.getLetterOfCredit().getLc_amt().getStringValue());
            // Available amount is the file amount less what is already utilized. For example,
            // lc_amt 1000 with 300 utilized leaves 700. A release of 750 then fails with 700
            // passed as the message argument.
            BigDecimal lcAvailableAmount = lcAmount.subtract(siUtilizedAmt);

            if (new BigDecimal(siModel.getRelease_amt()).compareTo(lcAvailableAmount) > 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "RELEASE_AMOUNT_EXCEEDS", RELEASE_AMT, siModel.getRelease_amt(), vf,
                        new Object[]{lcAvailableAmount});
            }

            BigDecimal originalLCAmount = new BigDecimal(masterSIFile.getLetterOfCredit().getLc_liab_amt().getStringValue());
            // compareTo is used rather than equals so that a liability of 0, 0.00 or any other
            // zero scale is refused. Throwing here drops every failure already collected in vf.
            if (originalLCAmount.compareTo(BigDecimal.ZERO) == 0) {
                throw new UnauthorizedException(UNAUTHORIZED, "referenceid", data.getParameters().getString("referenceid"));
            }

            if (StringUtils.isNotBlank(siModel.getRelease_amt()) && "Y".equals(siModel.getLc_release_flag())) {
                BigDecimal releaseAmt = new BigDecimal(siModel.getRelease_amt());
                // With the release flag Y the release must match the file amount exactly.
                // compareTo treats 100 and 100.00 as equal.
                if (releaseAmt.compareTo(new BigDecimal(siModel.getLc_amt())) != 0) {
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_RELEASE_AMOUNT", RELEASE_AMT, siModel.getRelease_amt(), vf,
                            null);
                }
            }
            // With the flag N or blank, a partial release must be above zero and no more than
            // lc_amt. Both failures can be reported together.
            if (StringUtils.isNotBlank(siModel.getRelease_amt()) && ("N".equals(siModel.getLc_release_flag()) || StringUtils.isBlank(siModel.getLc_release_flag()))) {
                BigDecimal releaseAmt = new BigDecimal(siModel.getRelease_amt());
                if (releaseAmt.compareTo(new BigDecimal(siModel.getLc_amt())) > 0) {
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "RELEASE_AMT_CAN_NOT_BE_GREATER_THAN_LC_AMT", RELEASE_AMT, siModel.getRelease_amt(), vf, null);
                }
                if (new BigDecimal(siModel.getRelease_amt()).compareTo(BigDecimal.ZERO) <= 0) {
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, AMOUNT_CANNOT_EQUAL_OR_LESS_THAN_ZERO, RELEASE_AMT, siModel.getRelease_amt(), vf, null);
                }
            }
        }

        // Type 03 is handled as an amendment of an existing file. The narrative and split charge
        // checks for initiation are skipped for it further down.
        if (NEGOTIATION.equals(tnxTypeCode)) {
            validateLcAmendmentAmount(siModel, vf, tnxTypeCode, transaction, data);
            MasterStandbyIssuedFile masterSIFile = new MasterStandbyIssuedFile();
            masterSIFile.retrieveFileFromExistingWithoutChildren(data.getParameters().getString("referenceid"));
            // Reject when the file with the ref id is missing or has one of the listed product statuses
            if (StringUtils.isBlank(masterSIFile.getLetterOfCredit().getRef_id().getStringValue())
                    || (String.join("", "10", "98", "78", "79")
                    .contains(masterSIFile.getLetterOfCredit().getProd_stat_code().getStringValue()))) {
                // Unknown or blocked references abort the whole validation instead of adding a
                // failure.
                throw new UnauthorizedException(UNAUTHORIZED, "referenceid",
                        data.getParameters().getString("referenceid"));
            }

            // Set entity in transaction if entity is there in existing file and not in Request
            if (StringUtils.isBlank(siModel.getEntity())
                    && StringUtils.isNotBlank(masterSIFile.getLetterOfCredit().getEntity().getStringValue())) {
                // The entity is written to both the model and the transaction so the entity checks
                // further down see the stored value.
                siModel.setEntity(masterSIFile.getLetterOfCredit().getEntity().getStringValue());
                transaction.put(ENTITY_FIELD, masterSIFile.getLetterOfCredit().getEntity().getStringValue());
            }
            // Issuing bank abbreviated name is taken from the existing file when the request has none
            StandbyIssuedFile standbyIssuedFile = new StandbyIssuedFile(masterSIFile);

            // The transaction always takes the stored issuing bank name, even when the request
            // supplies one. The model keeps the request value and only falls back to the stored
            // name when it is blank.
            transaction.put("ISSUING_BANK_ABBV_NAME", standbyIssuedFile.getIssuing_bank().getAbbv_name().getStringValue());

            if (StringUtils.isBlank(siModel.getIssuing_bank_abbv_name())) {
                siModel.setIssuing_bank_abbv_name(standbyIssuedFile.getIssuing_bank().getAbbv_name().getStringValue());
            }
            // Amendment uses LC currency
            transaction.put("tnx_cur_code", masterSIFile.getLetterOfCredit().getLc_cur_code().getStringValue());
            // Unless the sub tnx type is 05, the amendment amount is taken from the master file amount
            if (transaction.isNull(SUB_TNX_TYPE_CODE) || !MIXED_PAYMENT.equals(transaction.getString(SUB_TNX_TYPE_CODE))) {
                transaction.put("tnx_amt", masterSIFile.getLetterOfCredit().getLc_amt().getStringValue());
            }
            // Amendment uses LC Draft term
            transaction.put(DRAFT_TERM, masterSIFile.getLetterOfCredit().getDraft_term().getStringValue());
            // Validate amendment fields
            validateAmendmentFields(siModel, vf, data, transaction);

            // Amendment narratives are checked here. The initiation narrative checks run only when
            // the type is not 03.
            validateNarrativesForAmendment(siModel, vf, data);
        }
        // On submit, LC type 04 requires at least one attached document id
        if ("SUBMIT".equals(data.getParameters().get("operation"))
                && "04".equals(siModel.getLc_type())) {
            if ((siModel.getAttachments() == null || siModel.getAttachments().getDocId() == null
                    || siModel.getAttachments().getDocId().isEmpty())
                    || (siModel.getAttachments().getDocId().removeAll(Arrays.asList("", null))
                    && siModel.getAttachments().getDocId().isEmpty())) {
                // DOC ID is Required
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACHMENTS_AND_DOCID_IS_REQUIRED", "attachments", null, vf, null);
            }
        }

        // The remaining checks all run in turn and add failures to vf rather than stopping at the
        // first one.
        validateCustomerReference(siModel, data, vf);

        validateEntityAndIssuerReference(siModel, data, vf, tnxTypeCode);

        validateApplicantName(siModel, vf, data);

        validateToleranceFields(siModel, vf, data);

        validateBeneficiary(siModel, vf, data);

        validateIssuingBank(siModel, vf, data);

        validateConfirmationParty(siModel, vf, data);

        validateBackToBackSI(siModel, vf, data);

        validateAddressAndNameForBanks(siModel, vf, data);

        validateIncoTermAndPlace(siModel, vf, data, tnxTypeCode);

        validateConfirmationInstruction(siModel, vf, data);

        validateStandByFlag(siModel, vf, data);

        // This runs after the blank ids have been stripped from the attachments list.
        genericAPIValidation.checkDocIdExists(siModel, vf, data);

        genericAPIValidation.validateZchar(siModel.getFree_format_text(), FREE_FORMAT_TEXT,
                siModel.getAdv_send_mode(), vf, data);

        genericAPIValidation.validateZchar(siModel.getNarrative_transfer_conditions(), NARRATIVE_TRANSFER_CONDITION,
                siModel.getAdv_send_mode(), vf, data);

        validateDates(siModel, vf, data);

        validateShipmentDetails(siModel, vf, data);

        validateCreditAvailableByAndTenorCombination(siModel, data, vf);

        validateSubmitRelatedFields(siModel, vf, tnxTypeCode, data, transaction);

        validateFieldsAgainstXcharSet(siModel, vf, data);

        validateConfirmationCharges(siModel, vf, data);

        validateParentRefId(siModel, vf, data);

        // Split charges and initiation narratives apply only to new issuance, not to type 03.
        if (!NEGOTIATION.equals(tnxTypeCode)) {
            validateSplitCharges(siModel, vf, data);

            validateNarrativesForInitiation(siModel, vf, data);
        }

        OpenAPIUtil.validateStandByLCType(data, siModel.getProduct_code(),
                siModel.getProduct_type_code(), vf);

        OpenAPIUtil.validateStandByApplicableRules(data, siModel.getStandby_rule_code(), siModel.getStandby_rule_other(), vf);

        validateRenewal(siModel, vf, data);

        validateSwiftFields(siModel, vf, data, transaction);

        validateDeliveryMode(data, siModel.getDelv_org(), vf);

        OpenAPIUtil.validateDemandIndicator(data, siModel.getDemand_indicator(), vf);

        validateCreditAvailOnDemand(siModel, vf, data);

        validateFromTemplateSI(siModel, vf, data);
        validateFromBankTemplateSI(siModel, vf, data);
        validateProductTypeCode(siModel, vf, data, tnxTypeCode);

        // The length check is skipped when there is no free format text at all.
        if (StringUtils.isNotBlank(siModel.getFree_format_text())) {
            validateFreeFormateTextLength(siModel, vf, data);
        }

        if (StringUtils.isNotBlank(siModel.getProvisional_status())) {
            genericAPIValidation.validateProvisionalConfiguration(siModel.getProduct_code(), siModel.getIssuing_bank_abbv_name(), null, tnxTypeCode, vf, data);
        }

        // An amendment charge code is only accepted on type 03. A bad code outside 03 can raise
        // both this failure and the next one.
        if (!NEGOTIATION.equals(tnxTypeCode) && StringUtils.isNotBlank(siModel.getAmd_chrg_brn_by_code())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMEND_CHARGES_NOT_REQ", null, siModel.getAmd_chrg_brn_by_code(), vf, null);
        }

        // Only the charge codes 01, 02, 07 and 09 are accepted.
        if (StringUtils.isNotBlank(siModel.getAmd_chrg_brn_by_code()) && !"09".equals(siModel.getAmd_chrg_brn_by_code()) && !"07".equals(siModel.getAmd_chrg_brn_by_code())
                && !"02".equals(siModel.getAmd_chrg_brn_by_code()) && !"01".equals(siModel.getAmd_chrg_brn_by_code())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CHARGE_CODE", "amd_chrg_brn_by_code", siModel.getAmd_chrg_brn_by_code(), vf, null);
        }

        // Other charges narrative is only allowed with charge code 07. These two branches never
        // both run.
        if (StringUtils.isNotBlank(siModel.getNarrative_amend_charges_other()) && !"07".equals(siModel.getAmd_chrg_brn_by_code())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NARRATIVE_AMEND_CHARGES_NOT_REQ", NARRATIVE_AMEND_CHARGE_OTHER, siModel.getNarrative_amend_charges_other(), vf, null);
        }

        if (StringUtils.isNotBlank(siModel.getNarrative_amend_charges_other()) && "07".equals(siModel.getAmd_chrg_brn_by_code())) {
            validateNarrativeAmendChargesOther(siModel, vf, data);
        }

        return vf;

    }

    /**
     * Static fields are set up when the class is initialised, so using this constant in validateSI
     * above is fine.
     */
    private static final Object NEGOTIATION = "03";
    private static final String OTHER = "Other";


    private boolean isValidDeliveryMode(String demandIndicator) {
        boolean isValid = false;
        // Only these codes are accepted. A null value is not in the list and returns false.
        List<String> demandInd = Arrays.asList("01", "02", "03", "04", "05", "99");
        if (demandInd.contains(demandIndicator)) {
            isValid = true;
        }
        return isValid;
    }


    public void validateDeliveryMode(GTPRunData data, String deliveryMode, List<ValidationFailureForRestAPI> vf) {

        // A blank delivery mode is allowed; only a non-blank value outside the list fails.
        if (StringUtils.isNotBlank(deliveryMode) && !isValidDeliveryMode(deliveryMode)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CODE", DELV_ORG, deliveryMode, vf, null);
        }
    }

    @Autowired
    CorporateReferenceService refService;


    private void validateCustomerReference(SIModel siModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) {
        // The limit is parsed from the shared resource value on every call, so that value must be
        // a plain integer. A blank reference is never checked.
        if (StringUtils.isNotBlank(siModel.getCust_ref_id()) && siModel.getCust_ref_id().length() > Integer
                .parseInt(DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUSTOMER_REFERENCE_LENGTH_EXCEEDED", "Cust_ref_id", siModel.getCust_ref_id(), vf,
                    new Object[]{DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH});
        }
    }
}
