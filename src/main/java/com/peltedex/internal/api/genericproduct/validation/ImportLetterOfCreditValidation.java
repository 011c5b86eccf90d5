/*
 * Validates letter-of-credit requests arriving through the REST API: new LCs and amendments
 * through validateLC, and messages to the bank on an existing LC through validateLCMessageToBank.
 * Every helper receives the same failure list `vf` and appends to it through
 * OpenAPIUtil.addFailureDetailsForRestAPI, so failures from unrelated checks collect in one list
 * that the entry method returns. Some checks cannot be recovered from, and these throw
 * ValidationFieldExceptionForRestAPI at once, ending the run with the failures gathered so far.
 * Which rules apply depends on three inputs: the "operation" request parameter (SUBMIT is stricter
 * than a save), the transaction type code "03" (which selects the amendment path) and global
 * DefaultResourceProvider switches. Narrative sizes are measured as rows of 65 columns, against
 * fixed totals or against per-field row limits read from configuration.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.ILCMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.Items;
import com.peltedex.internal.api.genericproduct.model.LCModel;
import com.peltedex.internal.api.genericproduct.model.NarrativeModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring-managed bean. Its only fields are constants and injected services, so all per-request
 * state travels in the arguments: the model, the failure list and the GTPRunData.
 */
@Service
public class ImportLetterOfCreditValidation {

    
    /**
     * Credit-available-by codes, compared with equals against lcModel.getCr_avl_by_code(). They
     * are declared as Object but hold String values, so equals matches a String code of the same
     * text.
     */
    private static final Object NEGOTIATION = "03";
    /**
     * Field label shared by the failures that reject a combination of tenor details and maturity
     * date.
     */
    private  static final String TENOR_MATURITYDATE = "Tenor Maturity Date";
    private static final Object ACCEPTANCE = "02";
    private static final Object DEFERRED_PAYMENT = "04";
    private static final Object SIGHT_PAYMENT = "01";
    private static final Object MIXED_PAYMENT = "05";
    /**
     * Value of req_conf_party_flag that makes validateWhenConfirmationPartyIsOther demand explicit
     * confirmation party details on SUBMIT.
     */
    private static final Object OTHER_REQ_CONF_PARTY_FLAG = "Other";
    /**
     * Language passed to Localization in validateBankDetails, so the titles of those bank-mismatch
     * failures are looked up in this language whoever the user is.
     */
    private static final String USER_LANGUAGE = "en";
    /**
     * Credit-available-with party type for which validatePaymentDetails requires a bank name and
     * address, and for which it runs the format checks.
     */
    private static final Object OTHER_CREDIT_AVL_WITH = "Other";
    /**
     * Tenor days type that makes tenor_type_details mandatory in validateDraftAtOther; with any
     * other days type that text must be absent on SUBMIT.
     */
    private static final Object OTHER_TENOR_DAYS_TYPE = "99";
    /**
     * Message key used when code "08" is sent for a charge bearer while LC charge splitting or
     * confirmation-charge splitting is switched off.
     */
    private static final String SPLIT_CHARGES_DISABLED = "SPLIT_CHARGES_DISABLED";

    /**
     * Field names reported with the settlement, debit and event-reference failures of the
     * message-to-bank checks.
     */
    private static final String SETTLEMENTAMT = "tnx_amt";
    private static final String DEBITAMT = "debit_amt";
    private static final String PARENT_TNX_ID = "parent_tnx_id";
    private static final String DEBIT_AMT = "Debit_amt";
    private static final String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
    private static final String INCORRECT_MSG_TYPE = "INCORRECT_MSG_TYPE";
    private static final String DEBIT_AMT_NOTREQ = "DEBIT_AMT_NOTREQ";
    /**
     * Sub-transaction type codes of a message to bank. The checkMessageType* methods near the end
     * of the class group them into allowed sets.
     */
    private static final String CORRESPONDENCE = "24";
    private static final String REQUEST_FOR_SETTLEMENT = "25";
    private static final String CANCELLATION_REQUEST = "68";
    private static final String ACTION_REQUIRED_ACCEPT = "88";
    private static final String ACTION_REQUIRED_REJECT = "89";
    private static final String ACCEPT_CLAIM = "62";
    private static final String REJECT_CLAIM = "63";
    private static final String AGREE_TO_PAY_DOC = "08";
    private static final String HOLD_THE_DOC = "09";
    private static final String ALTERNATE_APPLICANT_DETAILS = "alternate applicant details";
    private static final String START = "Start";
    private static final String SPLIT_CHARGES = "split charges";
    private static final String TENOR_TYPE_01 = "01";
    /**
     * Narrative limits in rows of MAX_COLUMNS characters. One narrative may hold 800 x 65 = 52,000
     * characters in 800 rows; all narratives together may hold 1000 x 65 = 65,000 characters in
     * 1000 rows.
     */
    private static final int INDIVIDUAL_MAX_ROWS = 800;
    private static final int CUMULATIVE_MAX_ROWS = 1000;
    private static final int MAX_COLUMNS = 65;
    private static final String SPLIT_CHARGES_NOT_ALLOWED = "SPLIT_CHARGES_NOT_ALLOWED";
    /**
     * Keys of the name-and-address maps passed to OpenAPIUtil.validateAddressAndName. Every party
     * map uses these keys, and a field prefix argument tells the parties apart.
     */
    private static final String ADDRESS_LINE_1 = "address_line_1";
    private static final String ADDRESS_LINE_2 = "address_line_2";
    private static final String ADDRESS_DOM = "dom";
    private static final String ADDRESS_LINE_4 = "address_line_4";
    private static final String TRADE_NAME = "tradeName";
    private static final String SPLIT_CHARGES_NOTALLOWED = "SPLIT_CHARGES_NOTALLOWED";
    private static final String FACILITY_REFERENCE = "facility reference";
    /**
     * Value of is798 that switches on the MT798 rules: only send mode 01 is allowed, confirmation
     * charges are refused and a cancellation request becomes valid.
     */
    private static final String YES = "Y";
    private static final String INCORRECT_MSG_TYPE_MT798 = "INCORRECT_MSG_TYPE_MT798";
    private static final String LC_FREE_FORMAT = "02";
    private static final String PARENT_REF_ID = "parent ref id";
    private static final String FREE_FORMAT_TEXT = "free_format_text";
    /**
     * The two revolve_frequency values that validateRevolvingDetails accepts.
     */
    private static final String MONTHS = "M";
    private static final String DAYS = "D";
    /**
     * Party names accepted for drawee details and for the credit-available-with bank type, each
     * list built from a subset of these names.
     */
    private static final String ADVISING_BANK = "Advising Bank";
    private static final String ISSUING_BANK = "Issuing Bank";
    private static final String OTHER = "Other";
    private static final String ANY_BANK = "Any Bank";
    private static final String CONFIRMING_BANK = "Confirming Bank";
    private static final String NEGOTIATING_BANK = "Negotiating Bank";
    private static final String REIMBURSING_BANK = "Reimbursing Bank";
    private static final String APPLICATNT = "Applicant";
    /**
     * Field names used as keys in fieldsToValidate and reported as the failing field by
     * validateFieldsAgainstXcharSet.
     */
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
    private static final String APPLICABLE_RULES_TEXT = "applicable_rules_text";
    private static final String BENEFICIARY_REFERENCE = "beneficiary_reference";
    private static final String BENEFICIARY_COUNTRY = "beneficiary_country";
    private static final String EXPIRY_PLACE = "expiry_place";
    private static final String CUST_REF_ID = "cust_ref_id";
    /**
     * Field labels attached to the narrative size failures.
     */
    private static final String  ROWS_AND_COLUMNS = "rows and columns";
    private static final String MAXIMUM_ROWS = "maximum rows";
    /**
     * Keys into the line-limit map returned by
     * OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("LC"). The special beneficiary key
     * is written as a literal in the methods that read it.
     */
    private static final String ADDITIONAL_CONDITIONS = "Additional_Conditions";
    /**
     * Message keys for the narrative size and character-set failures.
     */
    private static final String CUMULATIVE_LENGTH_ALLOWED_EXCEEDED = "CUMULATIVE_LENGTH_ALLOWED_EXCEEDED";
    private static final String DOCUMENTS_REQUIRED = "Documents_required";
    private static final String GOODS_DESCRIPTION = "Goods_description";
    private static final String INDIVIDUAL_MAX_LENGTH_EXCEEDED = "INDIVIDUAL_MAX_LENGTH_EXCEEDED";
    private static final String INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED = "INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED";
    private static final String MAX_ROWS_FOR_ADDITIONAL_CONDITIONS = "MAX_ROWS_FOR_ADDITIONAL_CONDITIONS";
    private static final String NARRATIVE_MAX_LENGTH_EXCEEDED = "NARRATIVE_MAX_LENGTH_EXCEEDED";
    private static final String TOTAL_MAX_ROWS_ALLOWED_EXCEEDED = "TOTAL_MAX_ROWS_ALLOWED_EXCEEDED";
    private static final String Z_CHARACTER_VALIDATION_FAILED = "Z_CHARACTER_VALIDATION_FAILED";
    private static final String INDIVIDUAL_NARRATIVE_MAX_ROWS = "individual narrative max rows";
    private static final String NARRATIVE_FIELD = "narrative field";
    private static final String UNAUTHORIZED = "unauthorized";
	private static final String ATTACHMENTS = "attachments";
	private static final String NARRATIVE_ADDITIONAL_INSTRUCTIONS = "narrative_additional_instructions";
	private static final String ENTITY = "entity";
    
    /**
     * Supplies the customer references linked to the request, which validateIssuerReference
     * searches for a matching reference and entity.
     */
    @Autowired
    CorporateReferenceService refService;

    /**
     * Looks up the requested confirmation party by name in validateConfirmationParty.
     */
    @Autowired
    BanksMaintenanceService banksMaintenanceService;

    /**
     * Validates the entity short name in validateEntityAndIssuerReference; its failures are copied
     * into vf using their descriptions as message keys.
     */
    @Autowired
    EntityValidationUtils entityValidationUtils;

    /**
     * Checks shared with other products: reference id existence, document ids, Z-character text,
     * free format text, parent transaction ids and action-required transactions.
     */
    @Autowired
    GenericAPIValidation genericAPIValidation;
    
    @Autowired
    DocumentService documentService;
  
    /**
     * Entry point for a new LC or an amendment. The model is cast to LCModel, so any other type
     * throws ClassCastException. Amendments first pass a status gate and the amendment-only
     * checks. The common checks then run in a fixed order, and each adds to vf. A few of them
     * throw instead of adding a failure, so the caller receives either this list or an exception.
     */
    public List<ValidationFailureForRestAPI> validateLC(Object objectModel, String tnxTypeCode, GTPRunData data) throws GTPException {
        LCModel lcModel = (LCModel) objectModel;
        List<ValidationFailureForRestAPI> vf = new ArrayList<>();
        // Code "03" is the only path that validates against an existing LC.
        // validateAmendmentFields throws once it has gathered any failure, so the amendment
        // narrative checks and everything after them run only for an amendment whose fields are
        // valid.
        if ("03".equals(tnxTypeCode)) {
      		MasterLetterOfCreditFile masterLCFile = new MasterLetterOfCreditFile();
      		// The master record is read using the referenceid request parameter. A blank stored
      		// ref id means no LC exists under that id.
      		masterLCFile.retrieveFileFromExisting(data.getParameters().getString("referenceid"));
      		// A missing record or one of the listed product statuses is reported as
      		// UnauthorizedException rather than as a field failure, so the caller gets the
      		// exception instead of a failure list.
      		if(StringUtils.isBlank(masterLCFile.getLetterOfCredit().getRef_id().getStringValue())||
      				Arrays.asList("10","98","78", "79").contains(masterLCFile.getLetterOfCredit().getProd_stat_code().getStringValue())){
      			throw new UnauthorizedException(UNAUTHORIZED, "referenceid", data.getParameters().getString("referenceid"));
      		}
            validateAmendmentFields(lcModel, vf, data);
            validateNarrativesForAmendment(lcModel, vf, data);
        }
        
        // On SUBMIT of LC type "04", an attachments object with no usable document id fails with
        // ATTACHMENTS_AND_DOCID_IS_REQUIRED.
        if("SUBMIT".equals(data.getParameters().get("operation")) && "04".equals(lcModel.getLc_type())) {
        if (lcModel.getAttachments() == null || lcModel.getAttachments().getDocId() == null
                || lcModel.getAttachments().getDocId().isEmpty() || lcModel.getAttachments().getDocId()
                .removeAll(Arrays.asList("", null)) && lcModel.getAttachments().getDocId().isEmpty()){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACHMENTS_AND_DOCID_IS_REQUIRED", ATTACHMENTS, null, vf, null);
        }
        }
        
      /**
       * Customer reference is restricted to the trade reference length
       */
        validateCustomerReference(lcModel, data, vf);
      
        // Runs before the party checks. It throws when the user has entities but the request names
        // none, which ends validation at that point.
        validateEntityAndIssuerReference(lcModel, data, vf, tnxTypeCode);
        validateApplicantName(lcModel, vf, data);
        validateToleranceFields(lcModel, vf, data);
        validateBeneficiary(lcModel, vf, data);
        validateIssuingBank(lcModel, vf, data);
        validateConfirmationParty(lcModel, vf, data);
        validateBackToBackLC(lcModel, vf, data);
        // The applicable rules and their free text are checked together by the shared utility and
        // reported into the same vf.
        OpenAPIUtil.validateApplicableRules(data, lcModel.getApplicable_rules(),lcModel.getApplicable_rules_text(), vf);
        validateAddressAndNameForBanks(lcModel, vf, data);
        // Alternate applicant details are checked only on SUBMIT, so a save may leave them partly
        // filled.
        if("SUBMIT".equals(data.getParameters().get("operation"))){
            validateAlternateApplicant(lcModel, vf, data);
        }
        // Together with the SUBMIT branch of validateSubmitRelatedFields, this gives one run of
        // validateIncoTermAndPlace per request. Removing either call leaves one kind of operation
        // unchecked.
        if(!"SUBMIT".equals(data.getParameters().get("operation"))){
            validateIncoTermAndPlace(lcModel,vf,data);
        }
        validateConfirmationInstruction(lcModel, vf, data);
        validateStandByFlag(lcModel, vf, data);
        // Checks every document id sent in attachments through the shared helper, on saves as well
        // as on SUBMIT.
        genericAPIValidation.checkDocIdExists(lcModel, vf, data);
        // Free format text is checked for Z characters, and the send mode decides how strict that
        // check is.
        genericAPIValidation.validateZchar(lcModel.getFree_format_text(), FREE_FORMAT_TEXT,
                lcModel.getAdv_send_mode(), vf, data);
        // Expiry, maturity, amendment and shipment dates are all compared against the current day.
        validateDates(lcModel, vf, data);
        validateShipmentDetails(lcModel, vf, data);
        // Skipped entirely when cr_avl_by_code is null. That also skips the tenor, drawee, payment
        // and draft checks grouped inside it.
        validateCreditAvailableByAndTenorCombination(lcModel, data, vf);
        validateRevolvingDetails(lcModel , data ,vf);
        // SUBMIT-only rules: mandatory narratives, send mode, and inco term and place.
        validateSubmitRelatedFields(lcModel, vf, tnxTypeCode, data);
        validateFieldsAgainstXcharSet(lcModel, vf, data);
        validateConfirmationCharges(lcModel, vf, data);
        checkApplicableRuleAndCreditAvlRequired(lcModel, vf, data);
        validateParentRefId(lcModel , vf , data);
      
        // Split-charge, facility and initiation-narrative checks apply only to new LCs. Amendments
        // received their own charge, facility and narrative checks from validateAmendmentFields
        // and validateNarrativesForAmendment.
        if (!"03".equals(tnxTypeCode)) {
            validateSplitCharges(lcModel, vf, data);
            validateFacility(lcModel, vf, data);
            validateNarrativesForInitiation(lcModel, vf, data);
        }

        // Non-fatal failures leave only through this list. An empty list means every check passed,
        // and fatal failures have already left as exceptions.
        return vf;
    }
    
