/*
 * Checks an import letter-of-credit request and gathers the problems it finds as ValidationFailure
 * entries in a list instead of stopping at the first one. validateInputRequest is the entry point:
 * it creates the list, runs the field and cross-field checks in a fixed order, and returns the
 * list, which is empty when nothing failed. Most checks append through
 * OpenAPIUtil.addFailureDetails with a message key, a field label and the offending value, while
 * validateBankDetails builds its entries directly with English-localized titles. Many
 * mandatory-field rules are waived when the request parameter "mode" equals "DRAFT", but most
 * format, date and mutual-exclusion rules apply in both modes. Entity, bank, customer-reference,
 * LC-configuration and document lookups go through injected services, and the beneficiary lookup
 * queries the database directly.
 */
package com.peltedex.openapi.api.importletterofcredit.validation.l3;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.files.validation.FileValidationUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.CounterPartyService;
import com.peltedex.openapi.api.services.l3.DocumentService;
import com.peltedex.openapi.api.services.l3.LCConfigService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.importletterofcredit.l3.Address;
import com.peltedex.openapi.model.importletterofcredit.l3.AlternateApplicantDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.l3.Bank;
import com.peltedex.openapi.model.importletterofcredit.l3.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.l3.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.l3.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.l3.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.l3.Revolving;
import com.peltedex.openapi.model.importletterofcredit.l3.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under its own name. The bean keeps no per-request state of its own, so
 * each call works only on the request, run data and failure list it is given.
 */
@Service("ValidateImportLetterofCreditInformationOpenAPI")
public class ValidateImportLetterofCreditInformation {

	/**
	 * Injected collaborators: entityValidationUtils checks the applicant entity,
	 * banksMaintenanceService resolves a confirmation bank by short name, refService supplies the
	 * customer references linked to the user, lcConfig supplies the swift-narrative setting, and
	 * documentService resolves attachment ids.
	 */
	@Autowired EntityValidationUtils entityValidationUtils;
	@Autowired BanksMaintenanceService banksMaintenanceService;
	@Autowired CorporateReferenceService refService;
	@Autowired LCConfigService lcConfig;
	@Autowired CounterPartyService counterPartyService;
	@Autowired DocumentService documentService;
	@Autowired FileValidationUtils fileValidationUtils;

	/**
	 * ONE serves as the first JDBC parameter index in isBeneficiaryPresent.
	 */
	public static final int ONE = 1;
	public static final int ZERO = 0;

	/**
	 * Language key passed to Localization for the titles that validateBankDetails builds itself.
	 */
	public static final String USER_LANGUAGE = "en";
	/**
	 * Message key shared by every date-format failure: maturity, shipment and expiry.
	 */
	public static final String INVALID_DATE_FORMAT = "INVALID_DATE_FORMAT";
	
	/**
	 * Accepts 1 to 18 digits, optionally followed by a dot and 1 to 3 decimals, when matched
	 * against the whole value: "1500.25" fits, while "1500." and "1.2345" do not.
	 */
	public static final java.util.regex.Pattern FCC_AMOUNT_PATTERN = java.util.regex.Pattern.compile("[0-9]{1,18}(\\.[0-9]{1,3})?");
	
	/**
	 * One message key is used for both the applicant and the beneficiary first-address-line
	 * checks; only the field label tells them apart.
	 */
	public static final String ADDR_LINE1 = "ADDR_LINE1";
	/**
	 * Field label shared by the acceptance/deferred and the negotiation mutual-exclusion checks.
	 */
	public static final String TENOR_MATURITYDATE = "tenor.maturityDate";
	
	/**
	 * Delegates to Utils.validateRefId with a null fourth argument and returns its answer
	 * unchanged.
	 */
	public static boolean validateReferenceIdExists(String companyId, String productCode, String refId)
			throws GTPException
			{
		return Utils.validateRefId(companyId, productCode, refId, null);
	}

	/**
	 * Validates the applicant entity first. If the entity check reports anything, the issuer
	 * reference check is skipped, because that check matches references against this same entity
	 * and would only add a misleading second failure.
	 */
	public void validateEntityAndIssuerReference(final ImportLetterOfCredit lcRequest, GTPRunData data, List<ValidationFailure> vf) throws GTPException {
		// The entity helper returns its own ValidationFailure type, so each description is
		// re-added to vf under the field label "entity".
		List<com.peltedex.openapi.model.validation.ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(data, lcRequest.getApplicant().getEntity());

		if(!vfList.isEmpty()) {
			for(com.peltedex.openapi.model.validation.ValidationFailure vfid: vfList) {
				OpenAPIUtil.addFailureDetails(vfid.getDescription(), "entity", lcRequest.getApplicant().getEntity(), vf, null);
			}
			// Returning here is what skips validateIssuerReference when the entity is invalid.
			return;
		}
		validateIssuerReference(data,lcRequest,vf);
	}

	/**
	 * A blank name is reported as missing. If a name is given but no entity is, the name must
	 * equal the user's company abbreviation, ignoring case: with abbreviation "ABC", "abc" passes
	 * and "ABD" fails. When an entity is given, the name is not compared at all.
	 */
	public void validateApplicantName(ImportLetterOfCredit lcRequest, GTPUser user,List<ValidationFailure> vf) {
		if(StringUtils.isBlank(lcRequest.getApplicant().getName())) {
			OpenAPIUtil.addFailureDetails("APPLICANT_NAME_MISSING", "applicant.name", lcRequest.getApplicant().getName(), vf, null);			
		}else if(StringUtils.isBlank(lcRequest.getApplicant().getEntity()) && !user.getCompany_abbv_name().equalsIgnoreCase(lcRequest.getApplicant().getName())) {
			OpenAPIUtil.addFailureDetails("INVALID_APPLICANT_NAME", "applicant.name", lcRequest.getApplicant().getName(), vf, null);			
		}
	}

