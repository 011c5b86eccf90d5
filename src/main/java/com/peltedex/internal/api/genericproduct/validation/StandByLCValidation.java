/*
 * Validates a standby letter of credit message-to-bank request and returns the failures it
 * collects, or throws ValidationFieldExceptionForRestAPI carrying the failures gathered so far
 * when a check must stop processing. validateSIMessageToBank is the entry point. It checks the
 * reference id, the caller's entity on the stored file and the free-format text, then dispatches
 * on the mode parameter to one of four mode-specific validators and ends with attachment and MT798
 * delivery checks. Each mode accepts its own set of sub-transaction type codes, tested through the
 * small list-membership methods, and then applies shared account, amount and forward-contract
 * rules. All checks write into one failure list created by the entry call and read request
 * parameters from the same GTPRunData.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.SIMessageToBankModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This is a Spring bean, and the autowired collaborators below are injected by the container. An
 * instance built with new would have null fields and fail on the first delegated check.
 */
@Service
public class StandByLCValidation {

	/**
	 * These are field names reported alongside failures, so each one names a request field rather
	 * than holding a value.
	 */
	private static final String SETTLEMENTAMT = "tnx_amt";
	private static final String PARENT_TNX_ID = "parent_tnx_id";
	private static final String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
	private static final String INCORRECT_MSG_TYPE = "INCORRECT_MSG_TYPE";
	/**
	 * These are sub-transaction type codes matched against the request's sub_tnx_type_code. Each
	 * mode accepts a different subset of them through the membership methods further down.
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
	private static final String YES = "Y";
	private static final String UNAUTHORIZED = "unauthorized";
    private static final String REFERENCEID = "referenceid";
    private static final String INCORRECT_MSG_TYPE_MT798 = "INCORRECT_MSG_TYPE_MT798";
    private static final String FREE_FORMAT_TEXT = "free_format_text";
    
    @Autowired
    CorporateReferenceService refService;
    @Autowired
    BanksMaintenanceService banksMaintenanceService;
    @Autowired
    EntityValidationUtils entityValidationUtils;
    /**
     * Shared checks are delegated here: reference id, event reference, free format, Z characters,
     * attachments and MT798 fields. Its calls receive and add to the same failure list.
     */
    @Autowired
    GenericAPIValidation genericAPIValidation;
    @Autowired
    DocumentService documentService;