    /**
     * The limit is a string setting, parsed on every call. A reference longer than the limit
     * fails, and the limit is passed as the message argument. Example: with a limit of 20, a
     * 21-character reference fails and a 20-character one passes.
     */
    private void validateCustomerReference(LCModel lcModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) {
    	if (StringUtils.isNotBlank(lcModel.getCust_ref_id()) && (lcModel.getCust_ref_id().length() > Integer
				.parseInt(DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUSTOMER_REFERENCE_LENGTH_EXCEEDED", "Cust_ref_id",
					lcModel.getCust_ref_id(), vf,
					new Object[] { DefaultResourceProvider.CUSTOMER_REFERENCE_TRADE_LENGTH });
		}
	}

	/**
	 * Picks one of four narrative rule sets from two global switches: extended SWIFT narratives on
	 * or off, and amend code words on or off. With code words, amendment narratives arrive as
	 * NarrativeModel items, each holding a verb and a text; without them, they arrive as plain
	 * strings. The four conditions cover each combination once, so exactly one branch runs.
	 */
	private void validateNarrativesForAmendment(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData gtpRunData) throws GTPException {
        
        if(DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE && !DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
            validateIndividualNarrativesWhenSwiftEnabledCodeWordsDisabled(lcModel, vf, gtpRunData);
        }
        if(DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE && DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
        	// Code-word path with extended SWIFT: gather the amend narratives that are present,
        	// reject bad verb mixes, check the cumulative size from verb plus text lengths, then
        	// apply the fixed 800-row limit to each narrative.
        	ArrayList<NarrativeModel> amendNarratives = processAmendNarrativesFromModel(lcModel);
            validateNarartiveVerb(amendNarratives,vf,gtpRunData);
            int totalWordCount = getOverallCountAllowedForAmendWithCodeWords(amendNarratives);
            validateOverallCountAllowedForAmend(lcModel, vf, gtpRunData,totalWordCount,amendNarratives);
            validateAmendNarrativesWhenSwiftEnabled(amendNarratives,vf,gtpRunData);
        }
        // Neither switch on: plain narrative strings are checked against the per-field line limits
        // from configuration.
        if(!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE && !DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
            validateIndividualNarrativesWhenSwiftDisabledCodeWordsDisabled(lcModel,vf,gtpRunData);
        }
        if(!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE && DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
        	// Same steps as the extended code-word path, except that each narrative's limit comes
        	// from its configured line count rather than the fixed 800 rows.
        	ArrayList<NarrativeModel> amendNarratives = processAmendNarrativesFromModel(lcModel);
            validateNarartiveVerb(amendNarratives,vf,gtpRunData);
            int totalWordCount = getOverallCountAllowedForAmendWithCodeWords(amendNarratives);
            validateOverallCountAllowedForAmend(lcModel, vf, gtpRunData,totalWordCount,amendNarratives);
            validateIndividualCountForAmendWhenCodeWordsEnabledAndSwiftDisabled(lcModel,vf,gtpRunData,amendNarratives);
        }
        
    }

    /**
     * Reads the four configured line limits and checks each code-word amendment narrative against
     * its own limit. Each limit is parsed with Integer.parseInt, so a missing key (null) throws
     * NumberFormatException before any narrative is checked.
     */
    private void validateIndividualCountForAmendWhenCodeWordsEnabledAndSwiftDisabled(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, ArrayList<NarrativeModel> amendNarratives) throws GTPException {
		int goodsDescMax;
		int docsReqMax;
		int addCondMax;
		int splPaymentBeneMax;
		
		// Line limits for product "LC", looked up afresh on each call rather than cached.
		Map<String,String> maxLinesAllowed = OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("LC");
		goodsDescMax = Integer.parseInt(maxLinesAllowed.get(GOODS_DESCRIPTION));
		docsReqMax = Integer.parseInt(maxLinesAllowed.get(DOCUMENTS_REQUIRED));
		addCondMax = Integer.parseInt(maxLinesAllowed.get(ADDITIONAL_CONDITIONS));
		splPaymentBeneMax = Integer.parseInt(maxLinesAllowed.get("Spcl_pymt_bene"));
		
		// The four narratives are checked independently. A narrative that is absent has a length
		// of 0 and empty text, which passes every limit.
		validateGoodsDescription(lcModel,goodsDescMax,vf,data);
		validateDocumentsRequired(lcModel,docsReqMax,vf,data);
		validateAdditionalConditions(lcModel,addCondMax,vf,data);
		validateSpecialBene(lcModel,splPaymentBeneMax,vf,data);
		
		
	
	}

	/**
	 * Checks the amend special beneficiary narrative against the configured Spcl_pymt_bene line
	 * limit.
	 */
	private void validateSpecialBene(LCModel lcModel, int splPaymentBeneMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		NarrativeModel splBeneModel = lcModel.getAmend_narrative_special_beneficiary();
		int splBeneCount = getOverallCountForNarrative(splBeneModel);
		String splBeneString = getAllTextValuesFromNarrative(splBeneModel);
		checkAmendNarrativeWithCodeWordslength(splBeneCount, splBeneString, splPaymentBeneMax, vf, data);
		
	}

	/**
	 * Applies three limits to one code-word narrative: total characters (verb plus text) against
	 * rows x 65, the row count of the joined text against the configured rows, and each row
	 * against 65 columns. Example: with maxRows 10, up to 650 characters pass and 651 fail with
	 * NARRATIVE_MAX_LENGTH_EXCEEDED.
	 */
	private void checkAmendNarrativeWithCodeWordslength(int overallWordCount, String splBeneString,
			int maxRowsAllowedFromDb, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String[] narrativeArray = null;
		if(overallWordCount > (maxRowsAllowedFromDb * MAX_COLUMNS)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, NARRATIVE_MAX_LENGTH_EXCEEDED,ROWS_AND_COLUMNS, null, vf,null);
		}
		 // Rows are counted on the joined item texts only, so verbs add to the length total but
		 // never to the row count. An empty string splits into a single empty row, which passes.
		 narrativeArray = splBeneString.split("\n");
		 if(narrativeArray.length > maxRowsAllowedFromDb) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_NARRATIVE_MAX_ROWS_ALLOWED_EXCEEDED", INDIVIDUAL_NARRATIVE_MAX_ROWS, null, vf,null);
			}
		