	/**
	 * Runs only when a beneficiary short name is supplied. The lookup is scoped to the user's
	 * company and the applicant entity, through isBeneficiaryPresent. A database error there
	 * propagates as GTPException and ends validateInputRequest without returning the collected
	 * failures.
	 */
	public void validateBeneficiary(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) throws GTPException {
		if(lcRequest.getBeneficiary() != null && StringUtils.isNotBlank(lcRequest.getBeneficiary().getShortName())) {
			if (!isBeneficiaryPresent(lcRequest.getBeneficiary().getShortName(), lcRequest.getApplicant().getEntity(), data)) {
				OpenAPIUtil.addFailureDetails("INVALID_BENEFICIARY_SHORT_NAME", "bene short name", lcRequest.getBeneficiary().getShortName(), vf, null);									
			}
		}
	}

	/**
	 * The supplied short name must exactly equal the logged-in user's owner bank abbreviation,
	 * including case. An absent bank or an empty short name passes here; outside draft mode, their
	 * absence is reported by validateIssuerReferenceMandatoryForSubmit.
	 */
	public void validateIssuingBank(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
		if(lcRequest.getIssuingBank() != null) {
			IssuingBank bank = lcRequest.getIssuingBank();
			if(StringUtils.isNotEmpty(bank.getBankShortName())) {
				GTPUser user = (GTPUser) data.getUser();
				if(!user.getOwnerBankAbbvname().equals(bank.getBankShortName())) {
					OpenAPIUtil.addFailureDetails("INVALID_BANK_NAME", "issuingBank.bankShortName", bank.getBankShortName(), vf, null);
				}
			}
		}
	}

	/**
	 * Stored bank details are looked up only when a short name is given and the party role is
	 * either unset or OTHER. If the lookup yields nothing, no failure is added, so an unknown
	 * short name passes this check.
	 */
	public void validateConfirmationParty(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf,GTPRunData data) {
		if(lcRequest.getConfirmation() != null && lcRequest.getConfirmation().getRequestedConfirmationParty() != null) {
			Bank bank = lcRequest.getConfirmation().getRequestedConfirmationParty();
			BankDetailsList bankDetailsList = null;
			if(StringUtils.isNotBlank(bank.getShortName()) && (lcRequest.getConfirmation().getRequestedConfirmationPartyRole() == null || Confirmation.RequestedConfirmationPartyRoleEnum.OTHER.equals(lcRequest.getConfirmation().getRequestedConfirmationPartyRole()))) {
				bankDetailsList = banksMaintenanceService.getBankDetailsbyShortName(data, bank.getShortName());				
			}
			if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {
				// When several bank records share the short name, only the first one returned is
				// compared.
				BankDetails bankDetails = bankDetailsList.getItems().get(0);
				validateBankDetails("Confirmation", bankDetails, bank, vf);
			}
		} 

	}

