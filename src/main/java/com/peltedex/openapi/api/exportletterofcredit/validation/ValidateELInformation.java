/*
 * Validates the inputs of export letter of credit API requests: list queries (entity, sort column,
 * expiry date filters), remittance letters, assignments and messages to the bank, plus permission,
 * reference and attachment checks. Most checks add a ValidationFailure to a list through
 * OpenAPIUtil.addFailureDetails, so one call can report many problems. Some methods return that
 * list, while checkDocIdExists, checkActionReq and validateMessageToBank throw
 * ValidationsFieldsException carrying it. The permission and reference checks throw
 * GTPBusinessValidationException("unauthorized") instead. Assignment validation is a chain of
 * private static helpers that share one list, and some of them rewrite amounts in the request into
 * formatted form.
 */
package com.peltedex.openapi.api.exportletterofcredit.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exportletterofcredit.Address;
import com.peltedex.openapi.model.exportletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.exportletterofcredit.Document;
import com.peltedex.openapi.model.exportletterofcredit.ELCAssignment;
import com.peltedex.openapi.model.exportletterofcredit.ELCMessageToBank;
import com.peltedex.openapi.model.exportletterofcredit.ELCRemittanceLetter;
import com.peltedex.openapi.model.exportletterofcredit.License;
import com.peltedex.openapi.model.exportletterofcredit.LicenseDetails;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring bean. The two autowired collaborators are used only by instance methods; the static
 * validators need no instance.
 */
@Service
public class ValidateELInformation {
	
	/**
	 * Used only by validateInputRequest to confirm that a supplied entity short name is known for
	 * the request.
	 */
	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	/**
	 * validateDocumentId treats a null result from downloadFiles as an unknown attachment id.
	 */
	@Autowired
	DocumentService documentService ;
	
	/**
	 * The lowercase values are the internal sort column keys; the allowed-sort lists in
	 * validateInputRequest are built from these constants, so a new sortable column needs both a
	 * mapping case and a list entry.
	 */
	private static final String REF_ID="ref_id";
	
	private static final String EXPIRY_DATE="exp_date";

	private static final String ISS_DATE="iss_date";
	
	private static final String ENTITY="entity";
	
	private static final String CUR_CODE="cur_code";
	
	private static final String BO_REF_ID="bo_ref_id";
	
	private static final String BENEFICIARY_NAME="beneficiary_name";

	private static final String APPLICANT="applicant_name";
	
	private static final String AMOUNT="amt";
	
	private static final String CURRENCY="currency";
	
	private static final String PROD_STAT_CODE="prod_stat_code";
	
	private static final String EVENT_ID="tnx_id";
	
	private static final String TRANSACTION_STATUS="tnx_stat_code";
	
	private static final String TRANSACTION_SUB_STATUS="sub_tnx_stat_code";
	
	private static final String RELEASE_DATE="release_dttm";
	
	private static final String ACTION_TYPE="actionType";
	
	private static final String ACTION="action";
	
	/**
	 * Field name reported in failures, not a column key.
	 */
	private static final String ENTITY_SHORT_NAME = "entityShortName";
	
	private static final String INVALID_DOCUMENT = "INVALID_DOCUMENT_DETAILS";
	
	/**
	 * When the master's cr_avl_by_code equals this value, a remittance asking to generate a bill
	 * of exchange is rejected.
	 */
	private static final String CR_AVAIL_CODE = "01";
	
	private static final String UNAUTHORIZED = "unauthorized";
	
	private static final String EL_SAVE_PERMISSION = "el_save";
	
	private static final String CUSTOMER_INSTRUCTIONS = "customerInstruction";
	
	private static final String ACTIONREQ = "actionRequired";
	
	private static final String EVENTID = "eventIdentity";
	
	private static final String SWIFT_CODE = "01";
	/**
	 * Field paths reported in assignment failures, so the caller can point at the offending
	 * request field.
	 */
	private static final String ADDRESS_LINE1 = "Address.line1";
	private static final String ASSIGNMENT_AMOUNT = "AssignmentAmount";
	private static final String LICENSE_AMOUNT = "license.allocatedAmount";
	