		 // Each row longer than 65 characters is reported separately, together with its 1-based
		 // row number.
		 validateNumberOfColumnsForAmend(narrativeArray, vf, data);
	}

	private void validateAdditionalConditions(LCModel lcModel, int addCondMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		// The amend additional instructions model is checked against the Additional_Conditions
		// line limit.
		NarrativeModel addConditionsModel = lcModel.getAmend_narrative_additional_instructions();
		int goodsCount = getOverallCountForNarrative(addConditionsModel);
		String goodsString = getAllTextValuesFromNarrative(addConditionsModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, addCondMax, vf, data);
		
	}

	private void validateDocumentsRequired(LCModel lcModel, int docsReqMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		// The amend documents-required model is checked against the Documents_required line limit.
		NarrativeModel docsRequiredModel = lcModel.getAmend_narrative_documents_required();
		int goodsCount = getOverallCountForNarrative(docsRequiredModel);
		String goodsString = getAllTextValuesFromNarrative(docsRequiredModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, docsReqMax, vf, data);
		
	}

	private void validateGoodsDescription(LCModel lcModel, int goodsDescMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		// The amend goods description model is checked against the Goods_description line limit.
		NarrativeModel goodsDescModel = lcModel.getAmend_narrative_description_goods();
		int goodsCount = getOverallCountForNarrative(goodsDescModel);
		String goodsString = getAllTextValuesFromNarrative(goodsDescModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, goodsDescMax, vf, data);
		
	}

	/**
	 * Joins the item texts of one narrative with no separator, so row breaks come only from
	 * newlines inside the texts. A null model gives an empty string. A null text appends the four
	 * characters "null", as StringBuilder does.
	 */
	private String getAllTextValuesFromNarrative(NarrativeModel narrativemModel) {
		StringBuilder allText = new StringBuilder();
		if(narrativemModel != null) {
			for(Items item : narrativemModel.getItems()) {
				allText = allText.append(item.getText());
			}
		}
		return allText.toString();
	}

	/**
	 * StringUtils.length treats a null verb or text as 0, so an item with a missing part still
	 * counts its other part. Example: a 6-character verb with a 60-character text adds 66 to the
	 * count.
	 */
	private int getOverallCountForNarrative(NarrativeModel narrativemModel) {
		int count = 0;
 		if(narrativemModel != null) {
			for(Items item : narrativemModel.getItems()) {
				count  = count + StringUtils.length(item.getVerb()) + StringUtils.length(item.getText());
			}
			
		}else {
			return count;
		}
 		
 		return count;
	}

	/**
	 * Plain-string amendment narratives when extended SWIFT narratives are on. Blank narratives
	 * are dropped, the cumulative limits are checked first, then each narrative is checked against
	 * 800 rows of 65 columns.
	 */
	private void validateIndividualNarrativesWhenSwiftEnabledCodeWordsDisabled(LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        String goodsDesc;
        String docsReq;
        String addInstructions;
        String specialPayBene;
        goodsDesc = lcModel.getNarrative_description_goods();
        docsReq = lcModel.getNarrative_documents_required();
        addInstructions = lcModel.getNarrative_additional_instructions();
        specialPayBene = lcModel.getNarrative_special_beneficiary();
        List<String> lcNarratives = Arrays.asList(goodsDesc,docsReq,addInstructions,specialPayBene);
        List<String> narratives = new ArrayList<>();
        // Only non-blank narratives take part, so an empty field neither counts toward the totals
        // nor receives the 6-character allowance.
        for(String narrative : lcNarratives) {
        	if(StringUtils.isNotBlank(narrative)) {
        		narratives.add(narrative);
        	}
        }
        valdateOverallCountWhenSwiftEnabledCodewordsDisabled(lcModel,narratives,vf,data);
        for(String narrative : narratives) {
        // Each narrative is charged 6 extra characters, the same allowance the cumulative check
        // adds per narrative. Example: 51,995 + 6 = 52,001 exceeds 52,000 and fails; 51,994
        // passes.
        if(narrative.length() + 6 > (INDIVIDUAL_MAX_ROWS * MAX_COLUMNS)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_LENGTH_EXCEEDED, ROWS_AND_COLUMNS, narrative, vf,null);
		}
		// Rows are split on "\n"; String.split drops trailing empty rows, so blank lines at the
		// end do not count.
		String[]		inputArray = narrative.split("\n");
		if(inputArray.length > INDIVIDUAL_MAX_ROWS) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED, INDIVIDUAL_NARRATIVE_MAX_ROWS, narrative, vf,null);
		}
		
		 validateNumberOfColumns(narrative,inputArray, vf, data);
		}
	}

	/**
	 * Cumulative limits over the non-blank narratives. Each narrative adds its length plus 6, and
	 * the sum is compared with 65,000; the rows of the joined text are compared with 1000.
	 * Example: four narratives of 16,240 characters give 64,960 + 24 = 64,984, which passes.
	 */
	private void valdateOverallCountWhenSwiftEnabledCodewordsDisabled(LCModel lcModel, List<String> narratives,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		int maxLengthInputted = 0;
		StringBuilder completeNarrativeString = new StringBuilder();
		int narrativeCount = narratives.size();
		int additionalVerbCount = narrativeCount * 6;
		for(String narrative : narratives) {
			completeNarrativeString.append(narrative);
			maxLengthInputted += narrative.length();
		}
		if(maxLengthInputted + additionalVerbCount > (CUMULATIVE_MAX_ROWS * MAX_COLUMNS)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, CUMULATIVE_LENGTH_ALLOWED_EXCEEDED, ROWS_AND_COLUMNS, null, vf,null);
		}
		
		// Narratives are joined without a newline, so the last row of one and the first row of the
		// next merge into one row. Example: four narratives of 300 rows each count as 1197 rows.
		String[] narrativeInputArray = completeNarrativeString.toString().split("\n") ;
		if(narrativeInputArray.length > CUMULATIVE_MAX_ROWS) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, TOTAL_MAX_ROWS_ALLOWED_EXCEEDED, MAXIMUM_ROWS, null, vf,null);
		}
		
		// The Z-character check runs only when the advice send mode is "01". Each failing
		// narrative is reported with its own text as the value.
		if(StringUtils.isNotBlank(lcModel.getAdv_send_mode()) && "01".equals(lcModel.getAdv_send_mode())) {
			for(String narrative : narratives) {
				if(!OpenAPIUtil.isValidNameOrAddressNonSwift(narrative,
						DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, Z_CHARACTER_VALIDATION_FAILED, NARRATIVE_FIELD, narrative, vf,null);
					}
			}
		}
	}

	/**
	 * Neither extended SWIFT nor code words. The cumulative checks reuse the extended-SWIFT
	 * helper, then each narrative is checked against its configured line limit instead of the
	 * fixed 800 rows.
	 */
	private void validateIndividualNarrativesWhenSwiftDisabledCodeWordsDisabled(LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
        String goodsDesc;
        String docsReq;
        String addInstructions;
        String specialPayBene;
        int goodsDescMax;
        int docsReqMax;
        int addCondMax;
        
        int splBeneMax;
        
		// Line limits for product "LC". Each value is parsed as an int, so a missing key throws
		// NumberFormatException.
		Map<String, String> maxLinesAllowed = OpenAPIUtil
				.getProductNarrativeFieldMaxLinesConfiguration("LC");
		goodsDescMax = Integer.parseInt(maxLinesAllowed.get(GOODS_DESCRIPTION));
		docsReqMax = Integer.parseInt(maxLinesAllowed.get(DOCUMENTS_REQUIRED));
		addCondMax = Integer.parseInt(maxLinesAllowed.get(ADDITIONAL_CONDITIONS));
		splBeneMax = Integer.parseInt(maxLinesAllowed.get("Spcl_pymt_bene"));

		goodsDesc = lcModel.getNarrative_description_goods();
		docsReq = lcModel.getNarrative_documents_required();
		addInstructions = lcModel.getNarrative_additional_instructions();
		specialPayBene = lcModel.getNarrative_special_beneficiary();
		List<String> lcNarratives = Arrays.asList(goodsDesc, docsReq, addInstructions, specialPayBene);
		List<String> narratives = new ArrayList<>();
		for (String narrative : lcNarratives) {
			if (StringUtils.isNotBlank(narrative)) {
				narratives.add(narrative);
			}
		}
		// The 65,000-character and 1000-row cumulative limits still apply in this mode, with the
		// same 6-character allowance per narrative.
		valdateOverallCountWhenSwiftEnabledCodewordsDisabled(lcModel, narratives, vf, data);

		validateNarriveDescriptionGoodsCodeWordsDisabled(lcModel, vf, data, goodsDescMax);

		validateNarriveDocsRequiredCodeWordsDisabled(lcModel, vf, data, docsReqMax);

		validateNarriveAdditionalInstructionsCodeWordsDisabled(lcModel, vf, data, addCondMax);

		validateNarriveSpecialBenificiaryCodeWordsDisabled(lcModel, vf, data, splBeneMax);

	}

	/**
	 * A blank special beneficiary narrative is skipped. Otherwise it is checked for length and
	 * configured rows, reporting its own MAX_ROWS message key, and then for row width.
	 */
	private void validateNarriveSpecialBenificiaryCodeWordsDisabled(LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int splBeneMax) {
		String[] splBeneArray = null;
		if (StringUtils.isNotBlank(lcModel.getNarrative_special_beneficiary())) {
			String specialBene = lcModel.getNarrative_special_beneficiary();
			splBeneArray = lcModel.getNarrative_special_beneficiary().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(splBeneArray, splBeneMax, specialBene, data, vf, "MAX_ROWS_FOR_NARRATIVE_SPECIAL_BENE_EXCEEDED");
			validateNumberOfColumns("narrative_special_benificiary",splBeneArray, vf, data);
		}

	}

	/**
	 * A blank additional instructions narrative is skipped. Otherwise it is checked against the
	 * Additional_Conditions line limit and for row width.
	 */
	private void validateNarriveAdditionalInstructionsCodeWordsDisabled(LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int addCondMax) {
		String[] addCondArray = null;
		if (StringUtils.isNotBlank(lcModel.getNarrative_additional_instructions())) {
			String addInstructions = lcModel.getNarrative_additional_instructions();
			addCondArray = lcModel.getNarrative_additional_instructions().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(addCondArray, addCondMax, addInstructions, data, vf, MAX_ROWS_FOR_ADDITIONAL_CONDITIONS);
			validateNumberOfColumns(NARRATIVE_ADDITIONAL_INSTRUCTIONS,addCondArray, vf, data);
		}

	}

	/**
	 * A blank documents-required narrative is skipped. Otherwise it is checked against its
	 * configured line limit and for row width.
	 */
	private void validateNarriveDocsRequiredCodeWordsDisabled(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, int docsReqMax) {
		String[] docsArray = null;
		if (StringUtils.isNotBlank(lcModel.getNarrative_documents_required())) {
			String docsRequired = lcModel.getNarrative_documents_required();
			docsArray = lcModel.getNarrative_documents_required().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(docsArray, docsReqMax, docsRequired, data, vf, "MAX_ROWS_FOR_DOCS_REQUIRED_EXCEEDED");
			validateNumberOfColumns("narative_documents_required",docsArray, vf, data);
		}

	}

	/**
	 * A blank goods description is skipped. Otherwise it is checked against its configured line
	 * limit and for row width.
	 */
	private void validateNarriveDescriptionGoodsCodeWordsDisabled(LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int goodsDescMax) {
		String[] goodsArray = null;
		if (StringUtils.isNotBlank(lcModel.getNarrative_description_goods())) {
			String goodsDesc = lcModel.getNarrative_description_goods();
			goodsArray = lcModel.getNarrative_description_goods().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(goodsArray, goodsDescMax, goodsDesc, data, vf, "MAX_ROWS_FOR_GOODS_DESC_EXCEEDED");
			validateNumberOfColumns("narrative_description_goods",goodsArray, vf, data);
		}

	}

	/**
	 * The length rule is rows x 65 with 6 characters reserved. With 10 allowed rows, 644
	 * characters pass and 645 fail (645 + 6 = 651 > 650). The row failure uses the caller's
	 * message key, so each narrative reports its own message.
	 */
	private void validateNarrativeIndividualNarrativesCodeWordsDisabled(String[] narrariveArray, int maxRowsAllowedFromDb , String narrative,GTPRunData data,List<ValidationFailureForRestAPI> vf, String maxRowsMessage) {
		
		if((narrative.length() + 6) > (MAX_COLUMNS * maxRowsAllowedFromDb)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, NARRATIVE_MAX_LENGTH_EXCEEDED, ROWS_AND_COLUMNS, null, vf,null);
		}
		 
		
		if(narrariveArray != null) {
			if(narrariveArray.length > maxRowsAllowedFromDb) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, maxRowsMessage, NARRATIVE_FIELD, narrative, vf,null);
			}
		}
		
	}

	/**
	 * Sums verb and text lengths over all amend narratives, skipping any item whose verb or text
	 * is blank. A text-only item therefore adds nothing here, although getOverallCountForNarrative
	 * counts it.
	 */
	private int getOverallCountAllowedForAmendWithCodeWords(ArrayList<NarrativeModel> amendNarratives) {
		int totalWordCount = 0;
		for(NarrativeModel n : amendNarratives) {
			for(Items item : n.getItems()) {
				if (StringUtils.isNotBlank(item.getVerb()) && StringUtils.isNotBlank(item.getText())) {
					totalWordCount = totalWordCount + item.getVerb().length() + item.getText().length();
					}
				}
		}
		return totalWordCount;
	}
	
	/**
	 * Collects the amend narratives that are not null, so later loops need no null check on the
	 * models. The list order (additional instructions, goods, documents, special beneficiary) sets
	 * the join order for the cumulative row count and the order of the failures.
	 */
	private ArrayList<NarrativeModel> processAmendNarrativesFromModel(LCModel lcModel){
		ArrayList<NarrativeModel> amendNarratives = new ArrayList<>();
		if(lcModel.getAmend_narrative_additional_instructions() != null) {
			amendNarratives.add(lcModel.getAmend_narrative_additional_instructions());
		}
		if(lcModel.getAmend_narrative_description_goods() != null) {
			amendNarratives.add(lcModel.getAmend_narrative_description_goods());
		}
		if(lcModel.getAmend_narrative_documents_required() != null) {
			amendNarratives.add(lcModel.getAmend_narrative_documents_required());
		}
		if(lcModel.getAmend_narrative_special_beneficiary() != null) {
			amendNarratives.add(lcModel.getAmend_narrative_special_beneficiary());
		}
		
		return amendNarratives;
	}

	/**
	 * totalWordCount comes from getOverallCountAllowedForAmendWithCodeWords. lcModel is used only
	 * to read the send mode.
	 */
	private void validateOverallCountAllowedForAmend(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, int totalWordCount, List<NarrativeModel> lcamendNarratives) {
		// Compared with 65,000 and no per-narrative allowance, since the verbs are already part of
		// the count.
		if(totalWordCount > (CUMULATIVE_MAX_ROWS * MAX_COLUMNS)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, CUMULATIVE_LENGTH_ALLOWED_EXCEEDED, ROWS_AND_COLUMNS, null, vf,null);
		}
		String[] narrativeInputArray = null;
		// Each item adds its text and then its verb, with no separator, and the result is split on
		// newlines to count rows against 1000. A verb with no newline therefore stays on the row
		// where its text ends.
		StringBuilder cumutaliveString = new StringBuilder();
		for(NarrativeModel n : lcamendNarratives) {
			for(Items item : n.getItems()) {
				cumutaliveString = cumutaliveString.append(item.getText()).append(item.getVerb());
				}
		}
		 narrativeInputArray = cumutaliveString.toString().split("\n") ;
			if(narrativeInputArray.length > CUMULATIVE_MAX_ROWS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, TOTAL_MAX_ROWS_ALLOWED_EXCEEDED, MAXIMUM_ROWS, null, vf,null);
			}
		
		// With send mode "01", each narrative's joined item texts are checked for Z characters.
		// Verbs are not checked, and the failures carry no value.
		if(StringUtils.isNotBlank(lcModel.getAdv_send_mode()) && "01".equals(lcModel.getAdv_send_mode())) {
			for(NarrativeModel narrative : lcamendNarratives) {
				StringBuilder sb = new StringBuilder();
				for(Items item : narrative.getItems()) {
					sb = sb.append(item.getText());
				}
				if(!OpenAPIUtil.isValidNameOrAddressNonSwift(sb.toString(),
						DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, Z_CHARACTER_VALIDATION_FAILED, NARRATIVE_FIELD, null, vf,null);
					}
			}
		}
		
	}

	/**
	 * Per-narrative extended limits for code-word amendments. Verb plus text over 52,000
	 * characters fails, as do more than 800 rows of item text; then each row over 65 columns
	 * fails. Verb and text are read with length() directly, so each item needs both to be non-null
	 * here.
	 */
	private void validateAmendNarrativesWhenSwiftEnabled(List<NarrativeModel> lcamendNarratives,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String[] inputArray = null;
		for(NarrativeModel narrative : lcamendNarratives) {
			// The count and the builder restart for each narrative, so these limits apply to one
			// narrative at a time and not to their sum.
			int count = 0;
			StringBuilder sb = new StringBuilder();
			for(Items item : narrative.getItems()) {
				sb = sb.append(item.getText());
				count = count + item.getVerb().length() + item.getText().length();
			}
			if(count > (MAX_COLUMNS * INDIVIDUAL_MAX_ROWS)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_LENGTH_EXCEEDED, ROWS_AND_COLUMNS, null, vf,null);
			}
			inputArray = sb.toString().split("\n");
			if(inputArray.length > INDIVIDUAL_MAX_ROWS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED, INDIVIDUAL_NARRATIVE_MAX_ROWS, null, vf,null);
			}
			
			 validateNumberOfColumnsForAmend(inputArray, vf, data);
		}
		
	}

	/**
	 * Joins the verbs of one narrative and reports INVALID_VERB_COMBINATION when the result
	 * contains "repall" in any case and is longer than 6 characters. Example: REPALL alone is 6
	 * characters and passes; REPALL followed by any other verb, or by REPALL again, is longer and
	 * fails.
	 */
	private void validateNarartiveVerb(List<NarrativeModel> lcamendNarratives,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		for(NarrativeModel narrative : lcamendNarratives) {
			StringBuilder verbBuilder = new StringBuilder();
			for(Items item : narrative.getItems()) {
				verbBuilder = verbBuilder.append(item.getVerb());
			}
			if(verbBuilder.toString().toLowerCase().contains("repall") && verbBuilder.toString().length() > 6) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_VERB_COMBINATION", NARRATIVE_FIELD, null, vf,null);
			}
		}
		
	}

	/**
	 * Numbers rows from 1 and passes the row number as the message argument for each row longer
	 * than 65 characters. The field is reported as null and the row text as the value.
	 */
	private void validateNumberOfColumnsForAmend(String[] inputArray, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		int i = 0;
		Object[] args = new Object[1];
		for (String word : inputArray) {
			i++;
			args[0] = i;
			if (word.length() > MAX_COLUMNS) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED", null, word, vf,
						args);
			}
		}
	}

	/**
	 * Compares an amendment with the stored master LC. A blank stored ref id or a restricted
	 * pending transaction throws at once. Other failures are collected, and the method throws at
	 * its end if vf holds any, so an amendment with a field error never reaches the narrative or
	 * common checks.
	 */
	private void validateAmendmentFields(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
        String refId = data.getParameters().getString("referenceid");
        // Checks that the referenceid parameter names an existing reference before the master file
        // is loaded.
        genericAPIValidation.checkValidRefidExist(refId, vf, data);

        MasterLetterOfCreditFile masterLCFile = new MasterLetterOfCreditFile();
        masterLCFile.retrieveFileFromExisting(refId);
        // A blank stored ref id throws INVALID_REFID, with the requested id given as the field.
        if(StringUtils.isBlank(masterLCFile.getLetterOfCredit().getRef_id().getStringValue()))
        {
            throw  new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "INVALID_REFID", refId, null, null, null));
        }
        
        // Throws when amendments are restricted and a transaction record already exists, before
        // any field is compared.
        checkPendingTransactionAlreadyExists(vf,masterLCFile,data);
 
           
        // Entity and currency are compared whenever they are not null, so an empty string is
        // compared too and fails against a non-empty master value. LC type is compared only when
        // it is not blank.
        String masterEntity = masterLCFile.getLetterOfCredit().getEntity().getStringValue();
        if(lcModel.getEntity()!=null &&  !masterEntity.equals(lcModel.getEntity()))
        {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_CANNOT_MODIFIED", null,
                    lcModel.getEntity(), vf, null);
        }

        if(StringUtils.isNotBlank(lcModel.getLc_type())
				&& !(masterLCFile.getLetterOfCredit().getLc_type().getStringValue()).equals(lcModel.getLc_type()))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_LC_TYPE", "lc_type",
					lcModel.getLc_type(), vf, null);
		}

        String masterCurCode = masterLCFile.getLetterOfCredit().getLc_cur_code().getStringValue();
        if(lcModel.getLc_cur_code()!=null && !masterCurCode.equals(lcModel.getLc_cur_code()))
        {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "CURRENCY_CANNOT_MODIFIED", null,
                    lcModel.getLc_cur_code(), vf, null);
        }
       
        // The amendment charge bearer is mandatory on every amendment, whatever the operation.
        if(StringUtils.isBlank(lcModel.getAmd_chrg_brn_by_code()))
        {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMEND_CHARGES_REQ", null,
                    lcModel.getAmd_chrg_brn_by_code(), vf, null);
        }
        // With is798 "Y" the free-text amendment details must be absent; with "N" the cancellation
        // flag must be absent. Any other is798 value skips both checks.
        if ("Y".equals(lcModel.getIs798())) {
           if( StringUtils.isNotBlank(lcModel.getAmd_details())) {
               OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMEND_NARRATIVE_NOTREQ", null,
                    lcModel.getAmd_details(), vf, null);
           }
        }
        
         if ("N".equals(lcModel.getIs798())) {
            if( StringUtils.isNotBlank(lcModel.getCancellation_req_flag())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "CANCELLATION_FLAG_NOTREQ", null,
                    lcModel.getCancellation_req_flag(), vf, null);
           }
        }
         validateNarrativeAmendChargesOther(lcModel, vf, data);
         validateAmendmentNarrativeDetails(lcModel, vf, data);
         // Amount checks read the master LC amount from the file loaded above.
         checkLcAmount(lcModel,vf,masterLCFile,data);
         checkFacility(lcModel, vf, data);
         checkSplitCharges(lcModel, vf, data);
         // Throwing here means any failure so far ends the amendment before validateLC's narrative
         // and common checks.
         if(!vf.isEmpty()) {
             throw new ValidationFieldExceptionForRestAPI(vf);
         }
    }

    /**
     * Fixed limits of 6 rows of 36 characters and 216 characters in total (6 x 36). Example: 7
     * short lines fail the row rule; a single 40-character line fails the per-row rule and is
     * reported with that line as the field.
     */
    private void validateNarrativeAmendChargesOther(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		if(StringUtils.isNotBlank(lcModel.getNarrative_amend_charges_other())) {
			if(lcModel.getNarrative_amend_charges_other().length() > 216) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_LEGTH_EXCEEDED", null,
						lcModel.getNarrative_amend_charges_other(), vf, null);
			}
			String[] narrativeInputArray = lcModel.getNarrative_amend_charges_other().split("\n") ;
			if(narrativeInputArray.length > 6) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_EXCEEDED",MAXIMUM_ROWS , null, vf,null);
			}
			for(String otherCharges: narrativeInputArray) {
				if(otherCharges.length() > 36) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_CHARS_ALLOWED_EXCEEDED", otherCharges,
							null, vf, null);
				}
			}
		}
		
	}

	/**
	 * When TRADE_AMEND_RESTRICTED is on and Utils finds a transaction record for the master, the
	 * failure is added and thrown straight away.
	 */
	private void checkPendingTransactionAlreadyExists(List<ValidationFailureForRestAPI> vf,MasterLetterOfCreditFile masterLCFile, GTPRunData data) throws GTPException {
		if (DefaultResourceProvider.TRADE_AMEND_RESTRICTED
				&& (Utils.hasTransactionRecord(data, masterLCFile))) {
			
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ERROR_MSG_AMEND_LC", null, null, vf, null);

			throw new ValidationFieldExceptionForRestAPI(vf);	
		}
		
	}
	
	/**
	 * On amendments, bearer code "08" is rejected for opening, correspondent, confirmation and
	 * amendment charges, and each one found adds its own SPLIT_CHARGES_NOTALLOWED failure.
	 */
	private void checkSplitCharges(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		if(StringUtils.isNotBlank(lcModel.getOpen_chrg_brn_by_code())) {
			if("08".equals(lcModel.getOpen_chrg_brn_by_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOTALLOWED, SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
			}
		}
		
		if(StringUtils.isNotBlank(lcModel.getCorr_chrg_brn_by_code())) {
			if("08".equals(lcModel.getCorr_chrg_brn_by_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOTALLOWED, SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
			}
		}
		
		if(StringUtils.isNotBlank(lcModel.getCfm_chrg_brn_by_code())) {
			if("08".equals(lcModel.getCfm_chrg_brn_by_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOTALLOWED, SPLIT_CHARGES, lcModel.getCfm_chrg_brn_by_code(), vf, null);
			}
		}
		
		if(StringUtils.isNotBlank(lcModel.getAmd_chrg_brn_by_code())) {
			if("08".equals(lcModel.getAmd_chrg_brn_by_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOTALLOWED, SPLIT_CHARGES, lcModel.getAmd_chrg_brn_by_code(), vf, null);
			}
		}
	}

	/**
	 * Facility, limit and booking data may not be sent on an amendment. Any non-blank id,
	 * reference, currency or amount in a group adds that group's failure once.
	 */
	private void checkFacility(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(lcModel.getFacility_id()) || StringUtils.isNotBlank(lcModel.getFacility_reference())) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_NOTREQ", null,
	                    null, vf, null);
		}
		
		if(StringUtils.isNotBlank(lcModel.getLimit_id()) || StringUtils.isNotBlank(lcModel.getLimit_reference())) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "LIMIT_NOTREQ", null,
	                    null, vf, null);
		}
		
		if(StringUtils.isNotBlank(lcModel.getBooking_cur_code()) || StringUtils.isNotBlank(lcModel.getBooking_amt())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "BOOKING_NOTREQ", null,
                    null, vf, null);
		}
	}

    /**
     * Runs only when lc_amt is given. The decrease may not exceed the master amount, and the
     * decrease, increase and new amount may not be negative. Non-numeric text makes new BigDecimal
     * throw NumberFormatException. Example: with a master amount of 1000, a decrease of 1200 fails
     * with DEC_AMT_CANNOT_BEGREATER.
     */
    private void checkLcAmount(LCModel lcModel, List<ValidationFailureForRestAPI> vf, MasterLetterOfCreditFile masterLCFile, GTPRunData data) {
        if (StringUtils.isNotBlank(lcModel.getLc_amt())) {
            BigDecimal masterlcAmount = new BigDecimal(masterLCFile.getLetterOfCredit().getLc_amt().getStringValue());
            BigDecimal amendLcAmount = new BigDecimal(lcModel.getLc_amt());
            if (StringUtils.isNotBlank(lcModel.getDec_amt())) {
                BigDecimal decAmt = new BigDecimal(lcModel.getDec_amt());
                if (decAmt.compareTo(masterlcAmount) > 0) {
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "DEC_AMT_CANNOT_BEGREATER", null,
                            lcModel.getLc_amt(), vf, null);
                }
                checkAmountValue(decAmt, "DEC_CANNOT_BELESSTHANZERO", vf, data);
            }
            if (StringUtils.isNotBlank(lcModel.getInc_amt())) {
                BigDecimal incAmt = new BigDecimal(lcModel.getInc_amt());
                checkAmountValue(incAmt, "INC_CANNOT_BELESSTHANZERO", vf, data);
            }
            checkAmountValue(amendLcAmount, "AMEND_LC_CANNOT_BELESSTHANZERO", vf, data);
        }
        // Checked even when lc_amt is blank: sending both an increase and a decrease always fails.
        if (StringUtils.isNotBlank(lcModel.getInc_amt()) && StringUtils.isNotBlank(lcModel.getDec_amt())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INC_DEC_AMT_NOTALLOWED", null, null, vf, null);
        }
    }

    /**
     * Zero passes and only negative amounts fail; the failure reports the BigDecimal's string
     * form.
     */
    private void checkAmountValue(BigDecimal amt, String message, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        BigDecimal zero = new BigDecimal("0");
        if(amt.compareTo(zero) < 0) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, message, null, amt.toString(), vf, null);
        }
	}

	/**
	 * A sent applicant abbreviation must equal the user's company abbreviation, ignoring case.
	 * Name, address lines and entity then go to validateAddressAndName with the prefix applicant_.
	 */
	public void validateApplicantName(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data ) {
        GTPUser user = (GTPUser) data.getUser();
        Map<String, String> applicantMap = new HashMap<>();
            applicantMap.put(ADDRESS_LINE_1, lcModel.getApplicant_address_line_1());
            applicantMap.put(ADDRESS_LINE_2, lcModel.getApplicant_address_line_2());
            applicantMap.put(ADDRESS_DOM, lcModel.getApplicant_dom());
            applicantMap.put(ADDRESS_LINE_4, lcModel.getApplicant_address_line_4());
            applicantMap.put(TRADE_NAME, lcModel.getApplicant_name());
            applicantMap.put(ENTITY, lcModel.getEntity());
            if(StringUtils.isNotBlank(lcModel.getApplicant_abbv_name()) &&
            		!(user.getCompany_abbv_name()).equalsIgnoreCase(lcModel.getApplicant_abbv_name())){
            	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_APPLICANT_ABBV_NAME", "applicant_abbv_name", lcModel.getApplicant_abbv_name(), vf, null);
            }
        OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, applicantMap, "applicant_", vf);
        return;
    }
	
	/**
	 * Beneficiary name and address lines are format-checked according to the send mode, with the
	 * prefix beneficiary_.
	 */
	public void validateBeneficiary(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data ) {
            Map<String, String> beneficiaryMap = new HashMap<>();
            beneficiaryMap.put(ADDRESS_LINE_1, lcModel.getBeneficiary_address_line_1());
            beneficiaryMap.put(ADDRESS_LINE_2, lcModel.getBeneficiary_address_line_2());
            beneficiaryMap.put(ADDRESS_DOM, lcModel.getBeneficiary_dom());
            beneficiaryMap.put(ADDRESS_LINE_4, lcModel.getBeneficiary_address_line_4());
            beneficiaryMap.put(TRADE_NAME, lcModel.getBeneficiary_name());

        	OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, beneficiaryMap, "beneficiary_", vf);
        
        return;
	}

    /**
     * Builds the abbreviations of every company related to the user's company. A sent issuing bank
     * abbreviation must appear among them, and List.contains makes the match case-sensitive. A
     * blank abbreviation skips the check.
     */
    public void validateIssuingBank(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        List issuingBankAbvName = new ArrayList();
        CompanySet partners = GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()));
        Iterator iter = partners.elements();
        while (iter.hasNext()) {
          GTPCompany bank = (GTPCompany) iter.next();
          issuingBankAbvName.add(bank.getAbbv_name());
        }

        if((StringUtils.isNotBlank(lcModel.getIssuing_bank_abbv_name())) && 
        		!(issuingBankAbvName.contains(lcModel.getIssuing_bank_abbv_name()))){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME", "issuingBank.bankShortName", lcModel.getIssuing_bank_abbv_name(), vf, null);
        }
    }

    /**
     * Looks up the requested confirmation party name as a bank short name. Details are compared
     * and the address is validated only when the lookup returns a bank, so an unknown name adds no
     * failure here.
     */
    public void validateConfirmationParty(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data ) {
        BankDetailsList bankDetailsList = null;
        
        Map<String, String> requestConfPartyMap = new HashMap<>();
        requestConfPartyMap.put(ADDRESS_LINE_1, lcModel.getRequested_confirmation_party_address_line_1());
        requestConfPartyMap.put(ADDRESS_LINE_2, lcModel.getRequested_confirmation_party_address_line_2());
        requestConfPartyMap.put(ADDRESS_DOM, lcModel.getRequested_confirmation_party_dom());
        requestConfPartyMap.put(ADDRESS_LINE_4, lcModel.getRequested_confirmation_party_address_line_4());
        requestConfPartyMap.put(TRADE_NAME, lcModel.getRequested_confirmation_party_name());

        if (StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_name())) {
            bankDetailsList = banksMaintenanceService.getBankDetailsbyShortName(data,
                    lcModel.getRequested_confirmation_party_name());
        }
       
        if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {
            // Only the first bank returned by the lookup is compared.
            BankDetails bankDetails = bankDetailsList.getItems().get(0);
            validateBankDetails("Confirmation", bankDetails, lcModel, vf);
            OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, requestConfPartyMap
                    ,"requested_confirmation_party_", vf);
        }
       
        return;
	}

   
    /**
     * Builds failures directly rather than through OpenAPIUtil. Each sent value that differs from
     * the stored bank is reported with the stored value and an English title, with bankType as the
     * prefix of the field label. The comparisons are exact string equals.
     */
    public void validateBankDetails(String bankType, BankDetails bankDetails, LCModel lcModel,
            List<ValidationFailureForRestAPI> vf) {
        if (StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_name())
                && !bankDetails.getName().equals(lcModel.getRequested_confirmation_party_name())) {
            ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();
            vfid.setField(bankType + " Bank Name ");
            vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_NAME"));
            vfid.setFieldValue(bankDetails.getName());
            vf.add(vfid);
        }
        if (StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_iso_code()) 
                && !bankDetails.getContactInformation().getBicCode()
                        .equals(lcModel.getRequested_confirmation_party_iso_code())) {
            ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();
            vfid.setField(bankType + " Bank BIC Code ");
            vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_BIC_CODE"));
            vfid.setFieldValue(bankDetails.getContactInformation().getBicCode());
            vf.add(vfid);
        }
        if (StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_1())
                && !bankDetails.getPostalAddress().getLine1()
                        .equals(lcModel.getRequested_confirmation_party_address_line_1())) {
            ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();
            vfid.setField(bankType + " Bank Postal Address");
            vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_POSTAL_ADDRESS"));
            vfid.setFieldValue(bankDetails.getPostalAddress().getLine1());
            vf.add(vfid);
        }
    }
    
    /**
     * Blank dates are skipped. The current day is formatted as dd/MM/yyyy, which drops the time of
     * day, and then parsed by the same convertStringToDate as the request dates. A date equal to
     * today is not before it and passes.
     */
    public void validateDates(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data ) throws GTPException {
    	String expiryDate = StringUtils.isNotBlank(lcModel.getExp_date())?lcModel.getExp_date():"";
    	String shipmentDate = StringUtils.isNotBlank(lcModel.getLast_ship_date()) ? lcModel.getLast_ship_date():"";
    	String maturityDate = StringUtils.isNotBlank(lcModel.getTenor_maturity_date()) ?lcModel.getTenor_maturity_date():"";
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		String currDate = sdf.format(date);
		Date matDate = null;
		Date expDate = null;
		Date amdDate = null;
		Date currentDate = null;
		
		 if(StringUtils.isNotBlank(lcModel.getAmd_date())) {
			 amdDate = OpenAPIUtil.convertStringToDate(lcModel.getAmd_date());
		 }
		
		if(StringUtils.isNotBlank(maturityDate)) {
			matDate = OpenAPIUtil.convertStringToDate(maturityDate);
		}
		
		currentDate = OpenAPIUtil.convertStringToDate(currDate);

		if(StringUtils.isNotBlank(expiryDate)) {
		 expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		
		// A maturity, expiry or amendment date before today fails, each with its own message.
		if((matDate != null) &&  matDate.compareTo(currentDate) <0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_025", "maturity date", maturityDate, vf,null);
		}
		
		if((expDate != null) &&  expDate.compareTo(currentDate) <0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_017", "expiry date", expiryDate, vf,null);
		}
		
		if((amdDate != null) &&  (amdDate.compareTo(currentDate)) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_AMENDMENT_DATE_CAN_NOT_BE_LESS_THAN_CURRENT_DATE", "amd_date", lcModel.getAmd_date(), vf,null);
		}

		// An amendment date after the expiry date fails. When either date is absent the rule is
		// skipped.
		if((expDate != null) && (amdDate != null) &&   (amdDate.compareTo(expDate)) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_AMENDMENT_DATE_SHOULD_BE_LESS_THAN_EXPIRY_DATE", "amd_date", lcModel.getAmd_date(), vf,null);
		}
		
		// Shipment checks receive the parsed current date and the raw expiry string, which is
		// parsed again there.
		validateShipmentCurrentandExpiryDate(shipmentDate,currentDate,expiryDate,vf,data);
		
    }

	/**
	 * The last shipment date may not be before today or after the expiry date. Example: a shipment
	 * date one day after expiry fails with LC_ERROR_019.
	 */
	private void validateShipmentCurrentandExpiryDate(String shipmentDate, Date currDate, String expiryDate,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		Date shipDate = null;
		Date expDate = null;
		if(StringUtils.isNotBlank(shipmentDate)) {
		 shipDate = OpenAPIUtil.convertStringToDate(shipmentDate);
		}
		
		if(StringUtils.isNotBlank(expiryDate)) {
			 expDate = OpenAPIUtil.convertStringToDate(expiryDate);
			}
		
		if((currDate != null && shipDate != null) &&  shipDate.compareTo(currDate) <0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_018", "shipment date", shipmentDate, vf,null);
		}
		
		if((expDate != null && shipDate != null) &&  expDate.compareTo(shipDate) <0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_019", "shipment date", shipmentDate, vf,null);
		}
		
		
	}

	/**
	 * A last shipment date and a shipment period are alternatives, so sending both fails. Partial
	 * shipment and transshipment accept only the three listed words in that exact case. An inco
	 * term needs an inco term year.
	 */
	public void validateShipmentDetails(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data ) {
		String shipmentDate = StringUtils.isNotBlank(lcModel.getLast_ship_date()) ? lcModel.getLast_ship_date():"";
		String shipmentPeriod = StringUtils.isNotBlank(lcModel.getNarrative_shipment_period()) ? lcModel.getNarrative_shipment_period():"";
		List<String> allowedShipValues = Arrays.asList("ALLOWED","NOT ALLOWED","CONDITIONAL");
		if(StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE", "shipment period", shipmentPeriod, vf,null);
		}
		
		// The inco place length limit is a string setting, parsed on every call.
		if(StringUtils.isNotBlank(lcModel.getInco_place()) && (lcModel.getInco_place().length() > Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_PLACE_LENGTH_EXCEEDED", "inco place", lcModel.getInco_place(), vf,null);
		}
		
		if(StringUtils.isNotBlank(lcModel.getPart_ship_detl()) && !allowedShipValues.contains(lcModel.getPart_ship_detl())) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARTIAL_SHIPMENT", "partial shipment", lcModel.getPart_ship_detl(), vf,null);
		}
		
		if(StringUtils.isNotBlank(lcModel.getTran_ship_detl()) && !allowedShipValues.contains(lcModel.getTran_ship_detl())) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TRANSSHIPMENT", "trans shipment", lcModel.getTran_ship_detl(), vf,null);
		}
		
		if(StringUtils.isBlank(lcModel.getInco_term_year()) && StringUtils.isNotBlank(lcModel.getInco_term())) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_YEAR_REQUIRED", "inco_term_year", lcModel.getInco_term(), vf,null);
		}
		
		
	}
	
	/**
	 * Checks run in this order. On SUBMIT a year needs a term. A term with a year needs an issuing
	 * bank, and without one the method throws at once, so validateIncoTerm is never called without
	 * a bank. Last, on SUBMIT a term needs a place.
	 */
	private void validateIncoTermAndPlace(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPBusinessValidationException{
        if (("SUBMIT").equals(data.getParameters().get("operation")) && StringUtils.isNotBlank(lcModel.getInco_term_year())) {
            if(StringUtils.isBlank(lcModel.getInco_term())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOTERM_MANDATORY_WITH_INCOYEAR",
                        "shipment.incoTerm", lcModel.getInco_term(), vf, null);
            }
        }
        if (StringUtils.isNotBlank(lcModel.getInco_term()) && StringUtils.isNotBlank(lcModel.getInco_term_year())) {
            if(StringUtils.isBlank(lcModel.getIssuing_bank_abbv_name())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "ISSUING_BANK_MANDATORY_WITH_INCOTERM",
                        "issuing_bank_abbv_name", lcModel.getInco_term(), vf, null);
                throw new ValidationFieldExceptionForRestAPI(vf);
            }
        }
        if(StringUtils.isNotBlank(lcModel.getInco_term()) && StringUtils.isNotBlank(lcModel.getInco_term_year())) {
            Utils.validateIncoTerm(lcModel.getInco_term_year(),lcModel.getInco_term(),lcModel.getIssuing_bank_abbv_name());
        }
        if(("SUBMIT").equals(data.getParameters().get("operation")) && StringUtils.isNotBlank(lcModel.getInco_term())){
            if(StringUtils.isBlank(lcModel.getInco_place())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOPLACE_MANDATORY_WITH_INCOTERM",
                        "shipment.incoPlace", lcModel.getInco_place(), vf, null);
            }
        }
    }
	
	 /**
	  * Runs only when a revolving flag is sent. "N" forbids every revolving detail; on SUBMIT, "Y"
	  * requires both frequency and period. Whatever the flag, a frequency must be M or D.
	  */
	 private void validateRevolvingDetails(LCModel lcModel, GTPRunData data, List<ValidationFailureForRestAPI> vf) {
	       
	      if(StringUtils.isNotBlank(lcModel.getRevolving_flag())) {
	            if(lcModel.getRevolving_flag().equals("N") && (StringUtils.isNotBlank(lcModel.getRevolve_frequency()) || StringUtils.isNotBlank(lcModel.getNotice_days()) || StringUtils.isNotBlank(lcModel.getRevolve_period()) || StringUtils.isNotBlank(lcModel.getRevolve_time_no()))) {
	                OpenAPIUtil.addFailureDetailsForRestAPI(data, "REVOLVING_DETAILS_PRESENT_WHEN_FLAG_IS_FALSE",
	                        "Revolving details", null, vf,null);
	            }
	            if (("SUBMIT").equals(data.getParameters().get("operation")) && lcModel.getRevolving_flag().equals("Y") && (StringUtils.isBlank(lcModel.getRevolve_frequency())||StringUtils.isBlank(lcModel.getRevolve_period()))) {
	                OpenAPIUtil.addFailureDetailsForRestAPI(data, "REVOLVING_DETAILS_MISSING_WHEN_FLAG_IS_TRUE",
	                "Revolving details", String.valueOf(lcModel.getRevolving_flag()),vf, null);
	            }
	            
	            if((StringUtils.isNotBlank(lcModel.getRevolve_frequency()) &&(!MONTHS.equals(lcModel.getRevolve_frequency())) && (!DAYS.equals(lcModel.getRevolve_frequency())))) {
	                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REVOLVING_FREQUENCY",
	                        "revolve_frequency", String.valueOf(lcModel.getRevolve_frequency()),vf, null);
	            }
	            
	            
	        }
	       
	    }
	 
	 /**
	  * Builds tenorObject, the present tenor parts joined together, which is only tested for being
	  * empty. It then applies the per-code rules, a general tenor-required rule, and the drawee,
	  * payment and draft checks.
	  */
	 private void validateCreditAvailableByAndTenorCombination(LCModel lcModel , GTPRunData data , List<ValidationFailureForRestAPI> vf) {
		 if(lcModel.getCr_avl_by_code() != null) {
			 String creditAvailableBy = lcModel.getCr_avl_by_code();
			
			 String tenorObject = "";
			 String maturityDate = "";
			 String tenorType = "";
			 tenorObject = validateTenorObject(lcModel);
			 maturityDate = lcModel.getTenor_maturity_date();
			 tenorType = lcModel.getTenor_type();
			 validateCreditAvailByWithNegotiation(creditAvailableBy, tenorType, maturityDate, tenorObject, data, vf);
			 validateCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy, tenorObject, maturityDate, lcModel, vf, data);
			 validateCreditAvailByWithSightPayment(creditAvailableBy, lcModel, maturityDate, tenorObject, vf, data);
			 validateCreditAvailByWithMixedPayment(creditAvailableBy, lcModel, data, maturityDate, tenorObject, vf);
			 
			 // For codes other than sight and mixed payment on SUBMIT, tenor details are required
			 // in two cases: no maturity date, tenor type not 01 and no tenor part given; or some
			 // tenor part given while one of the four is null. The test is for null, not blank, so
			 // an empty string counts as given.
			 if(!SIGHT_PAYMENT.equals(creditAvailableBy) && !MIXED_PAYMENT.equals(creditAvailableBy)) {
				 if((StringUtils.isBlank(maturityDate) && !TENOR_TYPE_01.equals(tenorType) && StringUtils.isBlank(tenorObject) || ((StringUtils.isNotBlank(tenorObject)) && ((lcModel.getTenor_period()== null) || (lcModel.getTenor_days() == null) || (lcModel.getTenor_from_after() == null) || lcModel.getTenor_days_type() == null))) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
					 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS", "Tenor Details", null, vf, null);
				 }
			 }
			 
			 
			 
			 validateDraweeDetailswithPaymentTerm(lcModel, vf, data);
			 validatePaymentDetails(lcModel, vf, data);
			 validateDraftAtOther(lcModel, vf, data);
			 validateDraftDrawnMandatoryField(creditAvailableBy, lcModel, vf, data);
			 
		 }
	 }

	/**
	 * For acceptance or negotiation on SUBMIT, a drawee bank name is required.
	 */
	private void validateDraftDrawnMandatoryField(String creditAvailableBy, LCModel lcModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if((ACCEPTANCE.equals(creditAvailableBy) || NEGOTIATION.equals(creditAvailableBy))) {
			if(StringUtils.isBlank(lcModel.getDrawee_details_bank_name()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAFTS_DRAWN_MANDATORY", "drawee_details_bank_name",null , vf, null);
			}
		}
	}

	/**
	 * Mixed payment needs draft_term on SUBMIT and forbids any tenor part, maturity date or tenor
	 * type. Every other code needs a tenor type on SUBMIT.
	 */
	private void validateCreditAvailByWithMixedPayment(String creditAvailableBy, LCModel lcModel, GTPRunData data,
			String maturityDate, String tenorObject, List<ValidationFailureForRestAPI> vf) {
		if(MIXED_PAYMENT.equals(creditAvailableBy)) {
			 if(StringUtils.isBlank(lcModel.getDraft_term()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIXED_PAYMENT_MISSING","mixPayDetail", lcModel.getDraft_term(), vf, null);
			 }
			 if(tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate) || StringUtils.isNotBlank(lcModel.getTenor_type())) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE","Tenor.MaturityDate", maturityDate, vf, null);
			 }
		 }
		if(!MIXED_PAYMENT.equals(creditAvailableBy)) {
			 if(StringUtils.isBlank(lcModel.getTenor_type()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_REQUIRED","tenor_type", creditAvailableBy, vf, null);
			 }
		}
		
	}

	/**
	 * Sight payment on SUBMIT needs tenor type 01, and a blank type adds two failures. It also
	 * forbids any maturity date or tenor part, whatever the operation.
	 */
	private void validateCreditAvailByWithSightPayment(String creditAvailableBy, LCModel lcModel, String maturityDate,
			String tenorObject, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(SIGHT_PAYMENT.equals(creditAvailableBy)) {
			 if(StringUtils.isBlank(lcModel.getTenor_type()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "CREDIT_AVAILABLE_BY_SIGHT_MISSING", null, null, vf, null);
			 }
			 if(!TENOR_TYPE_01.equals(lcModel.getTenor_type()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_01_REQUIRED","tenor.type", null, vf, null);
			 }
			 if(StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE","Tenor.MaturityDate",maturityDate, vf,null);
			 }
		 }
		
	}

	/**
	 * Acceptance and deferred payment forbid tenor type 01, and forbid sending tenor parts
	 * together with a maturity date. On SUBMIT, tenor type 02 requires a maturity date.
	 */
	private void validateCreditAvailByWithAcceptanceAndDeferredPayment(String creditAvailableBy, String tenorObject, String maturityDate,
			LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(ACCEPTANCE.equals(creditAvailableBy) || DEFERRED_PAYMENT.equals(creditAvailableBy)) {
			 if(tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_MATURITYDATE_MUTUALLY_EXCLUSIVE",TENOR_MATURITYDATE, maturityDate, vf, null);
			 }
			 if(TENOR_TYPE_01.equals(lcModel.getTenor_type())) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "SIGHT_NOT_ALLOWED","tenor.sight", lcModel.getTenor_type(), vf, null);
			 }
			 
			 if(StringUtils.isBlank(maturityDate) && "02".equals(lcModel.getTenor_type()) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_MATURITY_DATE_REQUIRED","tenor.sight", lcModel.getTenor_type(), vf, null);
			 }
			 
		 }
		
	}

	private void validateCreditAvailByWithNegotiation(String creditAvailableBy, String tenorType, String maturityDate, String tenorObject, GTPRunData data,
			List<ValidationFailureForRestAPI> vf) {
		// With negotiation and tenor type 01, any tenor part or maturity date fails.
		if(NEGOTIATION.equals(creditAvailableBy)) {
			 if(StringUtils.isNotBlank(tenorType) && TENOR_TYPE_01.equals(tenorType) && (tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate))) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_OR_MATURITY_DATE_NOT_ALLOWED_WITH_SIGHT",TENOR_MATURITYDATE, maturityDate, vf, null);
			 }
			 if(!TENOR_TYPE_01.equals(tenorType) && ((tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)) || (tenorObject.length() == 0 && StringUtils.isBlank(maturityDate)) && (("SUBMIT").equals(data.getParameters().get("operation"))))){
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_MATURITYDATE_MUTUALLY_EXCLUSIVE",TENOR_MATURITYDATE, maturityDate, vf, null);
			 }
		}
	}

	/**
	 * On SUBMIT, checks mandatory narratives and send mode, and runs validateIncoTermAndPlace,
	 * which validateLC calls directly only for other operations.
	 */
	private void validateSubmitRelatedFields(LCModel lcModel, List<ValidationFailureForRestAPI> vf, String tnxTypeCode, GTPRunData data) throws GTPBusinessValidationException{
        if(("SUBMIT").equals(data.getParameters().get("operation"))) {
            // tnxTypeCode is passed on so that the mandatory-narrative rules can tell amendments
            // apart from new LCs.
            validateNarrativesMandatory(lcModel, vf, data,tnxTypeCode);
            validateSendMode(lcModel,vf,data);
            validateIncoTermAndPlace(lcModel,vf,data);
        }
       
	}

	/**
	 * Joins the present tenor parts with no separator. Callers only test whether the result is
	 * empty, so the order of the parts does not matter. Example: a period of 30 and days type 99
	 * give "3099".
	 */
	public String validateTenorObject(LCModel lcModel) {
		StringBuilder tenorObject = new StringBuilder();
		if(StringUtils.isNotBlank(lcModel.getTenor_period())) {
				tenorObject.append(lcModel.getTenor_period());
			}
			if(StringUtils.isNotBlank(lcModel.getTenor_days())) {
				tenorObject.append(lcModel.getTenor_days());
			}
			if(StringUtils.isNotBlank(lcModel.getTenor_from_after())) {
				tenorObject.append(lcModel.getTenor_from_after());
			}
			if(StringUtils.isNotBlank(lcModel.getTenor_days_type())) {
				tenorObject.append(lcModel.getTenor_days_type());
			}
		return tenorObject.toString();
	}
	
	/**
	 * The drawee must be one of seven party names. It may not be given at all when credit is
	 * available by sight, deferred or mixed payment. The only caller in this class has already
	 * checked that cr_avl_by_code is not null, so the equals calls are safe from null.
	 */
	public void validateDraweeDetailswithPaymentTerm(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		 String draweeBankName = lcModel.getDrawee_details_bank_name();
		 List<String> draweeDetailsList = Arrays.asList(ADVISING_BANK,CONFIRMING_BANK,NEGOTIATING_BANK,REIMBURSING_BANK,APPLICATNT,OTHER,ISSUING_BANK);
		 if(StringUtils.isNotBlank(draweeBankName) && !draweeDetailsList.contains(draweeBankName)) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_DRAWEE_DETAILS", "drawee_details_bank_name", null, vf, null);
		 }
		 
		 if(StringUtils.isNotBlank(draweeBankName)) {
			 if((lcModel.getCr_avl_by_code().equals(SIGHT_PAYMENT) )|| lcModel.getCr_avl_by_code().equals(DEFERRED_PAYMENT) || lcModel.getCr_avl_by_code().equals(MIXED_PAYMENT)) {
				 OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAWEE_DETAIL_ERROR","Payment term", lcModel.getCr_avl_by_code(), vf, null);
			 }
		 }
		
	}
	
	/**
	 * The credit-available-with party type must be one of four names. Address lines are for Other
	 * only: any other type sent with an address line fails. Other without a first address line or
	 * a name fails, and Other's name and address are then format-checked.
	 */
	public void validatePaymentDetails(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		Map<String, String> crAvlWithMap = new HashMap<>();
            crAvlWithMap.put(ADDRESS_LINE_1, lcModel.getCredit_available_with_bank_address_line_1());
            crAvlWithMap.put(ADDRESS_LINE_2, lcModel.getCredit_available_with_bank_address_line_2());
            crAvlWithMap.put(ADDRESS_DOM, lcModel.getCredit_available_with_bank_dom());
            crAvlWithMap.put(ADDRESS_LINE_4, lcModel.getCredit_available_with_bank_address_line_4());
            crAvlWithMap.put(TRADE_NAME, lcModel.getCredit_available_with_bank_name());
            String partyType = lcModel.getCredit_available_with_bank_type();
            List<String> partyTypeList = Arrays.asList(ADVISING_BANK,ANY_BANK,OTHER,ISSUING_BANK);
            
            if(StringUtils.isNotBlank(partyType) && !partyTypeList.contains(partyType)) {
            	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARTY_TYPE", "credit_available_with_bank_type", null, vf, null);
            }
            
            if(StringUtils.isNotBlank(partyType)) {
                    if(!OTHER_CREDIT_AVL_WITH.equals(partyType) && (StringUtils.isNotBlank(lcModel.getCredit_available_with_bank_address_line_1()) || StringUtils.isNotBlank(lcModel.getCredit_available_with_bank_address_line_2()) || StringUtils.isNotBlank(lcModel.getCredit_available_with_bank_address_line_4()))) {
                         OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER",
                                 "address", null, vf,null);
                    }
                 else if(OTHER_CREDIT_AVL_WITH.equals(partyType) && (StringUtils.isBlank(lcModel.getCredit_available_with_bank_address_line_1()) || StringUtils.isBlank(lcModel.getCredit_available_with_bank_name()))) {
                    OpenAPIUtil.addFailureDetailsForRestAPI(data, "BANK_NAME_ADDRESS_REQUIRED_WHEN_PARTY_TYPE_IS_OTHER",
                            "party type", String.valueOf(partyType),vf, null);
                }
                    if(OTHER_CREDIT_AVL_WITH.equals(partyType)) {
                    		OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, crAvlWithMap, "credit_available_with_bank_", vf);
                    }
            }
        
    }
	
	/**
	 * for_account_flag "N" forbids every alternate applicant detail. "Y" requires first address
	 * line, name and country. Under "Y", a partly filled set adds INCOMPLETE on top of REQUIRED,
	 * so one gap gives two failures, while a wholly empty set gives only REQUIRED.
	 */
	private void validateAlternateApplicant(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		 Map<String, String> altApplicantMap = new HashMap<>();
             altApplicantMap.put(ADDRESS_LINE_1, lcModel.getAlt_applicant_address_line_1());
             altApplicantMap.put(ADDRESS_LINE_2, lcModel.getAlt_applicant_address_line_2());
             altApplicantMap.put(ADDRESS_DOM, lcModel.getAlt_applicant_dom());
             altApplicantMap.put(ADDRESS_LINE_4, lcModel.getAlt_applicant_address_line_4());
             altApplicantMap.put(TRADE_NAME, lcModel.getAlt_applicant_name());
     
             
           if("N".equals(lcModel.getFor_account_flag()) && (StringUtils.isNotBlank(lcModel.getAlt_applicant_address_line_1()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_address_line_2()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_address_line_4()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_dom()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_country()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_cust_ref()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_name() ))) {
           	OpenAPIUtil.addFailureDetailsForRestAPI(data, "ALTERNATE_APPLICANT_DETAILS_PRESENT",
  				  ALTERNATE_APPLICANT_DETAILS, null, vf,null);
             }
           if("Y".equals(lcModel.getFor_account_flag()) && (StringUtils.isBlank(lcModel.getAlt_applicant_address_line_1()) || StringUtils.isBlank(lcModel.getAlt_applicant_name()) || StringUtils.isBlank(lcModel.getAlt_applicant_country()))) {
           	OpenAPIUtil.addFailureDetailsForRestAPI(data, "ALTERNATE_APPLICANT_DETAILS_REQUIRED",
      				  ALTERNATE_APPLICANT_DETAILS, null, vf,null);
                  }
           if("Y".equals(lcModel.getFor_account_flag()) && (StringUtils.isNotBlank(lcModel.getAlt_applicant_name()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_address_line_1()) || StringUtils.isNotBlank(lcModel.getAlt_applicant_country())) && (StringUtils.isBlank(lcModel.getAlt_applicant_address_line_1()) || StringUtils.isBlank(lcModel.getAlt_applicant_name()) || StringUtils.isBlank(lcModel.getAlt_applicant_country()))) {
                 	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOMPLETE_ALTERNATE_APPLICANT_DETAILS",
            				  ALTERNATE_APPLICANT_DETAILS, null, vf,null);
                       }
           
          // Address format checks run only under "Y", after the presence rules, so blank fields
          // may be reported by both.
          if("Y".equals(lcModel.getFor_account_flag())) {
        	  OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, altApplicantMap,"alt_applicant_", vf);
          }
            
          return;
	}

	/**
	 * On SUBMIT, when a days type is sent, tenor_type_details must be present exactly when the
	 * type is 99. Example: type 99 with no details fails; any other type with details also fails.
	 */
	private void validateDraftAtOther(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(lcModel.getTenor_days_type()) && ((!OTHER_TENOR_DAYS_TYPE.equals(lcModel.getTenor_days_type()) && StringUtils.isNotBlank(lcModel.getTenor_type_details())) || (OTHER_TENOR_DAYS_TYPE.equals(lcModel.getTenor_days_type()) && StringUtils.isBlank(lcModel.getTenor_type_details()))) && ("SUBMIT".equals(data.getParameters().get("operation")))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_START_OTHER", START, lcModel.getTenor_days_type(), vf, null);
		}
		
	}
	
	 /**
	  * Instruction "03" forbids every requested confirmation party field. Any non-blank
	  * instruction then goes through the party-flag rules.
	  */
	 public void validateConfirmationInstruction(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		 if(StringUtils.isNotBlank(lcModel.getCfm_inst_code()) ) {
	            if("03".equals(lcModel.getCfm_inst_code()) && (StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_name()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_1()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_2()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_4()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_dom()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_iso_code()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_reference()))) {
	            	OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONFIRMATION_PARTY_DETAILS_NOT_ALLOWED_WHEN_CONFIRMATION_INSTRUCTION_IS_03",
		            		"Requested Confirmation Party", null, vf,null);
	            }
	            validateWhenConfirmationPartyIsOther(lcModel,vf,data);
	        }
		
	}
	 
	 /**
	  * Skipped for instruction "03" or when no party flag is sent. With flag Other on SUBMIT, the
	  * ISO code is required together with a name or first address line. Any other flag forbids the
	  * ISO code, name and address lines. Format checks then run for either flag.
	  */
	 private void validateWhenConfirmationPartyIsOther(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
				GTPRunData data) {
			
			 Map<String, String> requestConfPartyMap = new HashMap<>();
	            requestConfPartyMap.put(ADDRESS_LINE_1, lcModel.getRequested_confirmation_party_address_line_1());
	            requestConfPartyMap.put(ADDRESS_LINE_2, lcModel.getRequested_confirmation_party_address_line_2());
	            requestConfPartyMap.put(ADDRESS_DOM, lcModel.getRequested_confirmation_party_dom());
	            requestConfPartyMap.put(ADDRESS_LINE_4, lcModel.getRequested_confirmation_party_address_line_4());
	            requestConfPartyMap.put(TRADE_NAME, lcModel.getRequested_confirmation_party_name());
	         
				if(!"03".equals(lcModel.getCfm_inst_code()) && StringUtils.isNotBlank(lcModel.getReq_conf_party_flag())) {
					if(OTHER_REQ_CONF_PARTY_FLAG.equals(lcModel.getReq_conf_party_flag())) {
						if(("SUBMIT").equals(data.getParameters().get("operation"))) {
							if((StringUtils.isBlank(lcModel.getRequested_confirmation_party_name()) &&  StringUtils.isBlank(lcModel.getRequested_confirmation_party_address_line_1())) || StringUtils.isBlank(lcModel.getRequested_confirmation_party_iso_code())){
			            		OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONF_PARTY_DETAILS_REQUIRED_WHEN_PARTY_FLAG_IS_OTHER",
			            				START, lcModel.getReq_conf_party_flag(),vf , null);
			            	}
						}
					}
					
	             if(!OTHER_REQ_CONF_PARTY_FLAG.equals(lcModel.getReq_conf_party_flag())) {
	            	if(StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_iso_code()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_name()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_1()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_2()) || StringUtils.isNotBlank(lcModel.getRequested_confirmation_party_address_line_4()) ) {
	            		 OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONF_PARTY_OTHER",
	            				 START, lcModel.getReq_conf_party_flag(),vf , null);
	            	}
	             }
	             OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, requestConfPartyMap,"requested_confirmation_party_" , vf);     
				}
	
				return;
		}

	/**
	 * Applies only to users who have entities. A blank entity throws ENTITY_REQUIRED. Otherwise
	 * each entity failure is copied into vf using its description as the message key, and new LCs
	 * also have their issuer reference checked. Users without entities skip both checks.
	 */
	public void validateEntityAndIssuerReference(LCModel lcModel, GTPRunData data,
			List<ValidationFailureForRestAPI> vf, String tnxTypeCode) throws GTPException {
		if(!(data.getGtpUser().getEntities()).isEmpty()) {
        	if(StringUtils.isBlank(lcModel.getEntity())){
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(
						data, "ENTITY_REQUIRED", ENTITY, lcModel.getEntity(), vf, null));
			}
	        else if (StringUtils.isNotBlank(lcModel.getEntity())){
				List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data, lcModel.getEntity());
				if(!vfList.isEmpty()) {
					for (ValidationFailure vfid : vfList) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(),ENTITY, lcModel.getEntity(), vf, null);
					}
				}
				if(!"03".equals(tnxTypeCode)) {
					 validateIssuerReference(data, lcModel, vf);
				}
				 
			}
		}
	}
	
	
	/**
	 * Adds the issuing bank to the request parameters as BankShortName before
	 * fetchLinkedCustomerReferences is called, because that call receives only data. The search
	 * runs when a reference is sent or on SUBMIT; otherwise the check passes.
	 */
	public void validateIssuerReference(GTPRunData data, LCModel lcModel , List<ValidationFailureForRestAPI> vf) throws GTPException {
		if(StringUtils.isNotBlank(lcModel.getIssuing_bank_abbv_name()))
		{
		String bankShortName = lcModel.getIssuing_bank_abbv_name();
		data.getParameters().add("BankShortName", bankShortName);
		}
		String strReference = lcModel.getIssuing_bank_customer_reference() != null ? lcModel.getIssuing_bank_customer_reference() : null;
		String strEntity = StringUtils.isNotBlank(lcModel.getEntity()) ?lcModel.getEntity():"";
		References references = refService.fetchLinkedCustomerReferences(data);
		boolean refFound = false;
		// A match needs both reference and entity short name to be equal, and the labelled break
		// leaves the block at the first match. On SUBMIT with no reference, nothing equals null,
		// so INVALID_ISSUER_REFERENCE is added.
		refSearch:
		if(StringUtils.isNotBlank(strReference)||("SUBMIT").equals(data.getParameters().get("operation")))
		{
			for (CorporateReference refer : references.getItems()) {
				if (refer.getReference().equals(strReference) ) {
					if (refer.getEntityShortName().equals(strEntity)) {
						refFound = true;
						break refSearch;
					}
				}
			}
		}else{
			refFound=true;
		}
		if (!refFound ) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUER_REFERENCE", "issuing bank customer reference", strReference, vf,null);
			
		}
	}
	
	/**
	 * The two branches cover both values of CHARGE_SPLITTING_LC, so exactly one of them runs.
	 */
	public void validateSplitCharges(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(DefaultResourceProvider.CHARGE_SPLITTING_LC) {
			ifSplitChargesEnabled(lcModel, vf, data);
		}else if(! DefaultResourceProvider.CHARGE_SPLITTING_LC) {
			ifSplitChargesDisabled(lcModel, vf, data);
		}
		return;
	}
	
	/**
	 * Validates a message to the bank on an existing LC. The mode parameter selects one of five
	 * rule sets. Blank free format text on SUBMIT throws unless the mode is CLEAN. After the
	 * mode's checks pass, ACTION_REQUIRED and CLAIM requests are switched to DRAFT mode, and every
	 * mode then has its attachments and MT798 fields checked.
	 */
	public List<ValidationFailureForRestAPI> validateLCMessageToBank(Object objectModel, GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
    	
		 String refId = data.getParameters().getString("referenceid");
	     List<ValidationFailureForRestAPI> vf = new ArrayList<>();
	     genericAPIValidation.checkValidRefidExist(refId, vf, data);
	     String mode = data.getParameters().getString("mode");
	     ILCMessageToBankModel ilcMsgToBankModel = (ILCMessageToBankModel) objectModel;
	     if(StringUtils.isBlank(ilcMsgToBankModel.getFree_format_text()) && "SUBMIT".equals(data.getParameters().get("operation"))&& !"CLEAN".equals(mode)) {
	    	 OpenAPIUtil.addFailureDetailsForRestAPI(data, "FREE_FORMAT_NOTNULL",FREE_FORMAT_TEXT, null,vf ,null);
	    	 throw new ValidationFieldExceptionForRestAPI(vf);  
	     }
	     genericAPIValidation.validateFreeFormat(ilcMsgToBankModel.getFree_format_text(), vf, data);
	     genericAPIValidation.validateZchar(ilcMsgToBankModel.getFree_format_text(), FREE_FORMAT_TEXT,ilcMsgToBankModel.getAdv_send_mode(),vf,data);
	     
	    // defaultString turns a null mode into an empty string, so the switch falls to default and
	    // throws INOCRRECT_MODE instead of a NullPointerException.
	    switch (StringUtils.defaultString(mode)) {
	        case "DRAFT":
	        	validateFromExistingLc(ilcMsgToBankModel,vf,refId,data);
	            break;
	        case "CLEAN":
	        	validateFromCleanLc(ilcMsgToBankModel, genericParameterModel,vf,refId,data);
	            break;
	        case "DISCREPANT":
	        	validateFromDiscrepantLc(ilcMsgToBankModel,genericParameterModel,vf,refId,data);
	            break;
	        case "CLAIM":
	        	validateFromClaimLc(ilcMsgToBankModel,vf,refId,data);
	            break;
	        case "ACTION_REQUIRED":
	        	validateActionRequiredLc(ilcMsgToBankModel, genericParameterModel,vf,refId,data);
	            break;
	        default:
	        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INOCRRECT_MODE", "MODE", null, vf,null);
	            throw new ValidationFieldExceptionForRestAPI(vf);
	    }
	    // The mode is changed only after the original mode's validation has passed without
	    // throwing.
	    if("ACTION_REQUIRED".equals(mode)|| "CLAIM".equals(mode))
	    {
	    	String draft = "DRAFT";
	    	genericAPIValidation.changeMode(draft, data);
	    }
	    checkAttachmentsAndDeliveryChannel(ilcMsgToBankModel, vf, data);
	   
    	return vf;
    	
    }
	
