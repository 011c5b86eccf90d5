package com.peltedex.internal.api.genericproduct.validation;
import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Failures are collected into the caller's vf list rather than thrown, so one request can report
 * many errors at once.
 */
@Service
public class IssuedStandByLCValidation {
	private static final Object NEGOTIATION;
	private static final Object ACCEPTANCE;
	private static final Object DEFERRED_PAYMENT;
	private static final Object SIGHT_PAYMENT;
	private static final Object MIXED_PAYMENT;
	private static final Object OTHER_REQ_CONF_PARTY_FLAG;
	private static final Object OTHER_CREDIT_AVL_WITH;
	private static final Object OTHER_TENOR_DAYS_TYPE;
		
	@Autowired
	CorporateReferenceService refService;

	@Autowired
	EntityValidationUtils entityValidationUtils;

	
	private void validateDraftDrawnMandatoryField(String creditAvailableBy, SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		// The drawee bank is mandatory only on SUBMIT, so drafts may be saved without it.
		if ((ACCEPTANCE.equals(creditAvailableBy) || NEGOTIATION.equals(creditAvailableBy)) && StringUtils.isBlank(siModel.getDrawee_details_bank_name())
				&& "SUBMIT".equals(data.getParameters().get("operation")))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAWEE_DETAILS_BANK_NAME_MANDATORY", "drawee_details_bank_name",
					null, vf, null);
		}

	}

	private void validateCreditAvailByWithMixedPayment(String creditAvailableBy, SIModel siModel, GTPRunData data,
													   String maturityDate, String tenorObject, List<ValidationFailureForRestAPI> vf)
	{
		// Draft term belongs only to mixed payment and is rejected for any other payment type on
		// every operation.
		if(!MIXED_PAYMENT.equals(creditAvailableBy) && StringUtils.isNotBlank(siModel.getDraft_term()))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAFT_TERM_NOT_REQUIRED", "draft_term",
					siModel.getDraft_term(), vf, null);
		}
		if(MIXED_PAYMENT.equals(creditAvailableBy))
		{
			if(StringUtils.isBlank(siModel.getDraft_term()) && "SUBMIT".equals(data.getParameters().get("operation")))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIXED_PAYMENT_MISSING", "draft_term",
						siModel.getDraft_term(), vf, null);
			}
			if(StringUtils.isNotBlank(siModel.getDraft_term())){
				validateDraftTermLength(siModel, vf, data);
			}
			// Mixed payment excludes every tenor input, including tenor type and maturity date.
			if(tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate) || StringUtils.isNotBlank(siModel.getTenor_type()))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE", "cr_avl_by_code",
						creditAvailableBy, vf, null);
			}
		}
		// Outside mixed payment and "06", tenor type is mandatory on SUBMIT. "06" instead forbids
		// tenor details.
		if (! MIXED_PAYMENT.equals(creditAvailableBy) && ! "06".equals(creditAvailableBy) && StringUtils.isBlank(siModel.getTenor_type())
				&& "SUBMIT".equals(data.getParameters().get("operation")))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_REQUIRED", "cr_avl_by_code",
					creditAvailableBy, vf, null);
		} 
		// tenorObject must be non-null in all these checks, since length() is called on it
		// directly.
		if ("06".equals(creditAvailableBy) && tenorObject.length() > 0)
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_NOT_REQUIRED", "cr_avl_by_code",
					creditAvailableBy, vf, null);
		}
	}

	private void validateCreditAvailByWithSightPayment(String creditAvailableBy, SIModel siModel, String maturityDate,
														String tenorObject, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		if (SIGHT_PAYMENT.equals(creditAvailableBy))
		{
			if (StringUtils.isBlank(siModel.getTenor_type()) && "SUBMIT".equals(data.getParameters().get("operation")))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "CREDIT_AVAILABLE_BY_SIGHT_MISSING", null,
						null, vf, null);
			}
			// This fires even when tenor type is blank, so a blank tenor type on SUBMIT reports
			// both this and the missing-sight failure.
			if (!"01".equals(siModel.getTenor_type()))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_01_REQUIRED", "tenor_type",
						null, vf, null);
			}
			if (StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0)
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE",
						"tenor_maturity_date", maturityDate, vf, null);
			}
		}
	}

	private void validateCreditAvailByWithAcceptanceAndDeferredPayment(String creditAvailableBy, String tenorObject, String maturityDate,
																	   SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		if (ACCEPTANCE.equals(creditAvailableBy) || DEFERRED_PAYMENT.equals(creditAvailableBy) )
		{
			// Only giving both tenor details and maturity date is rejected here. Giving neither is
			// not checked for these payment types.
			if (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate))
			{

				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_MATURITYDATE_MUTUALLY_EXCLUSIVE",
						"Tenor Maturity Date", maturityDate, vf, null);
			}
			if ("01".equals(siModel.getTenor_type()))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "SIGHT_NOT_ALLOWED", "tenor_type",
						siModel.getTenor_type(), vf, null);
			}
		}
	}

	private void validateCreditAvailByWithNegotiation(String creditAvailableBy, String tenorType, String maturityDate, String tenorObject, GTPRunData data,
													  List<ValidationFailureForRestAPI> vf){
		if (NEGOTIATION.equals(creditAvailableBy))
		{
			 // With tenor type "01", any tenor detail or maturity date is rejected.
			 if(StringUtils.isNotBlank(tenorType) && "01".equals(tenorType)){
				if (tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate))
				{
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_OR_MATURITY_DATE_NOT_ALLOWED_WITH_SIGHT",
							"Tenor Maturity Date", maturityDate, vf, null);
				}
			}
			else if (!"01".equals(tenorType) && ((tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate))
					|| (tenorObject.length() == 0 && StringUtils.isBlank(maturityDate) &&
					"SUBMIT".equals(data.getParameters().get("operation")))))
			{
				OpenAPIUtil.addFailureDetailsForRestAPI(data,"TENOR_DETAILS_MATURITYDATE_MUTUALLY_EXCLUSIVE",
						"Tenor Maturity Date", maturityDate, vf, null);
			}
		}
	}

	private void validateSubmitRelatedFields(SIModel siModel, List<ValidationFailureForRestAPI> vf,String tnxTypeCode,
											 GTPRunData data, JSONObject transaction)
			throws GTPException {
		// Send mode is checked on every operation. Narratives and inco terms are checked only on
		// SUBMIT, because they are mandatory-field checks.
		validateSendMode(siModel, vf, data, transaction);
		if("SUBMIT".equals(data.getParameters().get("operation")))
		{
			validateNarrativesMandatory(siModel, vf, data, tnxTypeCode);
			validateIncoTermAndPlace(siModel, vf, data, tnxTypeCode);
		}
	}

	/**
	 * Joins the non-blank tenor fields only so callers can test length() > 0 for "any tenor detail
	 * given". For example, period "30" and days "10" give "3010", and all blank gives "". Callers
	 * never parse the result.
	 */
	public String validateTenorObject(SIModel siModel)
	{
		StringBuilder tenorObject = new StringBuilder();

		if(StringUtils.isNotBlank(siModel.getTenor_period()))
		{
			tenorObject.append(siModel.getTenor_period());
		}
		if(StringUtils.isNotBlank(siModel.getTenor_days()))
		{
			tenorObject.append(siModel.getTenor_days());
		}
		if(StringUtils.isNotBlank(siModel.getTenor_from_after()))
		{
			tenorObject.append(siModel.getTenor_from_after());
		}
		if(StringUtils.isNotBlank(siModel.getTenor_days_type()))
		{
			tenorObject.append(siModel.getTenor_days_type());
		}
		return tenorObject.toString();
	}


	public void validateDraweeDetailswithPaymentTerm(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		String draweeBankName = siModel.getDrawee_details_bank_name();
        List<String> draweeDetailsList = Arrays.asList("Advising Bank",
                "Confirming Bank",
                "Negotiating Bank",
                "Reimbursing Bank",
                "Applicant",
				"Other",
				"Issuing Bank");

		// Matching is exact and case-sensitive against the fixed list.
		if(StringUtils.isNotBlank(draweeBankName) && !draweeDetailsList.contains(draweeBankName))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_DRAWEE_DETAILS", "drawee_details_bank_name",
					null, vf, null);
		}
		// getCr_avl_by_code() must be non-null whenever a drawee bank name is given, because
		// equals is called on it directly.
		if(StringUtils.isNotBlank(draweeBankName) && (siModel.getCr_avl_by_code().equals(SIGHT_PAYMENT) || siModel.getCr_avl_by_code().equals(DEFERRED_PAYMENT) || siModel.getCr_avl_by_code().equals(MIXED_PAYMENT)))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAWEE_DETAIL_ERROR_2", "Payment term",
					siModel.getCr_avl_by_code(), vf, null);
		}
	}


	public void validatePaymentDetails(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		// Keys are combined with the "credit_available_with_bank_" prefix by
		// validateAddressAndName. The same key set is used for the confirmation party.
		Map<String, String> crAvlWithMap = new HashMap<>();
		crAvlWithMap.put("address_line_1", siModel.getCredit_available_with_bank_address_line_1());
		crAvlWithMap.put("address_line_2", siModel.getCredit_available_with_bank_address_line_2());
		crAvlWithMap.put("dom", siModel.getCredit_available_with_bank_dom());
		crAvlWithMap.put("address_line_4", siModel.getCredit_available_with_bank_address_line_4());
		crAvlWithMap.put("tradeName", siModel.getCredit_available_with_bank_name());

		String partyType = siModel.getCredit_available_with_bank_type();
		List<String> partyTypeList = Arrays.asList("Advising Bank","Any Bank","Other","Issuing Bank");

	// The party type must equal the bank name exactly, so a blank name with a non-blank type
	// fails.
	if ( StringUtils.isNotBlank(partyType) && ! partyType.equals(siModel.getCredit_available_with_bank_name()) ) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CREDIT_AVAIALBLE_BANK_NAME", "credit_available_with_bank_name",
					null, vf, null);

		}
	if ( StringUtils.isNotBlank(partyType) && ! partyTypeList.contains(partyType) )
	{
		OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARTY_TYPE", "credit_available_with_bank_type",
				null, vf, null);
	}
	if ( StringUtils.isNotBlank(partyType))
	{
		// Address lines are only accepted for the OTHER party type. The dom field is not part of
		// this check.
		if (! OTHER_CREDIT_AVL_WITH.equals(partyType) && (StringUtils.isNotBlank(siModel.getCredit_available_with_bank_address_line_1()) ||
				StringUtils.isNotBlank(siModel.getCredit_available_with_bank_address_line_2()) ||
				StringUtils.isNotBlank(siModel.getCredit_available_with_bank_address_line_4()))){
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER", "credit_available_with_bank_type",
					partyType, vf, null);
		}

		if ( OTHER_CREDIT_AVL_WITH.equals(partyType) )
		{
			OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, crAvlWithMap, "credit_available_with_bank_", vf);
		}
	}
	}


	private void validateDraftAtOther(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		
		// Tenor type details are only allowed when the days type is OTHER. A blank days type skips
		// this check.
		if (StringUtils.isNotBlank(siModel.getTenor_days_type()) &&  ! OTHER_TENOR_DAYS_TYPE.equals(siModel.getTenor_days_type()) && StringUtils.isNotBlank(siModel.getTenor_type_details()))
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_START_OTHER", "Tenor_days_type",
					siModel.getTenor_days_type(), vf, null);
		}
	}

	public void validateConfirmationInstruction(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			
	{
		 if (StringUtils.isNotBlank(siModel.getCfm_inst_code()))
		 {
			 // Instruction "03" forbids every confirmation party field, including the flag.
			 if ("03".equals(siModel.getCfm_inst_code()) && (StringUtils.isNotBlank(siModel.getReq_conf_party_flag()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_name()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_1()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_2()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_4()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_dom()) || StringUtils.isNotBlank(siModel.getRequested_confirmation_party_iso_code()) ||
					 StringUtils.isNotBlank(siModel.getRequested_confirmation_party_reference()))) {

								 OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONFIRMATION_PARTY_DETAILS_NOT_ALLOWED_WHEN_CONFIRMATION_INSTRUCTION_IS_03",
										 "cfm_inst_code", siModel.getCfm_inst_code(), vf, null);
						 }
			 // Runs for every non-blank instruction, but it does nothing when the instruction is
			 // "03".
			 validateWhenConfirmationPartyIsOther(siModel, vf, data);
		 }
	}

	private void validateWhenConfirmationPartyIsOther(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		Map<String, String> requestConfPartyMap = new HashMap<>();
		requestConfPartyMap.put("address_line_1", siModel.getRequested_confirmation_party_address_line_1());
		requestConfPartyMap.put("address_line_2", siModel.getRequested_confirmation_party_address_line_2());
		requestConfPartyMap.put("dom", siModel.getRequested_confirmation_party_dom());
		requestConfPartyMap.put("address_line_4", siModel.getRequested_confirmation_party_address_line_4());
		requestConfPartyMap.put("tradeName", siModel.getRequested_confirmation_party_name());

		if (!"03".equals(siModel.getCfm_inst_code())) {
			if (StringUtils.isNotBlank(siModel.getReq_conf_party_flag())) {
				if (!OTHER_REQ_CONF_PARTY_FLAG.equals(siModel.getReq_conf_party_flag()) && (
						StringUtils.isNotBlank(siModel.getRequested_confirmation_party_iso_code())
								|| StringUtils.isNotBlank(siModel.getRequested_confirmation_party_name())
								|| StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_1())
								|| StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_2())
								|| StringUtils.isNotBlank(siModel.getRequested_confirmation_party_address_line_4()))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONF_PARTY_OTHER", "Start",
							siModel.getReq_conf_party_flag(), vf, null);

				} else if ("SUBMIT".equals(data.getParameters().get("operation")) && (OTHER_REQ_CONF_PARTY_FLAG.equals(siModel.getReq_conf_party_flag()) &&
						(StringUtils.isBlank(siModel.getRequested_confirmation_party_name()) || StringUtils.isBlank(siModel.getRequested_confirmation_party_address_line_1()))))
				{
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUESTED_CONF_PARTY_DETAILS_REQUIRED_WHEN_PARTY_FLAG_IS_OTHER", "Start",
							siModel.getReq_conf_party_flag(), vf, null);
				}
				// Address validation runs whenever a flag is set, even after one of the failures
				// above was recorded.
				OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, requestConfPartyMap, "requested_confirmation_party_", vf);
			}
		}
	}


	public void validateEntityAndIssuerReference(SIModel siModel, GTPRunData data, List<ValidationFailureForRestAPI> vf, String tnxTypeCode)
			throws GTPException
	{
		// Entity and issuer reference are only checked when the user has entities.
		if (!data.getGtpUser().getEntities().isEmpty()) {
			if (StringUtils.isBlank(siModel.getEntity())) {
				// This is the only check that throws instead of adding to vf, so a blank entity
				// stops all later validation in this call.
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_REQUIRED", "entity",
						siModel.getEntity(), vf, null));
			}
			if (StringUtils.isNotBlank(siModel.getEntity())) {
				List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data, siModel.getEntity());
				if (!vfList.isEmpty()){
					for (ValidationFailure vfid : vfList) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, vfid.getDescription(), "entity", siModel.getEntity(), vf, null);
					}
				}
				// The issuer reference is not checked for transaction type "03".
				if ( ! ("03").equals(tnxTypeCode))
				{
				validateIssuerReference(data, siModel, vf);
				}
			}
		}
	}

	public void validateIssuerReference(GTPRunData data, SIModel siModel, List<ValidationFailureForRestAPI> vf)
			throws GTPException 
	{
		if (StringUtils.isNotBlank(siModel.getIssuing_bank_abbv_name())) {
			// The bank short name is added to the request parameters before the lookup, which
			// receives the same run data.
			data.getParameters().add("BankShortName", siModel.getIssuing_bank_abbv_name());
		}

		String strReference = siModel.getIssuing_bank_customer_reference() != null
				? siModel.getIssuing_bank_customer_reference()
				: null;
		String strEntity = StringUtils.isNotBlank(siModel.getEntity())
				? siModel.getEntity()
				: "";

		References references = refService.fetchLinkedCustomerReferences(data);

		boolean refFound = false;

		// The reference must match one of the linked customer references for the same entity
		if (StringUtils.isNotBlank(strReference) || "SUBMIT".equals(data.getParameters().get("operation"))) {
			// A null or blank reference never equals a linked reference, so on SUBMIT a missing
			// reference always fails. Outside SUBMIT a blank reference skips the lookup entirely.
			for (CorporateReference refer : references.getItems()) {
				if (refer.getReference().equals(strReference)) {
					// Both reference and entity must match the same linked entry. A blank entity
					// is compared as "", so it only matches entries whose entity short name is "".
					if (refer.getEntityShortName().equals(strEntity)) {
						refFound = true;
						break;
					}
				}
			}
		} else {
			refFound = true;
		}

		if (!refFound) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUER_REFERENCE", "issuing bank customer reference",
					strReference, vf, null);
		}
	}

	public void validateSplitCharges(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
	{
		// Exactly one branch runs, chosen by the charge-splitting configuration.
		if (DefaultResourceProvider.CHARGE_SPLITTING_LC) {
			ifSplitChargesEnabled(siModel, vf, data);
		} else if (!DefaultResourceProvider.CHARGE_SPLITTING_LC) {
			ifSplitChargesDisabled(siModel, vf, data);
		}
	}

	
	public void validateConfirmationCharges(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data)
			throws GTPException {

		// These checks are independent, so one confirmation charge code can add several failures.
		if ("Y".equals(is798EnabledForSI(data))
				&& StringUtils.isNotBlank(siModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CONFIRMATION_CHARGES_NOT_ALLOWED_WITH_MT798_ENABLED",
					"split charges", siModel.getCorr_chrg_applicant(), vf, null);
		}

		if ("03".equals(siModel.getCfm_inst_code())
				&& StringUtils.isNotBlank(siModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CONFIRMATION_CHARGES_NOT_ALLOWED_WITH_CONFIRMATION_INSTRUCTION_AS_WITHOUT", "split charges",
					siModel.getCorr_chrg_applicant(), vf, null);
		}

		if (!DefaultResourceProvider.CONFIRMATION_CHARGES_ENABLED
				&& StringUtils.isNotBlank(siModel.getCfm_chrg_brn_by_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CONFIRMATION_CHARGES_DISABLED_IN_CONFIGURATION",
					"split charges", siModel.getCorr_chrg_applicant(), vf, null);
		}

		// Code "08" is rejected only when confirmation charges are enabled but charge splitting is
		// disabled.
		if (DefaultResourceProvider.CONFIRMATION_CHARGES_ENABLED
				&& !DefaultResourceProvider.CHARGE_SPLITTING_LC
				&& StringUtils.isNotBlank(siModel.getCfm_chrg_brn_by_code())
				&& "08".equals(siModel.getCfm_chrg_brn_by_code()))
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"SPLIT_CHARGES_DISABLED", "split charges", siModel.getCorr_chrg_applicant(), vf,
					null);
	}
	
}