	private void validateAddressLine4(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getLcDetails() != null && lcRequest.getLcDetails().getIssueBy() != null) {
			if(LcDetails.IssueByEnum.SWIFT.equals(lcRequest.getLcDetails().getIssueBy())) {
				String applicantAdd4 =  fetchApplicantAddress4(lcRequest);
				String advThruBankAdd4 =  null;
				String confirmationBankAdd4 = fetchConfirmationBankAddressLine4(lcRequest);
				String beneAddress4 = fetchBeneAddressLine4(lcRequest);
				String paymentAddress4 = null;
				String advisingBankAdd4 = fetchAdvisingBankAddressLine4(lcRequest);
				String altApplicantAdd4 = null;

				if(lcRequest.getAlternateApplicant() != null) {
					altApplicantAdd4 = lcRequest.getAlternateApplicant().getLine4();
				}

				if(lcRequest.getPaymentDetails() != null && lcRequest.getPaymentDetails().getAddress() != null ) {
					paymentAddress4 = lcRequest.getPaymentDetails().getAddress().getLine4();

				}

				if(lcRequest.getAdviseThroughBank() != null && lcRequest.getAdviseThroughBank().getAddress() != null) {
					advThruBankAdd4 = lcRequest.getAdviseThroughBank().getAddress().getLine4();
				}

				// Arrays.asList accepts the null entries left by absent parts; isNotBlank below
				// skips them, together with empty and whitespace-only values.
				List<String> addressLine4 = Arrays.asList(applicantAdd4,altApplicantAdd4,beneAddress4,paymentAddress4,advisingBankAdd4,advThruBankAdd4,confirmationBankAdd4);
				for (String add4 : addressLine4) {
					if(StringUtils.isNotBlank(add4)) {
						OpenAPIUtil.addFailureDetails("ADDRESS_LINE4_NOT_ALLOWED", "address line4", add4, vf, null);						
					}
					
				}
				
			}
		}
	}

	private String fetchAdvisingBankAddressLine4(ImportLetterOfCredit lcRequest) {
		String advisingBankAdd4 = null;
		if(lcRequest.getAdvisingBank() != null && lcRequest.getAdvisingBank().getAddress() != null) {
			advisingBankAdd4 = lcRequest.getAdvisingBank().getAddress().getLine4();
		}
		return advisingBankAdd4;
	}

	private String fetchConfirmationBankAddressLine4(ImportLetterOfCredit lcRequest) {
		String confirmationBankAdd4 = null;
		if(lcRequest.getConfirmation() != null && lcRequest.getConfirmation().getRequestedConfirmationParty() != null && lcRequest.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
			confirmationBankAdd4 =  lcRequest.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4();
		}
		return confirmationBankAdd4;
	}

	private String fetchBeneAddressLine4(ImportLetterOfCredit lcRequest) {
		String beneAddress4 = null;
		if( lcRequest.getBeneficiary() != null && lcRequest.getBeneficiary().getAddress() != null){
			beneAddress4 = lcRequest.getBeneficiary().getAddress().getLine4();
		}
		return beneAddress4;
	}

	private String fetchApplicantAddress4(ImportLetterOfCredit lcRequest) {
		String applicantAdd4 = null;
		if(lcRequest.getApplicant() != null && lcRequest.getApplicant().getAddress() != null) {
			applicantAdd4 = lcRequest.getApplicant().getAddress().getLine4();

		}
		return applicantAdd4;
	}

	/**
	 * Outside draft mode, an Incoterm without a place is reported. A place without an Incoterm, or
	 * an absent shipment block, passes.
	 */
	private void validateIncoTermAndPlace(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
		if(lcRequest.getShipment() != null && !"DRAFT".equals(data.getParameters().get("mode")) && StringUtils.isNotBlank(lcRequest.getShipment().getIncoTerms()) && StringUtils.isBlank(lcRequest.getShipment().getIncoPlace())) {
			OpenAPIUtil.addFailureDetails("INCOPLACE_MANDATORY_WITH_INCOTERM", "shipment.incoPlace", lcRequest.getShipment().getIncoPlace(), vf, null);						
		}

	}

	/**
	 * Each non-blank document id is checked on its own, so two bad ids give two failures. Blank
	 * ids in the list are ignored.
	 */
	private void validateAttachmentId(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException {
		if(lcRequest.getAttachments()!= null && !lcRequest.getAttachments().getDocId().isEmpty()) {
			for(String documentId: lcRequest.getAttachments().getDocId()) {
				if(StringUtils.isNotBlank(documentId)) {
					validateDocumentId(documentId,vf,data); 					
				}

			}
		}

	}

	/**
	 * Failures from one check never stop the later ones; the only dependency is that the issuer
	 * reference check is skipped after an entity failure. Exceptions thrown by the lookups end the
	 * whole call, and the partial list is lost with them.
	 */
	public List<ValidationFailure> validateInputRequest(GTPRunData data,final ImportLetterOfCredit lcRequest) throws GTPException {
		 List<ValidationFailure>  vf = new ArrayList<>();
		 GTPUser user = (GTPUser) data.getUser(); 
		 validateEntityAndIssuerReference( lcRequest, data, vf);
		 validateApplicantName(lcRequest, user, vf);
		 validateBeneficiary(lcRequest, vf, data);
		 validateIssuingBank(lcRequest, vf, data);
		 validateConfirmationParty(lcRequest, vf, data);
		 validateAddressLine4(lcRequest,vf);
		 validateApplicableRules(lcRequest, vf, data);
		 validateIncoTermAndPlace(lcRequest,vf, data);
		 validateConfirmationInstruction(lcRequest,vf);
		 validateAttachmentId(lcRequest,vf, data);
		 validateDates(lcRequest, vf);
		 // The LC configuration is fetched on every call; its swift-narrative flag switches on the
		 // 65000-character cumulative narrative limit.
		 validateNarrativeDetails(lcConfig.getLCconfig(data).isSwiftNarrative(),lcRequest,vf); 
		 validateShipmentDate(lcRequest,vf);
		 validateCreditAvailableByAndTenorCombination(lcRequest,data,vf);
		 validateRevolvingDetails(lcRequest, data, vf);
		 // Mandatory-for-submit checks run last and are all skipped in draft mode.
		 validateNonDraftRelatedFields(lcRequest, data, vf);

		return vf;
	}


	/**
	 * Runs only when both the revolving block and the lcType revolving flag are present. When the
	 * flag is false, any of frequency, noticeDays, period or revolutions is a failure. When the
	 * flag is true, outside draft mode, frequency, period and revolutions must all be set, while
	 * noticeDays stays optional.
	 */
	private void validateRevolvingDetails(ImportLetterOfCredit lcRequest, GTPRunData data,List<ValidationFailure> vf) {
		if(lcRequest.getRevolving() != null && lcRequest.getLcType() != null && lcRequest.getLcType().isRevolving() != null) {
			// The outer null check on isRevolving() is what allows this Boolean to be unboxed.
			boolean revolvingFlag = lcRequest.getLcType().isRevolving();
			Revolving revolvingDetails = lcRequest.getRevolving();
			String mode = data.getParameters().get("mode");
			if(!revolvingFlag && revolvingDetails != null && (revolvingDetails.getFrequency() != null || revolvingDetails.getNoticeDays() != null ||  revolvingDetails.getPeriod() != null || revolvingDetails.getRevolutions() != null)) {
				OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_PRESENT_WHEN_FLAG_IS_FALSE", "Revolving details", revolvingDetails.toString(), vf, null);
			}
			if(!"DRAFT".equals(mode) && revolvingFlag && (revolvingDetails == null || revolvingDetails.getFrequency() == null || revolvingDetails.getPeriod() == null || revolvingDetails.getRevolutions() == null)) {
				OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_MISSING_WHEN_FLAG_IS_TRUE", "Revolving details", String.valueOf(revolvingFlag), vf, null);
			}
		}
	}

	/**
	 * Applies when creditAvailableBy is set. tenorObject concatenates the structured tenor parts
	 * (see validateTenorObject), so "non-empty" means at least one part is filled. The checks run
	 * in this order: the per-type rules, the generic tenor-completeness rule, drawee rules, the
	 * payment address rules, tenor start/narrative, and the draftsDrawnOn requirement.
	 */
	private void validateCreditAvailableByAndTenorCombination(ImportLetterOfCredit lcRequest, GTPRunData data,List<ValidationFailure> vf) {
		if(lcRequest.getPaymentDetails() != null && lcRequest.getPaymentDetails().getCreditAvailableBy() != null) {
			PaymentDetails.CreditAvailableByEnum creditAvailableBy = lcRequest.getPaymentDetails().getCreditAvailableBy();
			// Empty-string defaults let the helpers call length() and isBlank when no tenor is
			// supplied.
			String tenorObject = "";
			String maturityDate = "";
			String tenorSightValue = "";
			Tenor tenor = null;
			if(lcRequest.getPaymentDetails().getTenor() != null) {
				tenorObject = validateTenorObject(lcRequest.getPaymentDetails().getTenor());
				maturityDate = lcRequest.getPaymentDetails().getTenor().getMaturityDate();
				tenorSightValue = lcRequest.getPaymentDetails().getTenor().getSight();
				tenor = lcRequest.getPaymentDetails().getTenor();
			}
			validateCreditAvailByWithNegotiation(creditAvailableBy,tenorSightValue,maturityDate,tenorObject,data,vf);
			validateCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy,tenorObject,maturityDate,lcRequest,vf);
			validateCreditAvailByWithSightPayment(creditAvailableBy,lcRequest, maturityDate, tenorObject,vf);

			validateCreditAvailByWithMixedPayment(creditAvailableBy, lcRequest, data, maturityDate, tenorObject, vf);
			// For every type except SIGHT_PAYMENT and MIXED_PAYMENT, outside draft mode, this
			// fails when the tenor is absent, when it carries none of maturity date, sight or
			// structured parts, or when structured parts are only partly filled. For example,
			// period and frequency set but start null fails. A tenor narrative by itself makes
			// tenorObject non-blank and therefore also demands all four parts.
			if(!PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy) && !PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)
					&& (tenor == null || (StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue) && StringUtils.isBlank(tenorObject))
							|| (StringUtils.isNotBlank(tenorObject) && (tenor.getPeriod() == null || tenor.getFrequency() == null 
							|| tenor.getFromAfter() == null || tenor.getStart() == null) ))
					&& !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_DETAILS", "Tenor Details", null, vf, null);						
			}
			validateDraweeDetailswithPaymentTerm(lcRequest, vf,data);
			
			validatePaymentDetails(lcRequest, vf);
			validateDraftAtOther(lcRequest, vf, data);
			validateDraftDrawnMandatoryField( creditAvailableBy,data,lcRequest,vf);
		}
	}

	/**
	 * Outside draft mode, ACCEPTANCE and NEGOTIATION require draftsDrawnOn.
	 * validateDraweeDetailswithPaymentTerm enforces the converse for the sight, deferred and mixed
	 * types.
	 */
	private void validateDraftDrawnMandatoryField(PaymentDetails.CreditAvailableByEnum creditAvailableBy, GTPRunData data, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if((PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy) || PaymentDetails.CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy))
				&& lcRequest.getPaymentDetails().getDraftsDrawnOn() == null && !"DRAFT".equals(data.getParameters().get("mode"))) {
					OpenAPIUtil.addFailureDetails("DRAFTS_DRAWN_MANDATORY",  "paymentDetails.draftsDrawnOn", null, vf, null);
		}
	}

	/**
	 * For MIXED_PAYMENT, mixedPayDetail is required outside draft mode. Any tenor information
	 * (structured parts, maturity date or sight) is rejected in every mode.
	 */
	private void validateCreditAvailByWithMixedPayment(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			ImportLetterOfCredit lcRequest, GTPRunData data, String maturityDate, String tenorObject, List<ValidationFailure> vf) {
		if(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)) {
			if(StringUtils.isBlank(lcRequest.getPaymentDetails().getMixedPayDetail()) && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_MISSING", "mixPayDetail", lcRequest.getPaymentDetails().getMixedPayDetail(), vf, null);					
			}
			if(tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate) || (lcRequest.getPaymentDetails().getTenor() != null && StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE", "Tenor.MaturityDate", maturityDate, vf, null);									
			}
		}
	}

	/**
	 * For SIGHT_PAYMENT, the sight value is required even in draft mode. A maturity date or any
	 * structured tenor part is rejected.
	 */
	private void validateCreditAvailByWithSightPayment(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			ImportLetterOfCredit lcRequest, String maturityDate, String tenorObject, List<ValidationFailure> vf) {
		if(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy)) {
			if(lcRequest.getPaymentDetails().getTenor() == null || (StringUtils.isBlank(lcRequest.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_BY_SIGHT_MISSING", "tenor.sight", null, vf, null);					
			}
			if(StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0) {
				OpenAPIUtil.addFailureDetails("SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE", "Tenor.MaturityDate", maturityDate, vf, null);					
			}
		}
	}

	/**
	 * For ACCEPTANCE and DEFERRED_PAYMENT, structured tenor parts and a maturity date cannot both
	 * be set, though either one alone passes. A sight value is never allowed.
	 */
	private void validateCreditAvailByWithAcceptanceAndDeferredPayment(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			String tenorObject, String maturityDate, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy) || PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT.equals(creditAvailableBy)) {
			if((tenorObject.length() > 0) && (StringUtils.isNotBlank(maturityDate))) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITYDATE, maturityDate, vf, null);					
			}
			if((lcRequest.getPaymentDetails().getTenor() != null) && (StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("SIGHT_NOT_ALLOWED", "tenor.sight", lcRequest.getPaymentDetails().getTenor().getSight(), vf, null);					
			}
		}
	}

	/**
	 * For NEGOTIATION, exactly one of structured tenor, maturity date or sight is expected. The
	 * four OR-ed cases cover every way of setting two or more of them, so any pair, or all three,
	 * fails. Having none of them fails only outside draft mode.
	 */
	private void validateCreditAvailByWithNegotiation(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			String tenorSightValue, String maturityDate, String tenorObject, GTPRunData data,List<ValidationFailure> vf) {
		if(PaymentDetails.CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) {
			if(((tenorObject.length() > 0) && ((StringUtils.isNotBlank(maturityDate) && StringUtils.isBlank(tenorSightValue))))
					|| (tenorObject.length() == 0 && (StringUtils.isNotBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue)))
					|| (tenorObject.length() > 0 && (StringUtils.isBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue)))
					|| (tenorObject.length() > 0 && (StringUtils.isNotBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue)))) {
				OpenAPIUtil.addFailureDetails("TENOR_SIGHT_MATURITYDATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITYDATE, maturityDate, vf, null);					
			}
			if((tenorObject.length() == 0 && (StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue))) && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_SIGHT_MISSING", "Tenor, Sight, MaturityDate", maturityDate, vf, null);					
			}
		}
	}

	/**
	 * Submit-only requirements: a valid party type, beneficiary name, the first address line of
	 * applicant and beneficiary, amount and currency, the issuing bank with its reference and
	 * short name, and a complete alternate applicant.
	 */
	private void validateNonDraftRelatedFields(ImportLetterOfCredit lcRequest, GTPRunData data, List<ValidationFailure> vf) {
		if(!"DRAFT".equals(data.getParameters().get("mode"))) {
			validatePaymentPartyType(lcRequest,vf);

			if(StringUtils.isBlank(lcRequest.getBeneficiary().getName())) {
				OpenAPIUtil.addFailureDetails("BENE_NAME", "Beneficiary Name", lcRequest.getBeneficiary().getName(), vf, null);					
			}
			if(StringUtils.isBlank(lcRequest.getApplicant().getAddress().getLine1())) {
				OpenAPIUtil.addFailureDetails(ADDR_LINE1, "Applicant Address Line1", lcRequest.getApplicant().getAddress().getLine1(), vf, null);										
			}
			if(StringUtils.isBlank(lcRequest.getBeneficiary().getAddress().getLine1())) {
				OpenAPIUtil.addFailureDetails(ADDR_LINE1, "Beneficiary Address Line1", lcRequest.getBeneficiary().getAddress().getLine1(), vf, null);										
			}
			if(StringUtils.isBlank(lcRequest.getAmount().getAmount())) {
				OpenAPIUtil.addFailureDetails("AMOUNT_NULL_NOT_ALLOWED", "Amount.amount", lcRequest.getAmount().getAmount(), vf, null);										
			}
			if(StringUtils.isBlank(lcRequest.getAmount().getCurrency())) {
				OpenAPIUtil.addFailureDetails("CURRENCY_NULL_NOT_ALLOWED", "Amount.currency", lcRequest.getAmount().getCurrency(), vf, null);										
			}
			validateIssuerReferenceMandatoryForSubmit(lcRequest,vf);
			validateAlternateApplicant(lcRequest,vf);
		}

	}

	/**
	 * A missing issuing bank gives one failure. Otherwise reference and short name are checked
	 * separately, so both blank gives two.
	 */
	private void validateIssuerReferenceMandatoryForSubmit(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getIssuingBank() == null) {
			OpenAPIUtil.addFailureDetails("ISSUINGBANK", "Issuing Bank ", null, vf, null);														
		}else {
			if(StringUtils.isBlank(lcRequest.getIssuingBank().getIssuersReference())) {
				OpenAPIUtil.addFailureDetails("ISSUER_REFERENCE_MISSING", "issuingBank.issuersReference", lcRequest.getIssuingBank().getIssuersReference(), vf, null);														
			}
			if(StringUtils.isBlank(lcRequest.getIssuingBank().getBankShortName())) {
				OpenAPIUtil.addFailureDetails("SHORTNAME_MESSAGE", "issuingBank.bankShortName", lcRequest.getIssuingBank().getBankShortName(), vf, null);									
			}
		}
	}

	private void validateAlternateApplicant(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getAlternateApplicant() != null) {
			AlternateApplicantDetails altApplicant = lcRequest.getAlternateApplicant();
			if((StringUtils.isNotBlank(altApplicant.getName()) || StringUtils.isNotBlank(altApplicant.getLine1()) || StringUtils.isNotBlank(altApplicant.getCountry()))
					&& (StringUtils.isBlank(altApplicant.getLine1()) || StringUtils.isBlank(altApplicant.getName()) || StringUtils.isBlank(altApplicant.getCountry()))){
				OpenAPIUtil.addFailureDetails("INCOMPLETE_ALTERNATE_APPLICANT_DETAILS", "applicant details", lcRequest.getAlternateApplicant().toString(), vf, null);									
			}
		}
	}

	/**
	 * An id counts as valid when documentService.downloadFiles returns a non-null result for it
	 * under the caller's run data.
	 */
	private void validateDocumentId(String documentId, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException {
		if(documentService.downloadFiles(documentId,data) == null)  {	
			OpenAPIUtil.addFailureDetails("INVALID_ATTACHMENT_ID", "Doc Id", documentId, vf, null);
		}
	}

	public void validateBankDetails(String bankType, BankDetails bankDetails, Bank bank, List<ValidationFailure> vf) {

		if(StringUtils.isNotBlank(bank.getName()) && !bankDetails.getName().equals(bank.getName())) {
			final ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank Name ");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_NAME"));
			vfid.setFieldValue(bankDetails.getName());
			vf.add(vfid);
		}

		if(StringUtils.isNotBlank(bank.getBicCode()) && !bankDetails.getContactInformation().getBicCode().equals(bank.getBicCode())) {
			final ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank BIC Code ");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_BIC_CODE"));
			vfid.setFieldValue(bankDetails.getContactInformation().getBicCode());
			vf.add(vfid);
		}

		if(bank.getAddress() != null && StringUtils.isNotBlank(bank.getAddress().getLine1()) && !bankDetails.getPostalAddress().getLine1().equals(bank.getAddress().getLine1())) {
			final ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank Postal Address");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_POSTAL_ADDRESS"));
			vfid.setFieldValue(bankDetails.getPostalAddress().getLine1());
			vf.add(vfid);
		}

	}

	/**
	 * A blank applicant entity is matched as "", so a reference linked only under an entity fails
	 * for a request without one. Outside draft mode a blank reference can never match and is
	 * reported with a null value, which validateIssuerReferenceMandatoryForSubmit reports again as
	 * missing.
	 */
	public void validateIssuerReference(RunData data, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) throws GTPException {
		String strReference = lcRequest.getIssuingBank() != null ? lcRequest.getIssuingBank().getIssuersReference() : null;
		String strEntity = StringUtils.isNotBlank(lcRequest.getApplicant().getEntity()) ? lcRequest.getApplicant().getEntity() : "";
		// The linked references are fetched on every call, including the draft case that does not
		// need them.
		References references = refService.fetchLinkedCustomerReferences(data);
		boolean refFound = false;

		// In draft mode a blank reference is accepted without a lookup; a non-blank one must still
		// match.
		if (StringUtils.isBlank(strReference) && "DRAFT".equals(data.getParameters().get("mode"))) {
			refFound =  true;
		}else {
			for (final CorporateReference refer : references.getItems()) {
				// Both the reference and the entity short name must match the same linked entry;
				// the first such entry ends the search.
				if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
					refFound =  true;
					break;
				}
			}
		}

		if (!refFound) {
			OpenAPIUtil.addFailureDetails("INVALID_ISSUER_REFERENCE", "reference", strReference, vf, null);

		}
	}

	/**
	 * Dates are compared as strings with today's date in yyyy-MM-dd, which follows chronological
	 * order only for that zero-padded form. Format checks and comparisons run independently, so a
	 * malformed value can get both a format failure and an ordering failure. Today's date passes,
	 * because compareTo returns 0.
	 */
	public void validateDates(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		String expiryDate = lcRequest.getLcDetails().getExpiryDate();
		String shipmentDate = (lcRequest.getShipment()!=null) ? lcRequest.getShipment().getDate() : "";
		String maturityDate = "";
		if(lcRequest.getPaymentDetails() != null && lcRequest.getPaymentDetails().getTenor()!=null ) {
			maturityDate = (lcRequest.getPaymentDetails().getTenor().getMaturityDate() != null) ? lcRequest.getPaymentDetails().getTenor().getMaturityDate() : "";
		}
		// A local formatter is used because SimpleDateFormat is not thread-safe and this singleton
		// bean serves concurrent requests. Today's date comes from the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String currDate = sdf.format(date);

		if (StringUtils.isNotBlank(maturityDate) && !PaymentsValidationUtils.validateDateFormat(maturityDate))  {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "maturityDate", maturityDate, vf, null);
		}

		if (StringUtils.isNotBlank(maturityDate) && maturityDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_025", "maturity date", maturityDate, vf, null);
		}
		if (StringUtils.isNotBlank(expiryDate) && expiryDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_017", "expiry date", expiryDate, vf, null);
		}
		validateShipmentCurrentandExpiryDate(shipmentDate,currDate,expiryDate,vf);
	}

	/**
	 * The shipment date must be well formed and not before today. A shipment after expiry is
	 * reported as LC_ERROR_019, and shipping on the expiry day itself passes. The expiry-date
	 * format check also lives here, after the ordering checks.
	 */
	private void validateShipmentCurrentandExpiryDate(String shipmentDate, String currDate,String expiryDate, List<ValidationFailure> vf) {
		if (StringUtils.isNotBlank(shipmentDate) && !PaymentsValidationUtils.validateDateFormat(shipmentDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "shipmentDate", shipmentDate, vf, null);
		}

		if (StringUtils.isNotBlank(shipmentDate) && currDate != null && shipmentDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_018", "shipment date", shipmentDate, vf, null);
		}

		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(expiryDate) && expiryDate.compareTo(shipmentDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_019", "shipment date", shipmentDate, vf, null);
		}

		if (StringUtils.isNotBlank(expiryDate) && !PaymentsValidationUtils.validateDateFormat(expiryDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "expiryDate", expiryDate, vf, null);
		}
	}

	/**
	 * When the narrative block is absent, nothing is checked. The four texts pass through
	 * OpenAPIUtil.nullSafeString first, because both length checks call length() directly on goods
	 * description and documents required.
	 */
	public void validateNarrativeDetails(boolean isSwiftNarrativeEnabled, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		String goodsDescription = null;
		String documentsRequired = null;
		String specialPaymentConditionsForBeneficiary = null;
		String additionalConditions = null;

		if(lcRequest.getNarrative() != null) {
			goodsDescription = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getGoodsDescription());
			documentsRequired = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getDocumentsRequired());
			specialPaymentConditionsForBeneficiary = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			additionalConditions = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getAdditionalConditions());
			validateNarrativeWhenSwiftEnabled(isSwiftNarrativeEnabled,goodsDescription,documentsRequired,specialPaymentConditionsForBeneficiary,additionalConditions,vf);
			validateNarrativeFields(goodsDescription,documentsRequired,specialPaymentConditionsForBeneficiary,additionalConditions,vf);
		}
	}

	/**
	 * With swift narrative enabled, the four texts together may hold at most 65000 characters:
	 * 40000 + 20000 + 6000 = 66000 fails, and exactly 65000 passes. Blank optional fields count as
	 * 0, including whitespace-only ones. The failure carries the goods description as its value.
	 */
	private void validateNarrativeWhenSwiftEnabled(boolean isSwiftNarrativeEnabled, String goodsDescription,
			String documentsRequired, String specialPaymentConditionsForBeneficiary, String additionalConditions,List<ValidationFailure> vf) {
		if(isSwiftNarrativeEnabled) {
			int totalSwiftNarrLength = 65000;
			int calculatedLength = goodsDescription.length() + documentsRequired.length()
			+ (StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary) ? specialPaymentConditionsForBeneficiary.length() : 0)
			+ (StringUtils.isNotBlank(additionalConditions) ? additionalConditions.length() : 0);
			if(totalSwiftNarrLength - calculatedLength < 0) {
				OpenAPIUtil.addFailureDetails("SWIFT_NARRATIVE_CUMULATIVE_LENGTH", "Swift narrative fields", goodsDescription, vf, null);																	
			}
		}
	}

	/**
	 * Each text is capped at 6500 characters whatever the swift setting. This runs after the
	 * cumulative check, so one oversized request can get both kinds of failure. A 7000-character
	 * goods description fails here even though it fits the cumulative limit.
	 */
	private void validateNarrativeFields(String goodsDescription, String documentsRequired,
			String specialPaymentConditionsForBeneficiary, String additionalConditions,List<ValidationFailure> vf) {
		int individualNarrLength = 6500;
		String strMessageKey = "NARRATIVE_INDIVIDUAL_LENGTH_WITH_SWIFT_EXTENDED_DISABLED";
		
		if(goodsDescription.length() > individualNarrLength ) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Goods Description", goodsDescription, vf, null);																
		}
		if(documentsRequired.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Document Required", documentsRequired, vf, null);																			
		}
		if(StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary) && specialPaymentConditionsForBeneficiary.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Special Payment For Bene", specialPaymentConditionsForBeneficiary, vf, null);																								
		}
		if(StringUtils.isNotBlank(additionalConditions) && additionalConditions.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Additional Instructions", additionalConditions, vf, null);																										
		}		
	}

	/**
	 * A shipment date and a shipment period cannot both be given; either one alone, or neither,
	 * passes.
	 */
	public void validateShipmentDate(ImportLetterOfCredit lcRequest , List<ValidationFailure> vf) {
		String shipmentDate = (lcRequest.getShipment() != null) ? lcRequest.getShipment().getDate() : "";
		String shipmentPeriod = (lcRequest.getShipment() != null) ? lcRequest.getShipment().getPeriod() : "";
		if(StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {
			OpenAPIUtil.addFailureDetails("SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE", "shipment period", shipmentPeriod, vf, null);								
		}

	}

	/**
	 * Checks the template name under the fixed product code "LC" for the given company.
	 */
	public static boolean validateTemplateIdExists(String templateName, int companyId) throws GTPException {
		return Utils.checkTemplateIdExists(templateName, "LC", companyId);
	}

	/**
	 * Concatenates the string forms of the structured tenor parts, without separators, plus the
	 * narrative when it is not blank. Callers only test the result for emptiness or blankness; its
	 * content is never parsed.
	 */
	public String validateTenorObject(Tenor tenor) {
		StringBuilder tenorObject = new StringBuilder();
		if(tenor.getPeriod() != null) {
			tenorObject.append(tenor.getPeriod());
		}
		if(tenor.getFrequency() != null) {
			tenorObject.append(tenor.getFrequency());
		}
		if(tenor.getFromAfter() != null) {
			tenorObject.append(tenor.getFromAfter());	
		}
		if(tenor.getStart() != null) {
			tenorObject.append(tenor.getStart());
		}
		if(StringUtils.isNotBlank(tenor.getNarrative())) {
			tenorObject.append(tenor.getNarrative());	
		}
		return tenorObject.toString();
	}
	
	/**
	 * Outside draft mode, a drawee (draftsDrawnOn) is rejected for SIGHT_PAYMENT, DEFERRED_PAYMENT
	 * and MIXED_PAYMENT. It is reached only from validateCreditAvailableByAndTenorCombination,
	 * after creditAvailableBy has been checked for null.
	 */
	public void validateDraweeDetailswithPaymentTerm(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf,RunData data) {
		if (!"DRAFT".equals(data.getParameters().get("mode")) && lcRequest.getPaymentDetails().getDraftsDrawnOn() != null) {
			if(lcRequest.getPaymentDetails().getCreditAvailableBy().equals(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT) || lcRequest.getPaymentDetails().getCreditAvailableBy().equals(PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT) || lcRequest.getPaymentDetails().getCreditAvailableBy().equals(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT)) {
				OpenAPIUtil.addFailureDetails("DRAWEE_DETAIL_ERROR", "Payment term", lcRequest.getPaymentDetails().getCreditAvailableBy().toString(),vf, null);
			}
		}
	}
	
	public void validatePaymentDetails(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if (lcRequest.getPaymentDetails().getCreditAvailableWith() != null && lcRequest.getPaymentDetails().getAddress() != null) {
			PaymentDetails.CreditAvailableWithEnum partyType = lcRequest.getPaymentDetails().getCreditAvailableWith();
			Address address = lcRequest.getPaymentDetails().getAddress();
			if(partyType != null && !PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType) && 
					(StringUtils.isNotBlank(address.getLine1()) || StringUtils.isNotBlank(address.getLine2()) || StringUtils.isNotBlank(address.getLine3()))) {
				OpenAPIUtil.addFailureDetails("ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER", "address", String.valueOf(address),vf, null);
			}else if(PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType) && (StringUtils.isBlank(address.getLine1()) || 
					StringUtils.isBlank(address.getLine2()) || StringUtils.isBlank(address.getLine3()))) {
					OpenAPIUtil.addFailureDetails("BANK_NAME_ADDRESS_REQUIRED_WHEN_PARTY_TYPE_IS_OTHER", "party type", String.valueOf(partyType),vf, null);
			}
		}
	}
	
	/**
	 * Round-trips the enum through its string form and fromValue, and reports a failure when
	 * fromValue yields null for it.
	 */
	public void validatePaymentPartyType(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getPaymentDetails().getCreditAvailableWith() != null && 
				PaymentDetails.CreditAvailableWithEnum.fromValue(lcRequest.getPaymentDetails().getCreditAvailableWith().toString()) == null) {
			OpenAPIUtil.addFailureDetails("INVALID_PAYMENT_PARTY_TYPE", "party type",  lcRequest.getPaymentDetails().getCreditAvailableWith().toString(), vf, null);				
		}
	}

	/**
	 * Skipped entirely without lcDetails. Outside draft mode a rule id is required. A narrative is
	 * rejected for any id other than OTHER, even in draft mode. OTHER without a narrative fails
	 * outside draft mode.
	 */
	public void validateApplicableRules(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
		if(lcRequest.getLcDetails() != null) {
			if(lcRequest.getLcDetails().getApplicableRule().getId() == null && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("INVALID_RULES_APPLICABLE", "applicable rule id",  null, vf, null);		
			}
			if(lcRequest.getLcDetails().getApplicableRule().getId() != null && StringUtils.isNotBlank(lcRequest.getLcDetails().getApplicableRule().getNarrative()) &&
					!ApplicableRule.IdEnum.OTHER.equals(lcRequest.getLcDetails().getApplicableRule().getId())) {
				OpenAPIUtil.addFailureDetails("NARRATIVE_NOT_ALLOWED_WITHOUT_OTHER", "Applicable Rule's Narrative", lcRequest.getLcDetails().getApplicableRule().getNarrative() , vf, null);
			}
			if(!"DRAFT".equals(data.getParameters().get("mode")) && lcRequest.getLcDetails().getApplicableRule().getId() != null && StringUtils.isBlank(lcRequest.getLcDetails().getApplicableRule().getNarrative()) &&
					ApplicableRule.IdEnum.OTHER.equals(lcRequest.getLcDetails().getApplicableRule().getId())) {
				OpenAPIUtil.addFailureDetails("NARRATIVE_TEXT_REQUIRED_WHEN_OTHER", "Applicable Rule's Narrative", lcRequest.getLcDetails().getApplicableRule().getNarrative() , vf, null);
			}
		}
	}

	/**
	 * With the instruction WITHOUT, neither a party role nor a party carrying a short name or name
	 * is accepted, and each of these gives its own failure. Other instructions are then checked by
	 * validateWhenConfirmationPartyIsOther.
	 */
	public void validateConfirmationInstruction(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getConfirmation() != null && lcRequest.getConfirmation().getInstruction() != null) {
			if(Confirmation.InstructionEnum.WITHOUT.equals(lcRequest.getConfirmation().getInstruction()) && lcRequest.getConfirmation().getRequestedConfirmationPartyRole() != null) {
				OpenAPIUtil.addFailureDetails("PARTY_ROLE_NOT_ALLOWED_WHEN_WITHOUT", "Requested Confirmation Party Role ", lcRequest.getConfirmation().getRequestedConfirmationPartyRole().toString(), vf, null);																								
			}
			if(Confirmation.InstructionEnum.WITHOUT.equals(lcRequest.getConfirmation().getInstruction()) && lcRequest.getConfirmation().getRequestedConfirmationParty() != null 
					&& (StringUtils.isNotBlank(lcRequest.getConfirmation().getRequestedConfirmationParty().getShortName()) 
							|| StringUtils.isNotBlank(lcRequest.getConfirmation().getRequestedConfirmationParty().getName()))) {
				OpenAPIUtil.addFailureDetails("PARTY_NOT_ALLOWED_WHEN_WITHOUT", "Requested Confirmation Party", lcRequest.getConfirmation().getRequestedConfirmationParty().toString(), vf, null);																												
			}
			validateWhenConfirmationPartyIsOther(lcRequest,vf);			
		}
	}
	
	/**
	 * With a start value other than OTHER, any narrative fails, in every mode. With start OTHER, a
	 * blank narrative fails only outside draft mode. A null start skips both rules.
	 */
	private void validateDraftAtOther(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
		if(lcRequest.getPaymentDetails().getTenor() != null && lcRequest.getPaymentDetails().getTenor().getStart() != null) {
			if ((!Tenor.StartEnum.OTHER.equals(lcRequest.getPaymentDetails().getTenor().getStart()) && StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getNarrative())
					|| (Tenor.StartEnum.OTHER.equals(lcRequest.getPaymentDetails().getTenor().getStart()) && StringUtils.isBlank(lcRequest.getPaymentDetails().getTenor().getNarrative())
							&& !"DRAFT".equals(data.getParameters().get("mode"))))) {
				OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", "Start", lcRequest.getPaymentDetails().getTenor().getStart().toString(), vf, null);						
			}			
		}
	}
	
	
	private void validateWhenConfirmationPartyIsOther(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getConfirmation().getRequestedConfirmationParty() != null) {
			Bank confBank = lcRequest.getConfirmation().getRequestedConfirmationParty();
			if(!Confirmation.InstructionEnum.WITHOUT.equals(lcRequest.getConfirmation().getInstruction()) && lcRequest.getConfirmation().getRequestedConfirmationPartyRole() != null && !Confirmation.RequestedConfirmationPartyRoleEnum.OTHER.equals(lcRequest.getConfirmation().getRequestedConfirmationPartyRole()) 
					&& (StringUtils.isNotBlank(confBank.getBicCode()) || StringUtils.isNotBlank(confBank.getName()) || StringUtils.isNotBlank(confBank.getShortName()) || (confBank.getAddress() != null && StringUtils.isNotBlank(confBank.getAddress().getLine1())))) {
				OpenAPIUtil.addFailureDetails("REQUESTED_CONF_PARTY_OTHER", "Start", lcRequest.getConfirmation().getRequestedConfirmationPartyRole().toString(), vf, null);						
			}			
		}
	}

	/**
	 * Returns true when at least one beneficiary row exists for the user's company with this short
	 * name. SQL errors, and any other exception, are rethrown wrapped in GTPException.
	 */
	private boolean isBeneficiaryPresent(String strCounterPartyAbbvName, String strEntity, GTPRunData data) throws GTPException {
		boolean isValid = false;
		
		Connection conn = null;
	    PreparedStatement preparedStmt = null;
	    ResultSet rset = null;
	    try {
	        conn = PoolBrokerService.getConnection();
	        // Matches beneficiaries stored under the "*" entity, or under the given entity when one is supplied
	        StringBuilder query = new StringBuilder();
	        // The placeholder count depends on the entity: "ENTITY in (?,?)" bound to "*" and the
	        // entity when one is given, or "ENTITY in (?)" bound to "*" alone.
	        query.append("select BENEFICIARY_ID from ").append("GTP_MASTER_BENEFICIARY")
				.append(" WHERE COMPANY_ID=? AND ABBV_NAME= ? AND ENTITY in (?").append(StringUtils.isNotBlank(strEntity) ? ",?)" : ")");

	        preparedStmt = conn.prepareStatement(query.toString());
	        // The company id comes from the logged-in user, which keeps the lookup within that
	        // company.
	        preparedStmt.setInt(ONE, data.getGtpUser().getCompanyId());
	        preparedStmt.setString(2, strCounterPartyAbbvName);
	        preparedStmt.setString(3, "*");
	        // The fourth value is bound only when the SQL above has a fourth placeholder, so the
	        // binds always match the placeholders.
	        if(StringUtils.isNotBlank(strEntity)) {
	        	preparedStmt.setString(4, strEntity);
	        }
	        rset = preparedStmt.executeQuery();

	        // Only the existence of a row matters; no column of the result is read.
	        if (rset.next()) {
	        	isValid = true;
	        }
	    } catch (Exception e) {
	        throw new GTPException(e);
	    } finally { 
	        // Runs on success and on failure, so the pooled connection, statement and result set
	        // are always released.
	        Utils.closeResources(conn, preparedStmt, rset);
	    }
		return isValid;
	}

}