/**
 * The confirmation charge bearer is refused when is798 is "Y", when the instruction is "03", or
 * when confirmation charges are switched off. When confirmation charges are on but LC splitting is
 * off, only code "08" is refused. Several of these rules can fire for one request.
 */
public void validateConfirmationCharges(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	if(YES.equals(lcModel.getIs798())) {
		if(StringUtils.isNotBlank(lcModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CONFIRMATION_CHARGES_NOT_ALLOWED_WITH_MT798_ENABLED", 
					SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
		}
	}
	
	if("03".equals(lcModel.getCfm_inst_code())){
		if(StringUtils.isNotBlank(lcModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CONFIRMATION_CHARGES_NOT_ALLOWED_WITH_CONFIRMATION_INSTRUCTION_AS_WITHOUT", 
					SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
		}
	}
	
	if(!DefaultResourceProvider.CONFIRMATION_CHARGES_ENABLED) {
		if(StringUtils.isNotBlank(lcModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CONFIRMATION_CHARGES_DISABLED_IN_CONFIGURATION", 
					SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
		}
	}
	if(DefaultResourceProvider.CONFIRMATION_CHARGES_ENABLED && !DefaultResourceProvider.CHARGE_SPLITTING_LC) {
		if(StringUtils.isNotBlank(lcModel.getCfm_chrg_brn_by_code())) {
			if("08".equals(lcModel.getCfm_chrg_brn_by_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_DISABLED,
						SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
			}
		}
		
	}
}
	
    /**
     * DRAFT mode. A cancellation request needs is798 "Y" or it throws. The message type must be
     * CORRESPONDENCE or REQUEST_FOR_SETTLEMENT, and a missing type throws on SUBMIT. Accounts and
     * settlement amount are then checked, and no event reference or debit amount may be sent.
     */
    private void validateFromExistingLc(ILCMessageToBankModel ilcMsgToBankModel,List<ValidationFailureForRestAPI> vf, String refId,GTPRunData data) throws GTPException {
        checkCancellationRequest(ilcMsgToBankModel,vf,data);
        if((StringUtils.isBlank(ilcMsgToBankModel.getSub_tnx_type_code())&& "SUBMIT".equals(data.getParameters().get("operation")))||
        		(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) && !checkMessageTypeExistingandClaim(ilcMsgToBankModel.getSub_tnx_type_code()))){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
            throw new ValidationFieldExceptionForRestAPI(vf);            
        }
        checkPrincialAndFeeAccount(ilcMsgToBankModel, vf, data);
        checkSettlementAmount(ilcMsgToBankModel, refId, vf, data);
        //Event reference is not expected for a message on an existing LC
        if(StringUtils.isNotEmpty(ilcMsgToBankModel.getParent_tnx_id())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_EVENT_REF", PARENT_TNX_ID, ilcMsgToBankModel.getParent_tnx_id(), vf,null);
        }
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getDebit_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, DEBIT_AMT_NOTREQ, DEBIT_AMT, ilcMsgToBankModel.getDebit_amt(), vf,null);
        }
        // For correspondence or cancellation requests, a forward contract number is refused.
        if(CORRESPONDENCE.equals(ilcMsgToBankModel.getSub_tnx_type_code()) || 
                CANCELLATION_REQUEST.equals(ilcMsgToBankModel.getSub_tnx_type_code()) )
        {
            validateForwardContract(ilcMsgToBankModel, vf, data);
        }
    }

    /**
     * CLEAN mode answers a parent transaction whose action-required code is "26" (checked in
     * validateLcType). A debit amount is checked against the parent transaction's amount. No
     * message type or transaction amount may be sent, nor a forward contract.
     */
    private void validateFromCleanLc(ILCMessageToBankModel ilcMsgToBankModel, GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf, String refId,GTPRunData data) throws GTPException {
    	String parentTnxId = ilcMsgToBankModel.getParent_tnx_id();
    	genericAPIValidation.validateParentTnxId(ilcMsgToBankModel.getParent_tnx_id(), vf, refId, data);
        validateLcType(ilcMsgToBankModel,refId,"26",genericParameterModel,vf,data);

        // A blank debit amount on SAVE passes; a blank one on any other operation fails with
        // DEBIT_AMT_REQ.
        if(StringUtils.isBlank(ilcMsgToBankModel.getDebit_amt()) && "SAVE".equals(data.getParameters().get("operation"))) {
        	//do Nothing
        }else {
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getDebit_amt())){
        	validateDebitAmt(ilcMsgToBankModel,refId,vf,parentTnxId,data);
        }else {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "DEBIT_AMT_REQ", DEBIT_AMT, null, vf,null);
        }
        }
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) || StringUtils.isNotBlank(ilcMsgToBankModel.getTnx_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT_MSGTYPE", null, null, vf,null);
        }
        validateForwardContract(ilcMsgToBankModel, vf, data);
    }

    /**
     * DISCREPANT mode. The type must be HOLD_THE_DOC or AGREE_TO_PAY_DOC, and a missing type
     * throws on SUBMIT. The parent's action code must be "12". Debit and transaction amounts and a
     * forward contract are refused.
     */
    private void validateFromDiscrepantLc(ILCMessageToBankModel ilcMsgToBankModel, GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf, String refId, GTPRunData data) throws GTPException {
    	genericAPIValidation.validateParentTnxId(ilcMsgToBankModel.getParent_tnx_id(), vf, refId, data);
        if((StringUtils.isBlank(ilcMsgToBankModel.getSub_tnx_type_code())&& "SUBMIT".equals(data.getParameters().get("operation")))||
        		(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) && !checkMessageTypeForDiscrepant(ilcMsgToBankModel.getSub_tnx_type_code()))){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
            throw new ValidationFieldExceptionForRestAPI(vf);            
        }
        validateLcType(ilcMsgToBankModel,refId,"12",genericParameterModel,vf,data);
        checkPrincialAndFeeAccount(ilcMsgToBankModel, vf, data);
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getDebit_amt()) || StringUtils.isNotBlank(ilcMsgToBankModel.getTnx_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT_DBTAMT", null, null, vf,null);
        }
        validateForwardContract(ilcMsgToBankModel, vf, data);
    }

    /**
     * CLAIM mode. A sent product status must be "84". The cancellation and message-type rules are
     * the same as in DRAFT, accounts and settlement amount are checked, and no debit amount may be
     * sent.
     */
    private void validateFromClaimLc(ILCMessageToBankModel ilcMsgToBankModel, List<ValidationFailureForRestAPI> vf, String refId,GTPRunData data) throws GTPException {
    	genericAPIValidation.validateParentTnxId(ilcMsgToBankModel.getParent_tnx_id(), vf, refId, data);
        checkProductStatCode(ilcMsgToBankModel,vf,data);
        checkCancellationRequest(ilcMsgToBankModel,vf,data);
        if((StringUtils.isBlank(ilcMsgToBankModel.getSub_tnx_type_code())&& "SUBMIT".equals(data.getParameters().get("operation")))||
        		(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) && !checkMessageTypeExistingandClaim(ilcMsgToBankModel.getSub_tnx_type_code()))){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
            throw new ValidationFieldExceptionForRestAPI(vf);            
        }
        checkPrincialAndFeeAccount(ilcMsgToBankModel, vf, data);
        checkSettlementAmount(ilcMsgToBankModel, refId, vf, data);
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getDebit_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, DEBIT_AMT_NOTREQ, DEBIT_AMT, ilcMsgToBankModel.getDebit_amt(), vf, null);
        }
        if(CORRESPONDENCE.equals(ilcMsgToBankModel.getSub_tnx_type_code()) || 
                CANCELLATION_REQUEST.equals(ilcMsgToBankModel.getSub_tnx_type_code()) )
        {
            validateForwardContract(ilcMsgToBankModel, vf, data);
        }
    }

    /**
     * Loads the parent transaction using the LC ref id derived from its tnx id, then checks the
     * sub type against the parent's product status. An action code of "12" with no tnxid parameter
     * throws ACTIONREQ_NOTEXISTS_LC.
     */
    private void validateActionRequiredLc(ILCMessageToBankModel ilcMsgToBankModel, GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf, String refId, GTPRunData data) throws GTPException {
    	genericAPIValidation.validateParentTnxId(ilcMsgToBankModel.getParent_tnx_id(), vf, refId, data);
        String masterRefId = Utils.getRefIdfromTnxId(ilcMsgToBankModel.getParent_tnx_id(),"LC");
        TransactionProductFile tnxFile= ProductFactory.newTransactionProductFile("LC");
        tnxFile.retrieveFileFromTnxWithoutChildren(masterRefId,ilcMsgToBankModel.getParent_tnx_id());
        validateSubTnxTypeCode(ilcMsgToBankModel, vf, tnxFile, data);
        genericAPIValidation.checkActionReqTransaction(refId ,ilcMsgToBankModel.getParent_tnx_id() ,genericParameterModel,vf, data);
        String actionReqCode  =  OpenAPIUtil.getActionRequiredCodeForMessageToBank(refId,ilcMsgToBankModel.getParent_tnx_id(),String.valueOf(data.getGtpUser().getCompanyId()));
        if("12".equals(actionReqCode) && StringUtils.isBlank(genericParameterModel.getTnxid())) {
           OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACTIONREQ_NOTEXISTS_LC", PARENT_TNX_ID, ilcMsgToBankModel.getParent_tnx_id(), vf,null);
           throw new ValidationFieldExceptionForRestAPI(vf);
        }
        if(StringUtils.isNotBlank(ilcMsgToBankModel.getDebit_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, DEBIT_AMT_NOTREQ, DEBIT_AMT, ilcMsgToBankModel.getDebit_amt(), vf,null);
        }
    }
    
    /**
     * Document ids are always checked. With is798 "Y", the MT798 mandatory fields are checked
     * against the delivery channel.
     */
    private void checkAttachmentsAndDeliveryChannel(ILCMessageToBankModel ilcMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		genericAPIValidation.checkDocIdExists(ilcMsgToBankModel, vf, data);
		if(StringUtils.isNotBlank(ilcMsgToBankModel.getIs798()) && YES.equals(ilcMsgToBankModel.getIs798())) {
			genericAPIValidation.checkMandatoryFieldsForMT798(ilcMsgToBankModel.getDelivery_channel(), vf, data);
		}
		
	}

	/**
	 * A settlement amount is allowed only for REQUEST_FOR_SETTLEMENT, and is then required on
	 * SUBMIT. A sent amount must parse as a number, be above zero and not exceed the master LC
	 * amount.
	 */
	private void checkSettlementAmount(ILCMessageToBankModel ilcMsgToBankModel, String refId, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
        MasterLetterOfCreditFile masterLCFile = new MasterLetterOfCreditFile();
		masterLCFile.retrieveFileFromExistingWithoutChildren(refId); 
		String lcAmount =  masterLCFile.getLetterOfCredit().getLc_amt().getStringValue();
        String settlementAmtStr = ilcMsgToBankModel.getTnx_amt();
        if(StringUtils.isNotBlank(settlementAmtStr)) {
            if(!REQUEST_FOR_SETTLEMENT.equals(ilcMsgToBankModel.getSub_tnx_type_code())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_NOT_REQ", SETTLEMENTAMT, settlementAmtStr, vf,null);
            }
            // A value that is not a number adds INVALID_AMT_FORMAT and returns, skipping the
            // checks that would need the parsed value.
            Double settlementAmt;
            try {
                settlementAmt = Double.parseDouble(settlementAmtStr);
            } catch (NumberFormatException e) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMT_FORMAT", SETTLEMENTAMT, settlementAmtStr, vf,null);
                return;
            }
            if (settlementAmt <= 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO", SETTLEMENTAMT, settlementAmtStr, vf,null);
            }
            // Thousands separators are stripped from the stored LC amount, so "1,250.00" compares
            // as 1250.0. The request amount is parsed as given, so a comma or any other non-numeric
            // text adds a failure above and ends the amount checks.
            if (StringUtils.isNotBlank(lcAmount) && (settlementAmt > Double.parseDouble(lcAmount.replace(",", "")))) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_ERROR_MSG", SETTLEMENTAMT, settlementAmt.toString(), vf, null);
            }
        }
        // Required only on SUBMIT of a settlement request, so a save may leave it blank.
        if(StringUtils.isBlank(settlementAmtStr) && ("SUBMIT").equals(data.getParameters().get("operation")) && REQUEST_FOR_SETTLEMENT.equals(ilcMsgToBankModel.getSub_tnx_type_code()))
        {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT, settlementAmtStr,vf, null);
        }
    }

    /**
     * Runs only when genericParameterModel has no tnxid. With a tnxid, the parent action-required
     * checks are skipped.
     */
    private void validateLcType(ILCMessageToBankModel ilcMsgToBankModel, String refId, String type, GenericParameterModel genericParameterModel ,List<ValidationFailureForRestAPI> vf,GTPRunData data)
            throws GTPException {
        if(StringUtils.isBlank(genericParameterModel.getTnxid())){
        String parentTnxId = ilcMsgToBankModel.getParent_tnx_id();
        genericAPIValidation.checkActionReqTransaction(refId,parentTnxId ,genericParameterModel,vf, data);
        checkTransaction(refId,parentTnxId,type,vf,data);
           
        }
    }

    /**
     * Throws CLEAN_DISCREPANCY_NOTEXISTS_LC unless the parent's action-required code equals the
     * expected type: "26" for CLEAN, "12" for DISCREPANT.
     */
    private void checkTransaction(String refId, String tnxId, String type, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
        String actionReqCode  =  OpenAPIUtil.getActionRequiredCodeForMessageToBank(refId,tnxId,String.valueOf(data.getGtpUser().getCompanyId()));
        if(!type.equals(actionReqCode))
        {
           OpenAPIUtil.addFailureDetailsForRestAPI(data, "CLEAN_DISCREPANCY_NOTEXISTS_LC", PARENT_TNX_ID, tnxId, vf,null);
           throw new ValidationFieldExceptionForRestAPI(vf);
        }
    }

    /**
     * Principal or fee account numbers are refused for the message types in checkMessageType's
     * list; other types may send them.
     */
    private void checkPrincialAndFeeAccount(ILCMessageToBankModel ilcMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    	 if((StringUtils.isNotBlank(ilcMsgToBankModel.getPrincipal_act_no()) || StringUtils.isNotBlank(ilcMsgToBankModel.getFee_act_no()))&& checkMessageType(ilcMsgToBankModel.getSub_tnx_type_code())){
         	OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACCOUNTS_NOT_REQ", "PRINCIPALANDFEEACCOUNT", null, vf,null);
         }
		
	}

	/**
	 * Compares the debit amount with the parent transaction's amount after removing commas. A
	 * debit that is not a number throws NumberFormatException from parseDouble. Example: a parent
	 * amount of 1,000.00 becomes 1000.0, so a debit of 1000.01 fails with DEBIT_AMT_ERROR_MSG and
	 * 0 fails with DEBIT_AMT_CANNOT_ZERO.
	 */
	private void validateDebitAmt(ILCMessageToBankModel ilcMsgToBankModel, String refId, List<ValidationFailureForRestAPI> vf,String tnxId, GTPRunData data) throws GTPException {
		TransactionProductFile tnxFile= ProductFactory.newTransactionProductFile("LC");
        tnxFile.retrieveFileFromTnxWithoutChildren(refId,tnxId);
        String tnxAmount = tnxFile.getTnx_amt().getValue().toString();
        Double debitAmt = Double.parseDouble(ilcMsgToBankModel.getDebit_amt());
        if(debitAmt <= 0){
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "DEBIT_AMT_CANNOT_ZERO", "debit_amt",ilcMsgToBankModel.getDebit_amt(), vf,null);
        }
        if(StringUtils.isNotBlank(tnxAmount) && (debitAmt > Double.parseDouble(tnxAmount.replace(",", "")))) {
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, "DEBIT_AMT_ERROR_MSG", "debit_amt",ilcMsgToBankModel.getDebit_amt(), vf,null);
        }
	}

	/**
	 * A forward contract number is refused wherever this is called.
	 */
	private void validateForwardContract(ILCMessageToBankModel ilcMsgToBankModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    	if (StringUtils.isNotBlank(ilcMsgToBankModel.getFwd_contract_no())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "FORWARD_CONTRACT_NOT_REQ", "Forward_contract_no", ilcMsgToBankModel.getFwd_contract_no(), vf,null);
		}
	}

	/**
	 * Any type not in the list, including null, returns false, so accounts are then allowed.
	 */
	public boolean checkMessageType(String messageType) {
		//List of message type for which principal account and fee accounts are not required
        List<String> messageTypeList = Arrays.asList(CORRESPONDENCE,CANCELLATION_REQUEST,HOLD_THE_DOC,AGREE_TO_PAY_DOC,ACTION_REQUIRED_ACCEPT,ACTION_REQUIRED_REJECT,REJECT_CLAIM);
        return messageTypeList.contains(messageType);
    }
    

    
    /**
     * Types accepted by DRAFT and CLAIM modes.
     */
    public boolean checkMessageTypeExistingandClaim(String messageType) {
        List<String> messageTypeList = Arrays.asList(CORRESPONDENCE, REQUEST_FOR_SETTLEMENT);
        return messageTypeList.contains(messageType);
    }
    
    /**
     * Types allowed when the parent product status is "98".
     */
    public boolean checkMessageTypeActionRequired(String messageType) {
        List<String> messageTypeList = Arrays.asList(ACTION_REQUIRED_ACCEPT, ACTION_REQUIRED_REJECT);
        return messageTypeList.contains(messageType);
    }
    
    /**
     * Types for which validateSubTnxTypeCode refuses a forward contract and a transaction amount.
     */
    public boolean checkActionRequiredTnxAmtFwdContNotApplicable(String messageType) {
        List<String> messageTypeList = Arrays.asList(ACTION_REQUIRED_ACCEPT,ACTION_REQUIRED_REJECT,REJECT_CLAIM);
        return messageTypeList.contains(messageType);
    }
    
    /**
     * Types allowed when the parent product status is "84".
     */
    public boolean checkMessageTypeActionRequiredForClaim(String messageType) {
        List<String> messageTypeList = Arrays.asList(ACCEPT_CLAIM, REJECT_CLAIM);
        return messageTypeList.contains(messageType);
    }
    
    /**
     * Types accepted by DISCREPANT mode.
     */
    public boolean checkMessageTypeForDiscrepant(String messageType) {
        List<String> messageTypeList = Arrays.asList(HOLD_THE_DOC, AGREE_TO_PAY_DOC);
        return messageTypeList.contains(messageType);
    } 

    /**
     * Takes the GenericModel base type. A cancellation request sub type throws
     * INCORRECT_MSG_TYPE_MT798 unless is798 is "Y"; any other sub type passes.
     */
    public void checkCancellationRequest(GenericModel ilcMsgToBankModel , List<ValidationFailureForRestAPI> vf,GTPRunData data ) {
    	if(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code())){
    		if(CANCELLATION_REQUEST.equals(ilcMsgToBankModel.getSub_tnx_type_code())) {
    			if (!YES.equals(ilcMsgToBankModel.getIs798())) {
    				OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE_MT798, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,
						null);
            throw new ValidationFieldExceptionForRestAPI(vf);}
		}
        }
	}
    
    /**
     * A blank product status passes; any sent value other than "84" throws.
     */
    private void checkProductStatCode(GenericModel ilcMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(ilcMsgToBankModel.getProd_stat_code())) {
			if(!"84".equals(ilcMsgToBankModel.getProd_stat_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCORRECT_PROD_STAT_CODE", "prod_stat_code", ilcMsgToBankModel.getProd_stat_code(), vf, null);
	            throw new ValidationFieldExceptionForRestAPI(vf);   
			}
			
		}
		
	}

	/**
	 * For parent status 84 or 98, a blank message type on SUBMIT throws. When both type and status
	 * are present, the type must suit the status and accounts are checked. For
	 * ACTION_REQUIRED_ACCEPT, ACTION_REQUIRED_REJECT and REJECT_CLAIM, a forward contract and a
	 * transaction amount are refused.
	 */
	private void validateSubTnxTypeCode(ILCMessageToBankModel ilcMsgToBankModel, List<ValidationFailureForRestAPI> vf, TransactionProductFile tnxFile, GTPRunData data) {
    	String prodStatCode = tnxFile.getProd_stat_code().getStringValue();
    	if(StringUtils.isNotBlank(prodStatCode) && ("84".equals(prodStatCode) || "98".equals(prodStatCode))) {
    		if(verifyMessageType(ilcMsgToBankModel.getSub_tnx_type_code(),data)) {
    			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
            	throw new ValidationFieldExceptionForRestAPI(vf); 
    		}
    	}
    	
    	if(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) && StringUtils.isNotBlank(prodStatCode)) {
    	validateMessageTypeforActionRequired(ilcMsgToBankModel, vf, prodStatCode, tnxFile,data);
    	checkPrincialAndFeeAccount(ilcMsgToBankModel, vf, data);
    
        if(checkActionRequiredTnxAmtFwdContNotApplicable(ilcMsgToBankModel.getSub_tnx_type_code())) {
            validateForwardContract(ilcMsgToBankModel, vf, data);
        }
        if(checkActionRequiredTnxAmtFwdContNotApplicable(ilcMsgToBankModel.getSub_tnx_type_code())&& StringUtils.isNotBlank(ilcMsgToBankModel.getTnx_amt())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT", null, null, vf,null);
    	
    	}
        }
    }

	/**
	 * Status 98 allows only the two action-required types, and status 84 only accepting or
	 * rejecting a claim; other statuses are not restricted here. Accepting a claim under status 84
	 * then has its amount checked.
	 */
	private void validateMessageTypeforActionRequired(ILCMessageToBankModel ilcMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			String prodStatCode, TransactionProductFile tnxFile,GTPRunData data) {
		if("98".equals(prodStatCode) && !checkMessageTypeActionRequired(ilcMsgToBankModel.getSub_tnx_type_code())) {
        	
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
        	throw new ValidationFieldExceptionForRestAPI(vf); 
    	}
    	
    	if("84".equals(prodStatCode) && !checkMessageTypeActionRequiredForClaim(ilcMsgToBankModel.getSub_tnx_type_code())) {
        	
        	OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE, ilcMsgToBankModel.getSub_tnx_type_code(), vf,null);
        	throw new ValidationFieldExceptionForRestAPI(vf); 
    	}
    	
    	if("84".equals(prodStatCode) && ACCEPT_CLAIM.equals(ilcMsgToBankModel.getSub_tnx_type_code())) {
    	
    		validateClaimAmt(ilcMsgToBankModel,vf,tnxFile,data);
    	}
	}

	/**
	 * Accepting a claim on SUBMIT requires tnx_amt, and a missing one throws. A sent amount must
	 * be above zero and not exceed the parent's claim amount with commas removed.
	 */
	private void validateClaimAmt(ILCMessageToBankModel ilcMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, TransactionProductFile tnxFile, GTPRunData data) {
		if (StringUtils.isBlank(ilcMsgToBankModel.getTnx_amt()) && ("SUBMIT").equals(data.getParameters().get("operation"))&&ACCEPT_CLAIM.equals(ilcMsgToBankModel.getSub_tnx_type_code())){
	            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT, ilcMsgToBankModel.getTnx_amt(), vf,null);
	            throw new ValidationFieldExceptionForRestAPI(vf);
	        }
	        if(StringUtils.isNotBlank(ilcMsgToBankModel.getTnx_amt()) && (tnxFile.getTnx_amt().getValue() != null))
	        {
                Double tnxAmt = Double.parseDouble(ilcMsgToBankModel.getTnx_amt());
                String claimAmount = tnxFile.getTnx_amt().getValue().toString();
                if(tnxAmt <=0)
                {
                	OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO", SETTLEMENTAMT, ilcMsgToBankModel.getDebit_amt(), vf,null);
                }
                if(StringUtils.isNotBlank(claimAmount) && (tnxAmt > Double.parseDouble(claimAmount.replace(",", ""))))
                {
                	OpenAPIUtil.addFailureDetailsForRestAPI(data, "STL_AMT_GRT_CLM_AMT", SETTLEMENTAMT, ilcMsgToBankModel.getDebit_amt(), vf,null);
                }
	        }
		
	}

	/**
	 * Returns true to signal a failure: SUBMIT with a blank message type.
	 */
	private boolean verifyMessageType(String msgType, GTPRunData data) {
		if(("SUBMIT").equals(data.getParameters().get("operation"))){
			if(StringUtils.isBlank(msgType)) {
				return true;
			}
		}
		return false;
	}

  /**
   * Goods description and documents required become mandatory, each under its own global switch.
   * This applies to new LCs of types other than 02 and 04, and to amendments without code words,
   * which use the plain narrative fields.
   */
  public void validateNarrativesMandatory(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data,
			String tnxTypeCode) {
		if((!"03".equals(tnxTypeCode) && !"02".equals(lcModel.getLc_type()) && !"04".equals(lcModel.getLc_type())) || ("03".equals(tnxTypeCode) && !DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)) {
			if (DefaultResourceProvider.MAKE_DESC_OF_GOODS_MANDATORY) {
				if(StringUtils.isBlank(lcModel.getNarrative_description_goods())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "GOODS_DESCRIPTION_MANDATORY", "goods description",
							lcModel.getNarrative_description_goods(), vf,null);
				}

			}
			if (DefaultResourceProvider.MAKE_DOCUMENTS_REQUIRED_MANDATORY) {
				if(StringUtils.isBlank(lcModel.getNarrative_documents_required())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DOCS_REQUIRED_MANDATORY", "documents required",
							lcModel.getNarrative_documents_required(), vf,null);
				}

			}
		}
      
      return;
	}