	/**
	 * sIMsgToBankModelObj must be a SIMessageToBankModel, or the cast throws ClassCastException.
	 * Failures that end validation are thrown at once inside a ValidationFieldExceptionForRestAPI
	 * holding the list so far. Softer failures accumulate and the list is returned, so an empty
	 * list means the request passed.
	 */
	public List<ValidationFailureForRestAPI> validateSIMessageToBank(Object sIMsgToBankModelObj,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {

		String refId = data.getParameters().getString(REFERENCEID);
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
		// The reference id is checked before messageToBankEntityValidation loads the stored file
		// by the same id.
		genericAPIValidation.checkValidRefidExist(refId, vf, data);
		
		String mode = data.getParameters().getString("mode");
		SIMessageToBankModel siMSgTobnkModel = (SIMessageToBankModel)sIMsgToBankModelObj;
		// The entity check runs before any field validation. A caller without access to the stored
		// file therefore gets an UnauthorizedException rather than field-level failures.
		messageToBankEntityValidation(siMSgTobnkModel, data);
	    // Free-format text is mandatory only on SUBMIT, so a save with blank text passes this
	    // point. A blank submit throws at once, so the free-format and Z-character checks below
	    // never see it.
	    boolean canByPass = (StringUtils.isBlank(siMSgTobnkModel.getFree_format_text())) && ("SUBMIT".equals(data.getParameters().get("operation"))  && !"CLEAN".equals(mode));
		if (canByPass) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FREE_FORMAT_NOTNULL", FREE_FORMAT_TEXT, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		genericAPIValidation.validateFreeFormat(siMSgTobnkModel.getFree_format_text(), vf, data);
		genericAPIValidation.validateZchar(siMSgTobnkModel.getFree_format_text(), FREE_FORMAT_TEXT, siMSgTobnkModel.getAdv_send_mode(), vf, data);
		
		// defaultString turns a missing mode into an empty string. That value reaches the default
		// branch and throws INOCRRECT_MODE, instead of the switch throwing a NullPointerException
		// on null.
		switch (StringUtils.defaultString(mode)) {
		case "DRAFT":
			validateFromExistingSi(siMSgTobnkModel, vf, refId, data);
			break;
		case "CLAIM":
			validateFromClaimSI(siMSgTobnkModel, vf, refId, data);
			break;
		case "DISCREPANT":
			validateFromDiscrepantLc(siMSgTobnkModel,genericParameterModel,vf, refId, data);
			break;
		case "ACTION_REQUIRED":
			validateActionRequiredsi(siMSgTobnkModel, genericParameterModel, vf, refId, data);
			break;
		default:
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INOCRRECT_MODE", "MODE", null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// This runs only after the mode-specific checks, which have already used the original
		// mode. It switches the mode on data to DRAFT for the processing that follows.
		if ("ACTION_REQUIRED".equals(mode) || "CLAIM".equals(mode)) {
			genericAPIValidation.changeMode("DRAFT", data);
		}
		// This is reached only when no earlier check threw.
		checkAttachmentsAndDeliveryChannel(siMSgTobnkModel, vf, data);
		return vf;
	}
	
	/**
	 * DRAFT mode accepts correspondence (24) or request for settlement (25). A blank type is
	 * accepted unless the operation is SUBMIT.
	 */
	private void validateFromExistingSi(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			String refId, GTPRunData data) throws GTPException {
		
		// A cancellation (68) without MT798 throws here, before the type-list check below.
		checkCancellationRequest(siMsgToBankModel, vf, data);
		
		if((StringUtils.isBlank(siMsgToBankModel.getSub_tnx_type_code()) 
				&& "SUBMIT".equals(data.getParameters().get("operation")))
				|| (StringUtils.isNotBlank(siMsgToBankModel.getSub_tnx_type_code())  && !checkMessageTypeExistingandClaim(siMsgToBankModel.getSub_tnx_type_code()))){
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		// The account and amount checks add failures without throwing, so several problems can be
		// reported together in the returned list.
		checkPrincialAndFeeAccount(siMsgToBankModel, vf, data);
		checkSettlementAmount(siMsgToBankModel, refId, vf, data);

		// An event reference is flagged as not required in this mode, but validation continues.
		if (StringUtils.isNotEmpty(siMsgToBankModel.getParent_tnx_id())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_EVENT_REF", PARENT_TNX_ID,
					siMsgToBankModel.getParent_tnx_id(), vf, null);
		}
		if (CORRESPONDENCE.equals(siMsgToBankModel.getSub_tnx_type_code()) || CANCELLATION_REQUEST.equals(siMsgToBankModel.getSub_tnx_type_code())) {
			validateForwardContract(siMsgToBankModel, vf, data);
		}
	}

	/**
	 * Adds a failure when a forward contract number is given, and never throws.
	 */
	private void validateForwardContract(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		if (StringUtils.isNotBlank(siMsgToBankModel.getFwd_contract_no())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "FORWARD_CONTRACT_NOT_REQ", "Forward_contract_no",
					siMsgToBankModel.getFwd_contract_no(), vf, null);
		}
	}

	/**
	 * Loads the LC amount and, if tnx_amt is present, checks it against the type, against zero and
	 * against that amount. It then checks that submitted settlements carry an amount. None of
	 * these failures throw.
	 */
	private void checkSettlementAmount(SIMessageToBankModel siMsgToBankModel, String refId,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		// The stored standby is loaded by reference id, without child records, only to read the LC
		// amount used as the upper bound.
		MasterStandbyIssuedFile masterSIFile = new MasterStandbyIssuedFile();
		masterSIFile.retrieveFileFromExistingWithoutChildren(refId);
		String lcAmount = masterSIFile.getLetterOfCredit().getLc_amt().getStringValue();
		String settlementAmtStr = siMsgToBankModel.getTnx_amt();
		if (StringUtils.isNotBlank(settlementAmtStr)) {
			// Only types 25 and 62 may carry an amount. Any other type adds a failure, but the
			// value is still parsed and bounded below.
			if (!REQUEST_FOR_SETTLEMENT.equals(siMsgToBankModel.getSub_tnx_type_code()) && !ACCEPT_CLAIM.equals(siMsgToBankModel.getSub_tnx_type_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_NOT_REQ", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
			}
			// tnx_amt is parsed as given, so it must be a plain number. A non-numeric value adds a
			// failure and ends the amount checks.
			Double settlementAmt;
			try {
				settlementAmt = Double.parseDouble(settlementAmtStr);
			} catch (NumberFormatException e) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMT_FORMAT", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
				return;
			}
			// Zero and negative amounts both fail. For example, "0" and "-5" each add
			// SETTLEMENT_AMT_CANNOT_ZERO.
			if (settlementAmt <= 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO", SETTLEMENTAMT,
						settlementAmtStr, vf, null);
			}
			// Commas are stripped from the stored amount before parsing, so an LC amount of
			// 1,000.00 becomes 1000.0. A tnx_amt of 1500 then fails and is reported as 1500.0, the
			// parsed double. A blank LC amount skips this upper bound.
			if (StringUtils.isNotBlank(lcAmount)
					&& settlementAmt > Double.parseDouble(lcAmount.replace(",", ""))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_ERROR_MSG", SETTLEMENTAMT,
						String.valueOf(settlementAmt), vf, null);
			}
		}
		// On SUBMIT, types 25 and 62 require an amount. On any other operation a blank amount is
		// accepted.
		boolean canbyPass = StringUtils.isBlank(settlementAmtStr) && ("SUBMIT".equals(data.getParameters().get("operation")))
				&& (REQUEST_FOR_SETTLEMENT.equals(siMsgToBankModel.getSub_tnx_type_code()) || ACCEPT_CLAIM.equals(siMsgToBankModel.getSub_tnx_type_code()));
		if (canbyPass) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT,
					settlementAmtStr, vf, null);
		}
	}
	
	/**
	 * It is public and typed on GenericModel, so any message-to-bank model can use it. Type 68
	 * passes only when is798 is exactly Y; a null or any other value throws
	 * INCORRECT_MSG_TYPE_MT798.
	 */
	public void checkCancellationRequest(GenericModel ilcMsgToBankModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(ilcMsgToBankModel.getSub_tnx_type_code()) 
				&& CANCELLATION_REQUEST.equals(ilcMsgToBankModel.getSub_tnx_type_code()) &&  !YES.equals(ilcMsgToBankModel.getIs798())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE_MT798, SUB_TNX_TYPE_CODE,
					ilcMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	
	/**
	 * Principal and fee accounts are rejected for every type in checkMessageType. A blank type is
	 * not in that list, so accounts pass, and 25 and 62 are the only codes here that may carry
	 * accounts.
	 */
	private void checkPrincialAndFeeAccount(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		if ((StringUtils.isNotBlank(siMsgToBankModel.getPrincipal_act_no())|| StringUtils.isNotBlank(siMsgToBankModel.getFee_act_no()))
				&& checkMessageType(siMsgToBankModel.getSub_tnx_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACCOUNTS_NOT_REQ", "PRINCIPALANDFEEACCOUNT", null, vf,
					null);
		}
	}
	
	/**
	 * Returns true for the codes where accounts are not accepted. A null type returns false.
	 */
	public boolean checkMessageType(String messageType) {
		List<String> messageTypeList = Arrays.asList(CORRESPONDENCE, CANCELLATION_REQUEST, HOLD_THE_DOC, AGREE_TO_PAY_DOC, ACTION_REQUIRED_ACCEPT,ACTION_REQUIRED_REJECT, REJECT_CLAIM);
		return messageTypeList.contains(messageType);
	}

	/**
	 * DISCREPANT mode requires an event reference, a type of hold (09) or agree-to-pay (08), and
	 * action code 12 on that event. Both allowed types are in checkMessageType, so any account
	 * number given adds a failure. The forward contract is checked for every type.
	 */
	private void validateFromDiscrepantLc(SIMessageToBankModel siMsgToBankModel,GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf, String refId, GTPRunData data) throws GTPException {
		
		genericAPIValidation.validateParentTnxId(siMsgToBankModel.getParent_tnx_id(), vf, refId, data);
		
		if((StringUtils.isBlank(siMsgToBankModel.getSub_tnx_type_code()) 
				&& "SUBMIT".equals(data.getParameters().get("operation")))
				|| (StringUtils.isNotBlank(siMsgToBankModel.getSub_tnx_type_code())  && !checkMessageTypeForDiscrepant(siMsgToBankModel.getSub_tnx_type_code()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// The required action code is passed in as the type argument.
		validateLcType(siMsgToBankModel, refId, "12",genericParameterModel, vf, data);
		checkPrincialAndFeeAccount(siMsgToBankModel, vf, data);
		validateForwardContract(siMsgToBankModel, vf, data);
	}
	
	private void validateLcType(SIMessageToBankModel siMsgToBankModel,String refId,String type,GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf,GTPRunData data) throws GTPException {
		// The event lookups run only when genericParameterModel has no transaction id. When one is
		// present, both checks are skipped.
		if(StringUtils.isBlank(genericParameterModel.getTnxid())) {
			String parentTnxId=siMsgToBankModel.getParent_tnx_id();
			genericAPIValidation.checkActionReqTransaction(refId,parentTnxId,genericParameterModel, vf, data);
			checkTransaction(refId,parentTnxId,type, vf, data);
		}
	}
	private void checkTransaction(String refId, String tnxId, String type,List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// Looks up the action-required code for this reference and event, scoped by the user's
		// company id. Any code other than the expected one throws CLEAN_DISCREPANCY_NOTEXISTS_LC.
		String actionReqCode=OpenAPIUtil.getActionRequiredCodeForMessageToBank(refId,tnxId,String.valueOf(data.getGtpUser().getCompanyId()));
		if(!type.equals(actionReqCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,"CLEAN_DISCREPANCY_NOTEXISTS_LC",PARENT_TNX_ID,tnxId, vf,null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	
	/**
	 * These are the codes accepted in DISCREPANT mode.
	 */
	public boolean checkMessageTypeForDiscrepant(String messageType) {
		List<String> messageTypeList = Arrays.asList(HOLD_THE_DOC, AGREE_TO_PAY_DOC);
		return messageTypeList.contains(messageType);
	}
	
	/**
	 * Attachment ids are always checked, but MT798 delivery fields are checked only when is798 is
	 * Y.
	 */
	private void checkAttachmentsAndDeliveryChannel(SIMessageToBankModel siMsgToBankModel,List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		genericAPIValidation.checkDocIdExists(siMsgToBankModel,vf,data);
		if (StringUtils.isNotBlank(siMsgToBankModel.getIs798()) && YES.equals(siMsgToBankModel.getIs798())) {
			genericAPIValidation.checkMandatoryFieldsForMT798(siMsgToBankModel.getDelivery_channel(),vf,data);
		}
	}
	
	/**
	 * These are the codes accepted in DRAFT mode.
	 */
	public boolean checkMessageTypeExistingandClaim(String messageType) {
		List<String> messageTypeList = Arrays.asList(CORRESPONDENCE, REQUEST_FOR_SETTLEMENT);
		return messageTypeList.contains(messageType);
	}
	
	/**
	 * ACTION_REQUIRED mode. Unlike DISCREPANT, it refuses action code 12 when no transaction id is
	 * given, so the two modes split events by that code.
	 */
	private void validateActionRequiredsi(SIMessageToBankModel siMsgToBankModel,GenericParameterModel genericParameterModel, List<ValidationFailureForRestAPI> vf,
			String refId, GTPRunData data) throws GTPException {
		// Validation to check whether event reference is passed
		genericAPIValidation.validateParentTnxId(siMsgToBankModel.getParent_tnx_id(), vf, refId, data);

		// The master reference is derived from the event id for product SI. The event's
		// transaction file is then loaded so its status code can drive the type rules.
		String masterRefId = Utils.getRefIdfromTnxId(siMsgToBankModel.getParent_tnx_id(),
				"SI");
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("SI");
		tnxFile.retrieveFileFromTnxWithoutChildren(masterRefId, siMsgToBankModel.getParent_tnx_id());

		// Type rules depend on the event's prod_stat_code, so they run only after the file is
		// loaded.
		validateSubTnxTypeCode(siMsgToBankModel, vf, tnxFile, data);
		genericAPIValidation.checkActionReqTransaction(refId,siMsgToBankModel.getParent_tnx_id(),genericParameterModel, vf, data);
		String actionReqCode=OpenAPIUtil.getActionRequiredCodeForMessageToBank(refId,siMsgToBankModel.getParent_tnx_id(),String.valueOf(data.getGtpUser().getCompanyId()));
		if("12".equals(actionReqCode) && StringUtils.isBlank(genericParameterModel.getTnxid())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,"ACTIONREQ_NOTEXISTS_LC",PARENT_TNX_ID,siMsgToBankModel.getParent_tnx_id(), vf,null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Example: with status 98, a SUBMIT without a type throws, and type 62 throws too, since 98
	 * accepts only 88 and 89. With a status other than 84 or 98, any non-blank type passes the
	 * status checks, and only the account, forward contract and amount rules apply.
	 */
	private void validateSubTnxTypeCode(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			TransactionProductFile tnxFile, GTPRunData data) {
		String prodStatCode = tnxFile.getProd_stat_code().getStringValue();
		if(StringUtils.isNotBlank(prodStatCode) && ("84".equals(prodStatCode) || "98".equals(prodStatCode))
				&& verifyMessageType(siMsgToBankModel.getSub_tnx_type_code(), data)){
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// Both values must be present. A blank type on a non-SUBMIT operation, or a blank status,
		// skips every remaining check.
		if (StringUtils.isNotBlank(siMsgToBankModel.getSub_tnx_type_code()) && StringUtils.isNotBlank(prodStatCode)) {
			
			validateMessageTypeforActionRequired(siMsgToBankModel, vf, prodStatCode, data);
			checkPrincialAndFeeAccount(siMsgToBankModel, vf, data);

			if (checkActionRequiredTnxAmtFwdContNotApplicable(siMsgToBankModel.getSub_tnx_type_code())) {
				validateForwardContract(siMsgToBankModel, vf, data);
			}
			// For 88, 89 and 63 a transaction amount is flagged. This failure is reported with no
			// field name, unlike the others.
			if (checkActionRequiredTnxAmtFwdContNotApplicable(siMsgToBankModel.getSub_tnx_type_code())
					&& StringUtils.isNotBlank(siMsgToBankModel.getTnx_amt())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT", null, null, vf, null);
			}

		}
	}
	
	/**
	 * These are the types for which neither a forward contract nor a transaction amount may be
	 * sent on the action-required path.
	 */
	public boolean checkActionRequiredTnxAmtFwdContNotApplicable(String messageType) {
		List<String> messageTypeList = Arrays.asList(ACTION_REQUIRED_ACCEPT, ACTION_REQUIRED_REJECT,REJECT_CLAIM);
		return messageTypeList.contains(messageType);
	}
	
	/**
	 * Returns true, meaning a failure, when the operation is SUBMIT and the type is blank.
	 */
	private boolean verifyMessageType(String msgType,GTPRunData data) {
		boolean canByPass=false;
		if (("SUBMIT".equals(data.getParameters().get("operation"))) && StringUtils.isBlank(msgType))
		{
			canByPass = true;
		}
		return canByPass;
	}

	/**
	 * Status 98 and status 84 each throw when the type is outside their own list. Any other status
	 * is not restricted here.
	 */
	private void validateMessageTypeforActionRequired(SIMessageToBankModel siMsgToBankModel,
			List<ValidationFailureForRestAPI> vf, String prodStatCode, GTPRunData data) {
		if ("98".equals(prodStatCode) && !checkMessageTypeActionRequired(siMsgToBankModel.getSub_tnx_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		if("84".equals(prodStatCode) &&
				!checkMessageTypeActionRequiredForClaim(siMsgToBankModel.getSub_tnx_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// Only an accepted claim on status 84 gets the amount check; rejects and settlement
		// requests skip it.
		if("84".equals(prodStatCode) && ACCEPT_CLAIM.equals(siMsgToBankModel.getSub_tnx_type_code())) {
			validateClaimAmt(siMsgToBankModel, vf, data);
		}
	}
	
	
	/**
	 * These are the codes accepted in CLAIM mode and for event status 84.
	 */
	public boolean checkMessageTypeActionRequiredForClaim(String messageType) {
		List<String> messageTypeList = Arrays.asList(ACCEPT_CLAIM, REJECT_CLAIM, REQUEST_FOR_SETTLEMENT);
		return messageTypeList.contains(messageType);
	}
	
	/**
	 * Called only for type 62, so a blank amount throws on SUBMIT and passes on other operations.
	 * Unlike checkSettlementAmount, it neither parses nor bounds the amount.
	 */
	private void validateClaimAmt(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {

		boolean canbyPass = StringUtils.isBlank(siMsgToBankModel.getTnx_amt())
				&& ("SUBMIT".equals(data.getParameters().get("operation"))) && (ACCEPT_CLAIM.equals(siMsgToBankModel.getSub_tnx_type_code()));
		if (canbyPass) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ", SETTLEMENTAMT,
					siMsgToBankModel.getTnx_amt(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	/**
	 * These are the codes accepted for event status 98.
	 */
	public boolean checkMessageTypeActionRequired(String messageType) {
		List<String> messageTypeList = Arrays.asList(ACTION_REQUIRED_ACCEPT, ACTION_REQUIRED_REJECT);
		return messageTypeList.contains(messageType);
	}	

	/**
	 * CLAIM mode follows the shape of DRAFT but accepts 62, 63 or 25. The settlement amount is
	 * required on SUBMIT for 25 and 62, and flagged when sent with 63.
	 */
	private void validateFromClaimSI(SIMessageToBankModel siMsgToBankModel, List<ValidationFailureForRestAPI> vf,
			String refId, GTPRunData data) throws GTPException {

		checkCancellationRequest(siMsgToBankModel, vf, data);
		if((StringUtils.isBlank(siMsgToBankModel.getSub_tnx_type_code()) 
				&& "SUBMIT".equals(data.getParameters().get("operation")))
				|| (StringUtils.isNotBlank(siMsgToBankModel.getSub_tnx_type_code())  && !checkMessageTypeActionRequiredForClaim(siMsgToBankModel.getSub_tnx_type_code()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, INCORRECT_MSG_TYPE, SUB_TNX_TYPE_CODE,
					siMsgToBankModel.getSub_tnx_type_code(), vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		checkPrincialAndFeeAccount(siMsgToBankModel, vf, data);
		checkSettlementAmount(siMsgToBankModel, refId, vf, data);

		if (CORRESPONDENCE.equals(siMsgToBankModel.getSub_tnx_type_code()) || CANCELLATION_REQUEST.equals(siMsgToBankModel.getSub_tnx_type_code())) {
			validateForwardContract(siMsgToBankModel, vf, data);
		}
	}

	private void messageToBankEntityValidation(final SIMessageToBankModel siMTBModel, final GTPRunData data)
			throws GTPException {
		// The product code comes from the request body, while the reference id comes from the
		// request parameters. The stored file is loaded by that pair.
		MasterProductFile existingFile = ProductFactory.newMasterProductFile(siMTBModel.getProduct_code());
		existingFile.retrieveFileFromExisting(data.getParameters().get(REFERENCEID));
		// A blank entity on the stored file skips the check. Otherwise the entity must exactly match
		// one of the user's entities.
		if (StringUtils.isNotBlank(existingFile.getEntity().getStringValue())
				&& !entityValidationUtils.validatateEntityShortName(data, existingFile.getEntity().getStringValue()).isEmpty()) {
			// Thrown as an UnauthorizedException rather than a validation failure, so nothing is
			// added to the failure list.
			throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, data.getParameters().get(REFERENCEID));
		}
	}
	
}