	/**
	 * Collects failures without throwing; an empty list means the query passes. Example: sort
	 * "expiryDate" maps to "exp_date", which is in both lists and passes; sort "exp_date" also
	 * passes because unmapped names come back unchanged.
	 */
	public List<ValidationFailure> validateInputRequest(GTPRunData data, String expiryDateFrom, String expiryDateTo, boolean isMaster) throws GTPException{
		String entityShortName = data.getParameters().getString(ENTITY);
		String sort=data.getParameters().getString("sort");
		List<ValidationFailure> vf = new ArrayList();
		// A blank entity means no entity filter, so it is not checked.
		if (!StringUtils.isBlank(entityShortName) && !entityValidationUtils.validateEntityShortName(data, entityShortName)) {
			OpenAPIUtil.addFailureDetails("INVALID_ENTITY", ENTITY_SHORT_NAME, entityShortName, vf, null);
	    }
		if(isMaster) {
		  if (StringUtils.isNotBlank(sort)) {
			  // The master list has PROD_STAT_CODE but no event or transaction columns.
			  List<String> sortParamList = Arrays.asList(new String[] {REF_ID, ENTITY, BENEFICIARY_NAME , BO_REF_ID , APPLICANT, CUR_CODE ,AMOUNT, ISS_DATE , EXPIRY_DATE, PROD_STAT_CODE});
			  if (!sortParamList.contains(getActualColumnForMasterTransaction(sort)))
					  OpenAPIUtil.addFailureDetails("INVALID_SORT_COLUMN", "sort",sort, vf, null);
		  }
		}
		if(!isMaster) {
			  if (StringUtils.isNotBlank(sort)) {
				  // The event list has no PROD_STAT_CODE, so "productStatus" stays unmapped here
				  // and is reported as INVALID_SORT_COLUMN.
				  List<String> sortParamList = Arrays.asList(new String[] {REF_ID,EVENT_ID, ENTITY, BENEFICIARY_NAME , BO_REF_ID , APPLICANT, CUR_CODE ,AMOUNT, ISS_DATE , 
						  EXPIRY_DATE,TRANSACTION_STATUS, TRANSACTION_SUB_STATUS, RELEASE_DATE, ACTION_TYPE, ACTION});
				  if (!sortParamList.contains(getActualColumnForEventTransaction(sort)))
						  OpenAPIUtil.addFailureDetails("INVALID_SORT_COLUMN", "sort",sort, vf, null);
			  }
		}
		// Only the format of each date is checked; a "from" later than "to" is not reported.
		if (StringUtils.isNotBlank(expiryDateFrom) && !OpenAPIUtil.isValidOpenAPIDateFormat(expiryDateFrom)) {
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "expiryDateFrom", expiryDateFrom, vf, null);
	    }
		if (StringUtils.isNotBlank(expiryDateTo) && !OpenAPIUtil.isValidOpenAPIDateFormat(expiryDateTo)) {
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "expiryDateTo", expiryDateTo, vf, null);
	    }
		return vf;
	}
	
	/**
	 * Translates API sort names into column keys for master records. Names not listed are returned
	 * as given, so the caller's list check decides. Callers pass only non-blank values; a switch
	 * on a null String would throw NullPointerException.
	 */
	public String getActualColumnForMasterTransaction(String sortColumn) {
		
        switch (sortColumn)
        {
        case "id": 
          return REF_ID;
        case "entityName": 
          return BENEFICIARY_NAME;
        case "entityShortName": 
          return ENTITY;
        case "currency": 
          return CUR_CODE;
        case "expiryDate": 
          return EXPIRY_DATE;
        case "productStatus": 
          return PROD_STAT_CODE;
        case "bankReference": 
          return BO_REF_ID;
        case "applicant": 
          return APPLICANT;
        case "issueDate": 
          return ISS_DATE;
        case "amount": 
          return AMOUNT;
        }
		return sortColumn;		
	}
	
	/**
	 * Same translation for event records, adding eventId and the transaction status, release and
	 * action columns but not productStatus.
	 */
	public String getActualColumnForEventTransaction(String sortColumn) {
		
        switch (sortColumn)
        {
        case "id": 
          return REF_ID;
        case "entityName": 
          return BENEFICIARY_NAME;
        case "entityShortName": 
          return ENTITY;
        case "currency": 
          return CUR_CODE;
        case "expiryDate": 
          return EXPIRY_DATE;
        case "eventId": 
          return EVENT_ID;
        case "bankReference": 
          return BO_REF_ID;
        case "applicant": 
          return APPLICANT;
        case "issueDate": 
          return ISS_DATE;
        case "transactionStatus": 
          return TRANSACTION_STATUS;
        case "transactionSubStatus": 
          return TRANSACTION_SUB_STATUS;
        case "releaseDate": 
          return RELEASE_DATE;
        case "actionType": 
          return ACTION_TYPE;
        case "action": 
          return ACTION;
        }
		return sortColumn;		
	}
	
	/**
	 * Order matters: a blank masterIdentity returns at once with that single failure, and a blank
	 * currency returns before the currency match and the document checks. getInstructionAmount()
	 * is read first, so it must be non-null.
	 */
	public List<ValidationFailure> validateRemittanceInputRequest(ELCRemittanceLetter exportLCRemittanceLetter, MasterExportLetterOfCreditFile masterELCFile, GTPRunData data)
	{
		String actionCode = data.getAction();
		List<ValidationFailure> vf = new ArrayList();
		String amount = exportLCRemittanceLetter.getInstructionAmount().getAmount();
		String currency= exportLCRemittanceLetter.getInstructionAmount().getCurrency();
		List<Document> documents = exportLCRemittanceLetter.getDocuments();
		
		if (StringUtils.isBlank(exportLCRemittanceLetter.getMasterIdentity())) {
			OpenAPIUtil.addFailureDetails("INVALID_MASTERIDENTITY", "masterIdentity", null, vf, null);
			return vf;
	    }
		// Defaulting to false lets the unboxing in the next condition run without a
		// NullPointerException. It also changes the request object itself.
		if (exportLCRemittanceLetter.isGenerateBillOfExchange()==null) {
			exportLCRemittanceLetter.setGenerateBillOfExchange(false);
	    }
		// Example: with cr_avl_by_code equal to CR_AVAIL_CODE and generateBillOfExchange true, the
		// failure records the value "true".
		if (CR_AVAIL_CODE.equals(masterELCFile.getExportLetterOfCredit().getCr_avl_by_code().getStringValue())
				&& exportLCRemittanceLetter.isGenerateBillOfExchange()) {
			OpenAPIUtil.addFailureDetails("ERROR_ACTION_NOT_IN_VALID_STATE",  "generateBillOfExchange", String.valueOf(exportLCRemittanceLetter.isGenerateBillOfExchange()), vf, null);
	    }
		// The SaveELFreeFormat action, matched ignoring case, may leave payment and additional
		// instructions empty; every other action requires both.
		if (!"SaveELFreeFormat".equalsIgnoreCase(actionCode) && StringUtils.isBlank(exportLCRemittanceLetter.getPaymentInstructions())) {
			OpenAPIUtil.addFailureDetails("INVALID_PAYMENT_INSTRUCTION", "paymentInstructions", null, vf, null);
	    }
		if (!"SaveELFreeFormat".equalsIgnoreCase(actionCode) && StringUtils.isBlank(exportLCRemittanceLetter.getAdditionalInstructions())) {
			OpenAPIUtil.addFailureDetails("INVALID_ADDITIONAL_INSTRUCTIONS", "additionalInstructions", null, vf, null);
	    }
		// Compared with the full LC amount, not the amount still available. For example, 1500
		// against 1000 fails and 1000 against 1000 passes. A non-numeric amount makes the
		// BigDecimal constructor throw NumberFormatException instead of adding a failure.
		if (StringUtils.isNotBlank(amount) && (new BigDecimal(amount)).compareTo(masterELCFile.getExportLetterOfCredit().getLc_amt().getValue()) > 0) {
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT", "amount", amount, vf, null);
	    }
		if (StringUtils.isBlank(currency)) {
			OpenAPIUtil.addFailureDetails("CURRENCY_NULL_NOT_ALLOWED", CURRENCY, currency, vf, null);
			return vf;
		}
		
		if (!isValidCurrency(masterELCFile, currency)) {
			OpenAPIUtil.addFailureDetails("INVALID_CURRENCY", "currency", currency, vf, null);
	    }
		
		// Each document can add up to three failures, one per missing field; a null document list
		// skips the checks.
		if (documents != null) {
			for (Document document : documents) {
				if (document.getType() == null) {
					OpenAPIUtil.addFailureDetails("INVALID_DOCUMENT_DETAILS", "type", null, vf, null);
			    }
				if (document.getNumberOfCopies() == null) {
					OpenAPIUtil.addFailureDetails("INVALID_DOCUMENT_DETAILS", "numberOfCopies", null, vf, null);
			    }
				if (document.getNumberOfOriginals() == null) {
					OpenAPIUtil.addFailureDetails("INVALID_DOCUMENT_DETAILS", "numberOfOriginals", null, vf, null);
			    }
			}
			return vf;
		}
		return vf;
	}
	
	/**
	 * Case-sensitive match against the master file's cur_code, so "usd" differs from "USD", unlike
	 * the case-insensitive check used for assignments.
	 */
	public static boolean isValidCurrency(MasterExportLetterOfCreditFile masterELCFile, String currency) {
		return masterELCFile.getCur_code().getStringValue().equals(currency);	
	}
	
	/**
	 * Delegates to Utils.validateRefId with no fourth argument.
	 */
	public static boolean validateReferenceIdExists(String companyId, String productCode, String refId) throws GTPException
	{
		return Utils.validateRefId(companyId, productCode, refId, null);		
	}

	public static List<ValidationFailure> validateAssignmentRequest(ELCAssignment elcAssignmentRequest, MasterExportLetterOfCreditFile masterELCFile, String txnId) throws GTPException {
		
		List<ValidationFailure> vf = new ArrayList();
		validateBeneficiaryName(elcAssignmentRequest, masterELCFile, vf);
		if (elcAssignmentRequest.getAddress() != null) 
			validateAddressField(masterELCFile, elcAssignmentRequest, vf); 
		else
			OpenAPIUtil.addFailureDetails("ELC_ADDRESS_LINE1_REQUIRED",ADDRESS_LINE1, null, vf, null);
		
		validateMandatoryFieldsEmpty(masterELCFile, elcAssignmentRequest, vf);
		validateAssignmentAmount(masterELCFile, elcAssignmentRequest, txnId, vf);

		return vf;
	}

	/**
	 * Available amount = LC amount − amount already used, as returned by Utils.getELCUtilizedAmt
	 * for the master identity and txnId. Example: LC 10000 with 4000 used leaves 6000; 7000 gives
	 * ELC_ASSIGN_AMOUNT_EXCEEDS; a FULL assignment of 5000 gives ELC_ERROR_ASSIGN_AMOUNT; only
	 * exactly 6000 passes FULL.
	 */
	private static void validateAssignmentAmount(MasterExportLetterOfCreditFile masterELCFile,
			ELCAssignment elcAssignmentRequest, String txnId,List<ValidationFailure> vf) throws GTPException {
		BigDecimal lcAmount = masterELCFile.getExportLetterOfCredit().getLc_amt().getValue();
		BigDecimal elcUtilizedAmt = Utils.getELCUtilizedAmt(elcAssignmentRequest.getMasterIdentity(), txnId);
		BigDecimal lcAvailableAmount = lcAmount.subtract(elcUtilizedAmt);
		String currencyCode = masterELCFile.getExportLetterOfCredit().getLc_cur_code().getValue();
		String userAmount = elcAssignmentRequest.getAssignmentAmount().getAmount();

		// These checks do not stop early; each adds its own failure, so one bad amount can produce
		// several entries.
		if (StringUtils.isBlank(userAmount))
			OpenAPIUtil.addFailureDetails("ELC_ERROR_EMPTY_ASSIGN_AMOUNT", ASSIGNMENT_AMOUNT, userAmount, vf, null);

		if(!OpenAPIUtil.isValidAmount(userAmount))
			OpenAPIUtil.addFailureDetails("ELC_ERROR_INVALID_ASSIGN_AMOUNT", ASSIGNMENT_AMOUNT, userAmount, vf, null);
	      
		if (StringUtils.isBlank(elcAssignmentRequest.getAssignmentAmount().getCurrency()))
			OpenAPIUtil.addFailureDetails("ELC_ERROR_EMPTY_CURRENCY", "AssignmentAmount.currency", elcAssignmentRequest.getAssignmentAmount().getCurrency(), vf, null);
	
	    // Matched against the LC's lc_cur_code ignoring case.
	    if (!elcAssignmentRequest.getAssignmentAmount().getCurrency().equalsIgnoreCase(currencyCode))
	    	OpenAPIUtil.addFailureDetails("INVALID_CURRENCY_CODE", "AssignmentAmount.currency", elcAssignmentRequest.getAssignmentAmount().getCurrency(), vf, null);
	    
	    // On a valid format the request amount is replaced with the formatted value. The
	    // comparisons below still use the local userAmount as received.
	    if (!OpenAPIUtil.isValidCurrencyFormat(userAmount, elcAssignmentRequest.getAssignmentAmount().getCurrency()))
	    	OpenAPIUtil.addFailureDetails("ELC_WRONG_FORMAT_ASSIGN_AMOUNT", ASSIGNMENT_AMOUNT, userAmount, vf, null);
	    else
	     	elcAssignmentRequest.getAssignmentAmount().setAmount(OpenAPIUtil.getFormattedAmount(userAmount, elcAssignmentRequest.getAssignmentAmount().getCurrency()));
		
		if ((new BigDecimal(userAmount)).compareTo(lcAvailableAmount) > 0)
			OpenAPIUtil.addFailureDetails("ELC_ASSIGN_AMOUNT_EXCEEDS", ASSIGNMENT_AMOUNT, userAmount, vf, null);
	
		// BigDecimal.compareTo ignores scale, so "6000.00" counts as equal to an available amount
		// of 6000.
		if (ELCAssignment.AssignmentTypeEnum.FULL.equals(elcAssignmentRequest.getAssignmentType())
				&& (new BigDecimal(userAmount)).compareTo(lcAvailableAmount) != 0)
			OpenAPIUtil.addFailureDetails("ELC_ERROR_ASSIGN_AMOUNT", ASSIGNMENT_AMOUNT, userAmount, vf, null);
	}

	/**
	 * Reports a missing assignee name. Only when the advice send mode matches SWIFT_CODE (ignoring
	 * case) are the name's characters checked through OpenAPIUtil.isValidNameOrAddress.
	 */
	private static void validateBeneficiaryName(ELCAssignment elcAssignmentRequest,
			MasterExportLetterOfCreditFile masterELCFile, List<ValidationFailure> vf) {
		String assigneeName = elcAssignmentRequest.getAssigneeDetails();
		if (StringUtils.isBlank(assigneeName)) 
			OpenAPIUtil.addFailureDetails("ELC_ASSIGNEE_NAME_REQUIRED","assigneeDetails", elcAssignmentRequest.getAssigneeDetails(), vf, null);
		else if (SWIFT_CODE.equalsIgnoreCase(masterELCFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue()) 
				&& !OpenAPIUtil.isValidNameOrAddress(assigneeName)) {
			OpenAPIUtil.addFailureDetails("ELC_ASSIGNEE_NAME_INVALID_CHARS","assigneeDetails",elcAssignmentRequest.getAssigneeDetails(),vf, null);
		}
	}
	
	private static void validateAddressField(MasterExportLetterOfCreditFile masterELCFile, ELCAssignment elcAssignmentRequest, List<ValidationFailure> vf) {
		Address address = elcAssignmentRequest.getAddress();
		boolean isSwiftEnabled = SWIFT_CODE.equals(masterELCFile.getExportLetterOfCredit().getAdv_send_mode().getStringValue());

		if(StringUtils.isBlank(address.getLine1()))
			OpenAPIUtil.addFailureDetails("ELC_ADDRESS_LINE1_REQUIRED",ADDRESS_LINE1, elcAssignmentRequest.getAddress().getLine1(), vf, null);

		if (isSwiftEnabled) {
			if (StringUtils.isNotBlank(address.getLine1()) && !OpenAPIUtil.isValidNameOrAddress(address.getLine1()))
				OpenAPIUtil.addFailureDetails("ELC_ADDRESS_LINE1_INVALID_CHARS", ADDRESS_LINE1,
						elcAssignmentRequest.getAddress().getLine1(), vf, null);

			if (StringUtils.isNotBlank(address.getLine2()) && !OpenAPIUtil.isValidNameOrAddress(address.getLine2()))
				OpenAPIUtil.addFailureDetails("ELC_ADDRESS_LINE2_INVALID_CHARS", "Address.line2",
						elcAssignmentRequest.getAddress().getLine2(), vf, null);

			if (StringUtils.isNotBlank(address.getLine3()) && !OpenAPIUtil.isValidNameOrAddress(address.getLine3()))
				OpenAPIUtil.addFailureDetails("ELC_ADDRESS_LINE3_INVALID_CHARS", "Address.line3",
						elcAssignmentRequest.getAddress().getLine3(), vf, null);

			if (StringUtils.isNotBlank(address.getLine4()))
				OpenAPIUtil.addFailureDetails("ADDRESS_LINE4_NOT_ALLOWED", "Address.line4",
						elcAssignmentRequest.getAddress().getLine4(), vf, null);
		}
	}

	/**
	 * Besides customer instructions, this runs the applicable-rule check and, when license items
	 * exist, the license checks. A non-null license must have a non-null item list, because
	 * isEmpty is called on it.
	 */
	private static void validateMandatoryFieldsEmpty(MasterExportLetterOfCreditFile masterELCFile, ELCAssignment elcAssignmentRequest, List<ValidationFailure> vf) throws GTPException {
		validateApplicationRules(elcAssignmentRequest, vf);

		if (StringUtils.isBlank(elcAssignmentRequest.getCustomerInstructions()))
			OpenAPIUtil.addFailureDetails("ELC_ASSIGN_CUSTOMER_INSTRUCTIONS_REQUIRED", "CustomerInstructions", elcAssignmentRequest.getCustomerInstructions(), vf, null);

		if(elcAssignmentRequest.getLicense() != null && !elcAssignmentRequest.getLicense().getItems().isEmpty()) {
			validateLicenseDetails(masterELCFile, elcAssignmentRequest, vf);
		}
	}

	/**
	 * getApplicableRule() must be non-null. The id is required, OTHER requires a narrative, and
	 * any other id must come without one.
	 */
	private static void validateApplicationRules(ELCAssignment elcAssignmentRequest, List<ValidationFailure> vf) {
		if (elcAssignmentRequest.getApplicableRule().getId() == null)
			OpenAPIUtil.addFailureDetails("ELC_APPLICABLE_RULE_ID_REQUIRED", "ApplicableRule.Id", null, vf, null);
		else {
			if (elcAssignmentRequest.getApplicableRule().getId().equals(ApplicableRule.IdEnum.OTHER)
					&& StringUtils.isBlank(elcAssignmentRequest.getApplicableRule().getNarrative()))
				OpenAPIUtil.addFailureDetails("ELC_APPLICABLE_RULE_NARRATIVE_REQUIRED", "ApplicableRule.Narrative",
						elcAssignmentRequest.getApplicableRule().getNarrative(), vf, null);

			if (!elcAssignmentRequest.getApplicableRule().getId().equals(ApplicableRule.IdEnum.OTHER)
					&& StringUtils.isNotBlank(elcAssignmentRequest.getApplicableRule().getNarrative()))
				OpenAPIUtil.addFailureDetails("ELC_APPLICABLE_RULE_NARRATIVE_NOT_REQUIRED", "ApplicableRule.Narrative",
						elcAssignmentRequest.getApplicableRule().getNarrative(), vf, null);
		}
	}
	
	/**
	 * Per license: an id needs an amount and an amount needs an id. Only when both are present is
	 * the amount format-checked, reformatted in the currency of the LC and added to the running
	 * total. Example: licenses of 300 and 400 under an assignment of 600 total 700, which exceeds
	 * 600 and is reported.
	 */
	private static void validateLicenseDetails(MasterExportLetterOfCreditFile masterELCFile, ELCAssignment elcAssignmentRequest, List<ValidationFailure> vf) throws GTPException { 
		LicenseDetails licenseDetails = elcAssignmentRequest.getLicense();
		BigDecimal totalAllocatedAmount = new BigDecimal(0);
		
		for(License license : licenseDetails.getItems()) {
			
			if(StringUtils.isBlank(license.getLicenseId()) && StringUtils.isNotBlank(license.getAllocatedAmount()))
				OpenAPIUtil.addFailureDetails("ELC_LICENSE_ID_REQUIRED", "license.id", license.getLicenseId(), vf, null);

			if (StringUtils.isNotBlank(license.getLicenseId()) && StringUtils.isBlank(license.getAllocatedAmount()))
				OpenAPIUtil.addFailureDetails("ELC_LICENSE_AMOUNT_REQUIRED",LICENSE_AMOUNT, license.getAllocatedAmount(), vf, null);

			if (StringUtils.isNotBlank(license.getLicenseId()) && StringUtils.isNotBlank(license.getAllocatedAmount())){
				
				if (!OpenAPIUtil.isValidCurrencyFormat(license.getAllocatedAmount(), masterELCFile.getExportLetterOfCredit().getLc_cur_code().getValue()))
					OpenAPIUtil.addFailureDetails("ELC_WRONG_FORMAT_LICENSE_ALLOCATED_AMOUNT", LICENSE_AMOUNT, license.getAllocatedAmount(), vf, null);
				else
					license.setAllocatedAmount(OpenAPIUtil.getFormattedAmount(license.getAllocatedAmount(), masterELCFile.getExportLetterOfCredit().getLc_cur_code().getValue()));   
				
				// The amount is added even after a format failure, in which case the unformatted
				// string is parsed.
				totalAllocatedAmount = totalAllocatedAmount.add(new BigDecimal(license.getAllocatedAmount()));
			}
		}
		// Reads the assignment amount from the request at this point, before
		// validateAssignmentAmount has reformatted it.
		if(totalAllocatedAmount.compareTo(new BigDecimal(elcAssignmentRequest.getAssignmentAmount().getAmount())) > 0 )
			OpenAPIUtil.addFailureDetails("ELC_LICENSE_ALLOCATED_AMOUNT_INVALID","license.allocatedAmount", totalAllocatedAmount.toString(), vf, null);
	}

	/**
	 * Requires the el_save permission for the product file's entity within the user's company; any
	 * denial throws "unauthorized".
	 */
	public void checkValidPermissionExist(ProductFile productFile, GTPRunData data) throws GTPBusinessValidationException {
		if(!GTPSecurityCheck.hasPermission(data, EL_SAVE_PERMISSION, productFile.getEntity().getValue(),String.valueOf(data.getGtpUser().getCompanyId()))) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}
	}

	/**
	 * A blank refId passes. Otherwise the reference must exist for the user's company under
	 * product code "EL".
	 */
	public void checkValidRefidExist(String refId, GTPRunData data) throws GTPException {
		if(StringUtils.isNotBlank(refId) && !Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "EL",refId, null))
			throw new GTPBusinessValidationException(UNAUTHORIZED);
	}
	
	/**
	 * Adds to the caller's list instead of throwing, so several ids can be checked before one
	 * report.
	 */
	public void validateDocumentId(String documentId, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException{
		 if(documentService.downloadFiles(documentId, data)==null)
				 OpenAPIUtil.addFailureDetails("INVALID_ATTACHMENT_ID", "Doc Id",documentId, vf, null);
	}

	/**
	 * Every attachment id is checked and all failures are thrown together. No attachments or a
	 * null id list passes.
	 */
	public void checkDocIdExists(ELCMessageToBank eCMessage, GTPRunData data) throws GTPException {
		List<ValidationFailure> vf = new ArrayList();

		if (eCMessage.getAttachments() != null && eCMessage.getAttachments().getDocId() != null) {
			for (String attachId :eCMessage.getAttachments().getDocId()){
				validateDocumentId(attachId,vf,data);
			}
		}
		if(!vf.isEmpty())
			throw new ValidationsFieldsException(vf);
	}

	// Passes only if the event has an action-required cross reference with no child transaction yet
	public void checkActionReq(ExportLetterOfCreditFile tnxFile, String refId, String tnxId) throws GTPException {
		List<ValidationFailure> vf = new ArrayList();
		// A fresh product file of the same product code is loaded for refId and tnxId, so the
		// cross references come from that stored record, not from the tnxFile passed in.
		TransactionProductFile father=ProductFactory.newTransactionProductFile(tnxFile.getProduct_code().getValue());
		father.retrieveFileFromTnx(refId, tnxId);
		Iterator<Object> ite=father.getCrossReferences().iterator();
		while(ite.hasNext()) {
			CrossReference crossReference = (CrossReference)ite.next();
			// Returns at the first cross reference with type code "01" and a null child
			// transaction id. If none is found, the failure is raised under eventIdentity with
			// tnxId as the value.
			if("01".equals(crossReference.getType_code().getValue()) && crossReference.getChild_tnx_id().isNull())
				return;
		}		
		OpenAPIUtil.addFailureDetails("ELC_ACTIONREQ_NOTEXISTS", EVENTID, tnxId, vf, null);
		throw new ValidationsFieldsException(vf);		
	}

	/**
	 * Throws once with every failure found. Message types other than ACTION_REQUIRED and
	 * CORRESPONDENCE, or a null type, skip the actionRequired rules.
	 */
	public void validateMessageToBank(ELCMessageToBank elCMessage){
		List<ValidationFailure> vf = new ArrayList();

		// The doubled negation makes this a plain blank check: null, empty or whitespace-only
		// instructions fail.
		if (!StringUtils.isNotBlank(elCMessage.getCustomerInstructions()))
			OpenAPIUtil.addFailureDetails("ELC_MTB_CUST_INST_NOTNULL", CUSTOMER_INSTRUCTIONS, elCMessage.getCustomerInstructions(), vf, null);

		if (ELCMessageToBank.MessageTypeEnum.ACTION_REQUIRED.equals(elCMessage.getMessageType()) && elCMessage.getActionRequired() == null)
			OpenAPIUtil.addFailureDetails("ELC_MTB_ACT_REQ_NOTNULL", ACTIONREQ, null, vf, null);
		
		if (ELCMessageToBank.MessageTypeEnum.CORRESPONDENCE.equals(elCMessage.getMessageType()) && elCMessage.getActionRequired() != null)
			OpenAPIUtil.addFailureDetails("ELC_MTB_ACT_REQ_OPTIONAL", ACTIONREQ,elCMessage.getActionRequired().name(), vf, null);

		if(!vf.isEmpty())
			throw new ValidationsFieldsException(vf);
	}
}