/**
 * is798 "Y" accepts only send mode 01. is798 "N" refuses a delivery channel, and only when none is
 * sent does it require a mode of 01, 02 or 03, so a bad mode is not reported alongside a delivery
 * channel. Any other is798 value skips both.
 */
public void validateSendMode(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    List<String> allowedModes = Arrays.asList("01", "02", "03");
    if (YES.equals(lcModel.getIs798())) {
        if (!("01").equals(lcModel.getAdv_send_mode())) {

            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ONLY_SWIFT_MODE_ALLOWED", "advice send mode",
                    lcModel.getAdv_send_mode(), vf, null);
        }
    }

    if ("N".equals(lcModel.getIs798())) {
        if (StringUtils.isNotBlank(lcModel.getDelivery_channel())) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "DELIVERY_CHANNEL_NOT_ALLOWED_WITH_MT798_DISABLED",
                    "send attachments by", lcModel.getDelivery_channel(), vf, null);

        } else if (!allowedModes.contains(lcModel.getAdv_send_mode())) {

            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SEND_BY_MODE", "advice send mode",
                    lcModel.getAdv_send_mode(), vf, null);
        }

    }
}

/**
 * Checks run in this order: facility and limit reference validity; booking amount against the
 * limit's outstanding amount when that switch is on; on SUBMIT, a required facility reference and
 * a limit reference for any facility; then the hidden-section and limit-without-facility rules.
 */
public void validateFacility(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    List<String> facilityItems = Arrays.asList(lcModel.getFacility_reference(),lcModel.getFacility_date(),lcModel.getFacility_id(),lcModel.getFacility_outstanding_cur_code(),lcModel.getFacility_outstanding_amount());
    List<String> limitItems = Arrays.asList(lcModel.getLimit_amount(),lcModel.getLimit_cur_code(),lcModel.getLimit_id(),lcModel.getLimit_outstanding_amount(),lcModel.getLimit_outstanding_cur_code(),lcModel.getLimit_reference(),lcModel.getLimit_review_date());
    List<String> facilityAndLimitItems = new ArrayList<>();
    facilityAndLimitItems.addAll(facilityItems);
    facilityAndLimitItems.addAll(limitItems);
    validateFacilityAndLimitRef(lcModel, vf, data);

    if(DefaultResourceProvider.VALIDATE_TNXAMT_WITH_LIMIT_OUTSTANDING) {
        // Compared as BigDecimal, so 100.0 and 100 are equal. lc_amt must be present even though
        // only the booking and outstanding amounts are compared.
        if (StringUtils.isNotBlank(lcModel.getLc_amt()) && (StringUtils.isNotBlank(lcModel.getLimit_outstanding_amount()) ) && StringUtils.isNotBlank(lcModel.getBooking_amt())) {
            if (new BigDecimal(lcModel.getBooking_amt()).compareTo(new BigDecimal(lcModel.getLimit_outstanding_amount())) > 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "BOOKING_AMT_GREATER_THAN_LIMIT_OUTSTANDING_AMT", "booking amount", lcModel.getBooking_amt(), vf, null);
            }
        }
    }

    if(("SUBMIT").equals(data.getParameters().get("operation")) &&DefaultResourceProvider.FACILITY_TRANSACTION_SELECTION_REQUIRED && StringUtils.isBlank(lcModel.getFacility_reference())) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_REFERENCE_REQUIRED", FACILITY_REFERENCE, lcModel.getFacility_reference(), vf, null);
    }
    
    if("SUBMIT".equals(data.getParameters().get("operation")) && StringUtils.isNotBlank(lcModel.getFacility_reference()) && StringUtils.isBlank(lcModel.getLimit_reference())) {
    	 OpenAPIUtil.addFailureDetailsForRestAPI(data, "LIMIT_REFERENCE_REQUIRED", FACILITY_REFERENCE, lcModel.getFacility_reference(), vf, null);
    }
    
    // With the facility section hidden, any facility or limit value adds one failure in total.
    if (!DefaultResourceProvider.SHOW_FACILITY_SECTION_FOR_TRADE_PRODUCTS && facilityAndLimitItems.stream().anyMatch(StringUtils::isNotBlank)) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "FACILITY_LIMIT_NOT_REQUIRED", "facility and limit", null, vf, null);
    }
    // Without a facility reference, each non-blank limit item adds its own failure, so three limit
    // fields give three failures.
    if (StringUtils.isBlank(lcModel.getFacility_reference())) {
        for (String limitItem : limitItems) {
            if (StringUtils.isNotBlank(limitItem)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "VALID_FACILITY_REF_REQUIRED_BEFORE_LIMIT", "facility and limit", limitItem, vf, null);
            }
        }
    }
    
}

/**
 * Validates the narratives of a new LC, including the SWIFT character checks.
 */
public void validateNarrativesForInitiation(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
        throws GTPException {
    String goodsDesc;
    String docsReq;
    String addInstructions;
    String specialPayBene;
    goodsDesc = lcModel.getNarrative_description_goods();
    docsReq = lcModel.getNarrative_documents_required();
    addInstructions = lcModel.getNarrative_additional_instructions();
    specialPayBene = lcModel.getNarrative_special_beneficiary();
    List<String> lcNarratives = Arrays.asList(goodsDesc,docsReq,addInstructions,specialPayBene);
    List<String> narratives = new ArrayList<>();
    for(String narrative : lcNarratives) {
    	if(StringUtils.isNotBlank(narrative)) {
    		narratives.add(narrative);
    	}
    }
    // The cumulative limits apply whatever the SWIFT switch; only the per-narrative rule depends
    // on it.
    validateOverallCountAllowed(narratives,lcModel,vf,data);
    if(DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
        validateNarrativesWhenSwiftEnabled(narratives,vf,data);
    }
    
    if(!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
        validateIndividualNarrativesWhenSwiftDisabled(lcModel,vf,data);
    }
}

/**
 * Same row-width rule as the amend version, but the caller's first argument is reported as the
 * field: some callers pass the whole narrative, others a field name.
 */
private void validateNumberOfColumns(String narrative, String[] narrativeArray,
        List<ValidationFailureForRestAPI> vf, GTPRunData data) {
    int i = 0;
    Object[] args = new Object[1];
    for (String word : narrativeArray) {
        i++;
        args[0] = i;
        if (word.length() > MAX_COLUMNS) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED", narrative, word, vf,
                    args);
        }
    }
}

/**
 * Advising bank and advise-through bank names and addresses are format-checked according to the
 * send mode, each with its own prefix.
 */
private void validateAddressAndNameForBanks(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
{
	Map<String, String> advisingBankMap = new HashMap<>();
    Map<String, String> adviseThruBankMap = new HashMap<>();
    advisingBankMap.put(ADDRESS_LINE_1, lcModel.getAdvising_bank_address_line_1());
    advisingBankMap.put(ADDRESS_LINE_2, lcModel.getAdvising_bank_address_line_2());
    advisingBankMap.put(ADDRESS_DOM, lcModel.getAdvising_bank_dom());
    advisingBankMap.put(ADDRESS_LINE_4, lcModel.getAdvising_bank_address_line_4());
    advisingBankMap.put(TRADE_NAME, lcModel.getAdvising_bank_name());
    adviseThruBankMap.put(ADDRESS_LINE_1, lcModel.getAdvise_thru_bank_address_line_1());
    adviseThruBankMap.put(ADDRESS_LINE_2, lcModel.getAdvise_thru_bank_address_line_2());
    adviseThruBankMap.put(ADDRESS_DOM, lcModel.getAdvise_thru_bank_dom());
    adviseThruBankMap.put(ADDRESS_LINE_4, lcModel.getAdvise_thru_bank_address_line_4());
    adviseThruBankMap.put(TRADE_NAME, lcModel.getAdvise_thru_bank_name());
    OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, advisingBankMap, "advising_bank_address_", vf);
    OpenAPIUtil.validateAddressAndName(lcModel.getAdv_send_mode(), data, adviseThruBankMap, "advise_thru_bank_", vf);
	
}

/**
 * The new-LC counterpart of the amendment cumulative check, without the 6-character allowance per
 * narrative. Example: four narratives of 16,250 characters total exactly 65,000 and pass.
 */
private void validateOverallCountAllowed(List<String> narratives, LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	int maxLengthInputted = 0;
	StringBuilder completeNarrativeString = new StringBuilder();
	for(String narrative : narratives) {
		completeNarrativeString.append(narrative);
		maxLengthInputted += narrative.length();
	}
	if(maxLengthInputted > (CUMULATIVE_MAX_ROWS * MAX_COLUMNS)) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, CUMULATIVE_LENGTH_ALLOWED_EXCEEDED, ROWS_AND_COLUMNS, null, vf,null);
	}
	
	// Narratives are joined without a newline, so neighbouring last and first rows count as one
	// row toward the 1000.
	String[] narrativeInputArray = completeNarrativeString.toString().split("\n") ;
	if(narrativeInputArray.length > CUMULATIVE_MAX_ROWS) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, TOTAL_MAX_ROWS_ALLOWED_EXCEEDED, MAXIMUM_ROWS, null, vf,null);
	}
	
	// With send mode "01", each narrative failing the Z-character pattern is reported with its
	// text.
	if(StringUtils.isNotBlank(lcModel.getAdv_send_mode()) && "01".equals(lcModel.getAdv_send_mode())) {
		for(String narrative : narratives) {
			if(!OpenAPIUtil.isValidNameOrAddressNonSwift(narrative,
					DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, Z_CHARACTER_VALIDATION_FAILED, NARRATIVE_FIELD, narrative, vf,null);
				}
		}
	}
	
}

/**
 * For each narrative, more than 52,000 characters or more than 800 rows fails, with no 6-character
 * allowance, and then each row is checked for width.
 */
private void validateNarrativesWhenSwiftEnabled(List<String> narratives, List<ValidationFailureForRestAPI> vf,
		GTPRunData data) {
	for(String narrative : narratives) {
		if(narrative.length() > (INDIVIDUAL_MAX_ROWS * MAX_COLUMNS)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_LENGTH_EXCEEDED, ROWS_AND_COLUMNS, narrative, vf,null);
		}
		String[]		inputArray = narrative.split("\n");
		if(inputArray.length > INDIVIDUAL_MAX_ROWS) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED, INDIVIDUAL_NARRATIVE_MAX_ROWS, narrative, vf,null);
		}
		
		 validateNumberOfColumns(narrative,inputArray, vf, data);
	}
	
}

/**
 * Checks goods description, documents required and additional instructions against their
 * configured line limits and the 65-column width. A configured value that is missing or not an
 * integer throws NumberFormatException.
 */
private void validateIndividualNarrativesWhenSwiftDisabled(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
		GTPRunData data) throws GTPException {
	
	int goodsDescMax;
    int docsReqMax;
    int addCondMax;
    String[] goodsArray = null;
    String[] docsArray = null;
    String[] addCondArray = null;
    
    Map<String,String> dic = OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("LC");
	
	goodsDescMax = Integer.parseInt(dic.get(GOODS_DESCRIPTION));
	docsReqMax = Integer.parseInt(dic.get(DOCUMENTS_REQUIRED));
	addCondMax = Integer.parseInt(dic.get(ADDITIONAL_CONDITIONS));
	
	
	if(StringUtils.isNotBlank(lcModel.getNarrative_description_goods())){
		 goodsArray = lcModel.getNarrative_description_goods().split("\n");
		 validateNumberOfColumns("narrative_description_goods",goodsArray, vf, data);
    }
	 // The row limit is tested only when the narrative was present and split.
	 if(goodsArray != null && goodsArray.length > goodsDescMax) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_GOODS_DESC_EXCEEDED", "goods description", lcModel.getNarrative_description_goods(), vf,null);
    }
	if(StringUtils.isNotBlank(lcModel.getNarrative_documents_required())) {
		 docsArray = lcModel.getNarrative_documents_required().split("\n");
		 validateNumberOfColumns("narative_documents_required",docsArray, vf, data);
    }
	if(docsArray != null && docsArray.length > docsReqMax) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_DOCS_REQUIRED_EXCEEDED", "docs required", lcModel.getNarrative_documents_required(), vf,null);
	}
	if(StringUtils.isNotBlank(lcModel.getNarrative_additional_instructions())) {
		 addCondArray = lcModel.getNarrative_additional_instructions().split("\n");
		 validateNumberOfColumns(NARRATIVE_ADDITIONAL_INSTRUCTIONS,addCondArray, vf, data);
    }
	
	if(addCondArray != null && addCondArray.length > addCondMax) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, MAX_ROWS_FOR_ADDITIONAL_CONDITIONS, "additional conditions", lcModel.getNarrative_additional_instructions(), vf,null);
	}
	
}

/**
 * A blank tolerance counts as 0, and each tolerance must be within 0 to 99 inclusive. Text that is
 * not an integer, such as "5.5", throws NumberFormatException from parseInt.
 */
private void validateToleranceFields(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	int posTolerance = StringUtils.isNotBlank(lcModel.getPstv_tol_pct()) ? Integer.parseInt(lcModel.getPstv_tol_pct()) : 0;
	int negTolerance = StringUtils.isNotBlank(lcModel.getNeg_tol_pct()) ? Integer.parseInt(lcModel.getNeg_tol_pct()) : 0;
	if(posTolerance < 0 || posTolerance > 99) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOLERANCE_LIMIT_0_99", "positive tolerance", lcModel.getPstv_tol_pct(), vf,null);
	}
	if(negTolerance < 0 || negTolerance > 99) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOLERANCE_LIMIT_0_99", "negative tolerance", lcModel.getNeg_tol_pct(), vf,null);
	}
	
}

/**
 * When the standby checkbox is disabled in configuration, any standby flag value fails.
 */
private void validateStandByFlag(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	boolean standByDisabled = DefaultResourceProvider.STANDBY_CHECKBOX_DISABLED;
	if(standByDisabled && StringUtils.isNotBlank(lcModel.getStnd_by_lc_flag())) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "STAND_BY_FLAG_DISABLED", "stand by flag", lcModel.getStnd_by_lc_flag(), vf,null);
	}
	
}

/**
 * facility_id must be an integer string. The limit reference fetched for it must equal the sent
 * limit reference when both are present. A sent facility reference must exist for the user's
 * company and owner bank.
 */
private void validateFacilityAndLimitRef(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    String limitRef = StringUtils.isNotBlank(lcModel.getFacility_id()) ? OpenAPIUtil.fetchLimitReference(Integer.valueOf(Integer.parseInt(lcModel.getFacility_id()))) : "";
    if(StringUtils.isNotBlank(lcModel.getFacility_reference()) && !OpenAPIUtil.checkFacilityExists(lcModel.getFacility_reference(), data.getGtpUser().getCompany_abbv_name(), data.getGtpUser().getOwnerBankAbbvname())) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_FACILITY_REFERENCE", FACILITY_REFERENCE, lcModel.getFacility_reference(), vf, null);
    }
    if(StringUtils.isNotBlank(lcModel.getLimit_reference()) && StringUtils.isNotBlank(limitRef) && !limitRef.equals(lcModel.getLimit_reference())) {
        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_LIMIT_REFERENCE", "limit reference", lcModel.getLimit_reference(), vf, null);
    }
   
}

/**
 * With splitting on, applicant and beneficiary shares are allowed only with bearer code "08". Any
 * other bearer code sent with a share fails, checked separately for opening and correspondent
 * charges.
 */
private void ifSplitChargesEnabled(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	 if(StringUtils.isNotBlank(lcModel.getOpen_chrg_brn_by_code())) {
			 if(!"08".equals(lcModel.getOpen_chrg_brn_by_code())) {
				if(StringUtils.isNotBlank(lcModel.getOpen_chrg_applicant()) ||
						 	StringUtils.isNotBlank(lcModel.getOpen_chrg_beneficiary())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOT_ALLOWED, 
								 SPLIT_CHARGES, lcModel.getOpen_chrg_applicant(), vf, null);
					
			 }
      }
    }
	 
	if(StringUtils.isNotBlank(lcModel.getCorr_chrg_brn_by_code())) {
			 if(!"08".equals(lcModel.getCorr_chrg_brn_by_code())) {
				if(StringUtils.isNotBlank(lcModel.getCorr_chrg_applicant()) ||
						 StringUtils.isNotBlank(lcModel.getCorr_chrg_beneficiary())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_NOT_ALLOWED, 
								 SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
					
			 }
      }
	}
}

/**
 * With splitting off, bearer code "08" for opening or correspondent charges fails, each reported
 * separately.
 */
private void ifSplitChargesDisabled(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	if(StringUtils.isNotBlank(lcModel.getOpen_chrg_brn_by_code())) {
		if("08".equals(lcModel.getOpen_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_DISABLED, 
					 SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
		}
	}
	if(StringUtils.isNotBlank(lcModel.getCorr_chrg_brn_by_code())) {
		if("08".equals(lcModel.getCorr_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, SPLIT_CHARGES_DISABLED, 
					 SPLIT_CHARGES, lcModel.getCorr_chrg_applicant(), vf, null);
		}
	}
	}

/**
 * A parent ref id is required exactly when CREATE_OPTION is BACK_TO_BACK and refused otherwise.
 */
private void validateBackToBackLC(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
if(("BACK_TO_BACK").equals(lcModel.getCREATE_OPTION()) && StringUtils.isBlank(lcModel.getParent_ref_id())) {
	OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_RED_ID_REQUIRED",
	 		PARENT_REF_ID, lcModel.getCREATE_OPTION(), vf,null);
}
if (!("BACK_TO_BACK").equals(lcModel.getCREATE_OPTION()) && StringUtils.isNotBlank(lcModel.getParent_ref_id())) {
	OpenAPIUtil.addFailureDetailsForRestAPI(data, "PARENT_RED_ID_NOT_REQUIRED",
	 		PARENT_REF_ID, lcModel.getCREATE_OPTION(), vf,null);
}
}

/**
 * On SUBMIT, LC types other than 02 and 04 need applicable rules and a credit-available-with bank
 * type. A blank LC type skips both rules.
 */
private void checkApplicableRuleAndCreditAvlRequired(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
		GTPRunData data) {
	if(StringUtils.isNotBlank(lcModel.getLc_type()) && (StringUtils.isBlank(lcModel.getApplicable_rules()) && !"02".equals(lcModel.getLc_type()) && !"04".equals(lcModel.getLc_type()) && ("SUBMIT").equals(data.getParameters().get("operation")))) {
		 OpenAPIUtil.addFailureDetailsForRestAPI(data, "APPLICABLE_RULES_REQUIRED", "applicable rules",
				 lcModel.getApplicable_rules(), vf, null);
	}
	if(StringUtils.isNotBlank(lcModel.getLc_type()) && (StringUtils.isBlank(lcModel.getCredit_available_with_bank_type()) && !"02".equals(lcModel.getLc_type()) && !"04".equals(lcModel.getLc_type()) && ("SUBMIT").equals(data.getParameters().get("operation")))) {
		 OpenAPIUtil.addFailureDetailsForRestAPI(data, "CREDIT_AVL_WITH_BANK_TYPE_REQUIRED", "applicable rules",
				 lcModel.getApplicable_rules(), vf, null);
	}
	
}

/**
 * The first two characters of the parent ref id must be EL or SR, and such a reference must exist
 * as a master. Example: a reference starting with LC fails EL_SR_REFID_REQUIRED_FOR_BTB and is not
 * looked up.
 */
private void validateParentRefId(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
    if (StringUtils.isNotBlank(lcModel.getParent_ref_id())) {
        String prodCode = StringUtils.substring(lcModel.getParent_ref_id(), 0, 2);
        if(!("EL".equals(prodCode)) && !("SR").equals(prodCode)) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "EL_SR_REFID_REQUIRED_FOR_BTB", "parent ref id",
                    lcModel.getParent_ref_id(), vf, null);
        }
        if ((("EL").equals(prodCode) || ("SR").equals(prodCode)) && (!Utils.checkReferenceIdExists(lcModel.getParent_ref_id(), "master"))) {
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARENT_REF_ID", "parent ref id",
                    lcModel.getParent_ref_id(), vf, null);
        }
    }

}

/**
 * Runs only for send mode "01". Each non-blank field from fieldsToValidate is checked with
 * isValidNameOrAddress and reported under its map key. A HashMap has no fixed order, so the order
 * of these failures can vary.
 */
private void validateFieldsAgainstXcharSet(LCModel lcModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
	
    Map<String, String> xCharFieldMap = fieldsToValidate(lcModel);
    if ("01".equals(lcModel.getAdv_send_mode())) {
    	for (Map.Entry<String, String> lcField : xCharFieldMap.entrySet()) {
            if (StringUtils.isNotBlank(lcField.getValue()) && (!OpenAPIUtil.isValidNameOrAddress(lcField.getValue()))) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CHARS", lcField.getKey(), lcField.getValue(), vf,null);
            }
        }
        return;
    }
}

/**
 * Maps each checked field name to its value. Null values are kept and later skipped as blank.
 */
private static Map<String, String> fieldsToValidate(LCModel lcModel) {
	Map<String, String> xCharFieldMap = new HashMap<>();
    xCharFieldMap.put(CUST_REF_ID, lcModel.getCust_ref_id());
    xCharFieldMap.put(EXPIRY_PLACE, lcModel.getExpiry_place());
    xCharFieldMap.put(BENEFICIARY_COUNTRY, lcModel.getBeneficiary_country());
    xCharFieldMap.put(BENEFICIARY_REFERENCE, lcModel.getBeneficiary_reference());
    xCharFieldMap.put(APPLICABLE_RULES_TEXT, lcModel.getApplicable_rules_text());
    xCharFieldMap.put(TENOR_TYPE_DETAILS, lcModel.getTenor_type_details());
    xCharFieldMap.put(DRAFT_TERM, lcModel.getDraft_term());
    xCharFieldMap.put(SHIP_FROM, lcModel.getShip_from());
    xCharFieldMap.put(SHIP_TO, lcModel.getShip_to());
    xCharFieldMap.put(SHIP_DISCHARGE, lcModel.getShip_discharge());
    xCharFieldMap.put(SHIP_LOADING, lcModel.getShip_loading());
    xCharFieldMap.put(INCO_PLACE, lcModel.getInco_place());
    xCharFieldMap.put(NARRATIVE_PERIOD_PRESENTATION, lcModel.getNarrative_period_presentation());
    xCharFieldMap.put(NARRATIVE_SHIPMENT_PERIOD, lcModel.getNarrative_shipment_period());
    xCharFieldMap.put(NARRATIVE_ADDITIONAL_AMOUNT, lcModel.getNarrative_additional_amount());
	return xCharFieldMap;
}

/**
 * Amendment details may have up to 305 rows. Row width is checked by the shared helper with a
 * limit of 50, unlike the 65 used for narratives.
 */
private void validateAmendmentNarrativeDetails(LCModel lcModel, List<ValidationFailureForRestAPI> vf,
		GTPRunData data) {
	if (StringUtils.isNotBlank(lcModel.getAmd_details())){
		String amdDetails = lcModel.getAmd_details();
		 String[] inputArray = amdDetails.split("\n");
		 if(inputArray.length > 305) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_AMD_DETAILS_EXCEEDED", "amendment narrative", amdDetails, vf,null);
			}
		 OpenAPIUtil.validateMaxColumnsAllowed(amdDetails,inputArray, vf, data, 50);
	}
	
	
}

}
