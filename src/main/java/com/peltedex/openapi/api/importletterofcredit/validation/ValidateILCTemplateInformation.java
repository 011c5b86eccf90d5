package com.peltedex.openapi.api.importletterofcredit.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.files.validation.FileValidationUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.CounterPartyService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.api.services.LCConfigService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.importletterofcredit.Address;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Bank;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.Confirmation.InstructionEnum;
import com.peltedex.openapi.model.importletterofcredit.Confirmation.RequestedConfirmationPartyRoleEnum;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditTemplate;
import com.peltedex.openapi.model.importletterofcredit.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave.IssueByEnum;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails.CreditAvailableByEnum;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails.CreditAvailableWithEnum;
import com.peltedex.openapi.model.importletterofcredit.Revolving;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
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
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Class which holds validation methods for Issue Import LC Template Information.
 */
@Service
public class ValidateILCTemplateInformation {

	@Autowired
	EntityValidationUtils entityValidationUtils;
	/**
	 * Supplies stored bank records by short name for the confirmation party comparison.
	 */
	@Autowired
	BanksMaintenanceService banksMaintenanceService;
	/**
	 * Supplies the customer references linked to the caller, which validateIssuerReference
	 * searches.
	 */
	@Autowired
	CorporateReferenceService refService;
	/**
	 * Supplies the LC configuration whose SWIFT narrative flag switches on the cumulative
	 * narrative length check.
	 */
	@Autowired
	LCConfigService lcConfig;
	@Autowired
	CounterPartyService counterPartyService;
	/**
	 * Resolves attachment document ids; a null download result marks an id as invalid.
	 */
	@Autowired
	DocumentService documentService;
	@Autowired
	FileValidationUtils fileValidationUtils;
	/**
	 * Supplies the caller's entities for the applicant entity check.
	 */
	@Autowired
	EntityService entityService;

	/**
	 * Spring resolves this injected request to the one currently being served, and its HTTP method
	 * decides whether the duplicate template name check runs.
	 */
	@Autowired
	private HttpServletRequest request;

	public static final int ONE = 1;
	/**
	 * Compared against compareTo results in the shipment and expiry checks, where a negative value
	 * means the left date string sorts earlier.
	 */
	public static final int ZERO = 0;
	/**
	 * Language used for every localized bank-detail failure title, whatever the caller's own
	 * language.
	 */
	public static final String USER_LANGUAGE = "en";
	/**
	 * Message key shared by the three date-format failures for the maturity, shipment and expiry
	 * dates.
	 */
	public static final String INVALID_DATE_FORMAT = "INVALID_DATE_FORMAT";
	/**
	 * When matched as a whole, accepts 1 to 18 digits with an optional fraction of 1 to 3 digits:
	 * 123.45 matches, while 1.2345 and .5 do not.
	 */
	public static final Pattern FCC_AMOUNT_PATTERN = Pattern.compile("[0-9]{1,18}(\\.[0-9]{1,3})?");
	public static final String ADDR_LINE1 = "ADDR_LINE1";
	/**
	 * Field label used for the negotiation mutual-exclusion failure.
	 */
	public static final String TENOR_MATURITYDATE = "tenor.maturityDate";

	/**
	 * Delegates to Utils.validateRefId with a null fourth argument and returns its answer
	 * unchanged; being static, it needs no injected services.
	 */
	public static boolean validateReferenceIdExists(final String companyId, final String productCode,
			final String refId) throws GTPException {
		return Utils.validateRefId(companyId, productCode, refId, null);

	}

	/**
	 * Checks only when the applicant gives an entity short name and the user has at least one
	 * entity, so with an empty entity list any short name passes. The comparison with each
	 * entity's abbreviated name is exact and case-sensitive.
	 */
	public void validateEntityForTempalte(ImportLetterOfCreditTemplate lcTemplateRequest, GTPRunData data,
			List<ValidationFailure> vf) {

		final List<Entity> entitiesList = entityService.checkUserEntity(data);

		// validate Applicant entity short name against the user's entities
		if (lcTemplateRequest.getApplicant() != null
				&& StringUtils.isNotBlank(lcTemplateRequest.getApplicant().getEntityShortName())) {

			if (entitiesList.stream().findAny().isPresent()) {
				// Adds at most one failure, carrying the rejected short name, when no entity's
				// abbreviated name equals it.
				if (entitiesList.stream().noneMatch(
						i -> i.getAbbv_name().getValue().equals(lcTemplateRequest.getApplicant().getEntityShortName())))
					OpenAPIUtil.addFailureDetails("INVALID_ENTITY", "entity",
							lcTemplateRequest.getApplicant().getEntityShortName(), vf, null);
			}

		}
	}

	/**
	 * Expects a non-null applicant, since getApplicant() is dereferenced without a check. A blank
	 * full name fails. Otherwise, when no entity short name is given, the full name must equal the
	 * user's company abbreviated name ignoring case, so ACME matches acme. When a short name is
	 * present, the name is not compared at all.
	 */
	public void validateApplicantName(ImportLetterOfCreditTemplate lcTemplate, GTPUser user,
			List<ValidationFailure> vf) {

		if (StringUtils.isBlank(lcTemplate.getApplicant().getEntityName())) {
			OpenAPIUtil.addFailureDetails("APPLICANT_NAME_MISSING", "applicant.name",
					lcTemplate.getApplicant().getEntityName(), vf, null);

		} else if (StringUtils.isBlank(lcTemplate.getApplicant().getEntityShortName())) {
			if (!user.getCompany_abbv_name().equalsIgnoreCase(lcTemplate.getApplicant().getEntityName())) {
				OpenAPIUtil.addFailureDetails("INVALID_APPLICANT_NAME", "applicant.name",
						lcTemplate.getApplicant().getEntityName(), vf, null);

			}
		}

	}

	/**
	 * Runs the table lookup only when both the beneficiary short name and the applicant entity
	 * short name are non-blank; any other combination adds nothing. Database errors surface as
	 * GTPException from isBeneficiaryPresent.
	 */
	public void validateBeneficiary(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf,
			GTPRunData data) throws GTPException {

		if (lcTemplate.getBeneficiary() != null
				&& StringUtils.isNotBlank(lcTemplate.getBeneficiary().getShortName())) {

			if (lcTemplate.getApplicant() != null
					&& StringUtils.isNotBlank(lcTemplate.getApplicant().getEntityShortName())) {
				if (!isBeneficiaryPresent(lcTemplate.getBeneficiary().getShortName(),
						lcTemplate.getApplicant().getEntityShortName(), data))
					OpenAPIUtil.addFailureDetails("INVALID_BENEFICIARY_SHORT_NAME", "bene short name",
							lcTemplate.getBeneficiary().getShortName(), vf, null);
			}
		}

	}

	/**
	 * A non-empty bank short name must exactly equal the owner bank abbreviated name of the
	 * logged-in user; a missing bank or an empty short name passes.
	 */
	public void validateIssuingBank(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf,
			GTPRunData data) {

		if (lcTemplate.getIssuingBank() != null) {
			final IssuingBank bank = lcTemplate.getIssuingBank();

			if (bank != null && StringUtils.isNotEmpty(bank.getBankShortName())) {
				// The run data's user is cast to GTPUser, so the run data must carry that user
				// type.
				GTPUser user = (GTPUser) data.getUser();
				if (!user.getOwnerBankAbbvname().equals(bank.getBankShortName()))
					OpenAPIUtil.addFailureDetails("INVALID_BANK_NAME", "issuingBank.bankShortName",
							bank.getBankShortName(), vf, null);

			}

		}

	}

	/**
	 * Compares the requested confirmation party with the stored bank record only when a short name
	 * is given and the party role is null or OTHER. For any other role the lookup is skipped and
	 * this method checks nothing.
	 */
	public void validateConfirmationParty(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf,
			GTPRunData data) {

		BankDetails bankDetails;
		if (lcTemplate.getConfirmation() != null && lcTemplate.getConfirmation().getRequestedConfirmationParty() != null) {

			final Bank bank = lcTemplate.getConfirmation().getRequestedConfirmationParty();
			BankDetailsList bankDetailsList = null;
			// Bank details are looked up only when no party role or role OTHER is given
			if (StringUtils.isNotBlank(bank.getShortName()) && (lcTemplate.getConfirmation().getRequestedConfirmationPartyRole() == null
					|| Confirmation.RequestedConfirmationPartyRoleEnum.OTHER.equals(lcTemplate.getConfirmation().getRequestedConfirmationPartyRole()))) {

				bankDetailsList = banksMaintenanceService.getBankDetailsbyShortName(data, bank.getShortName());

			}

			// A null or empty lookup result adds no failure, so an unknown short name is not
			// itself reported; only the first matching record is compared.
			if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {

				bankDetails = bankDetailsList.getItems().get(0);
				validateBankDetails("Confirmation", bankDetails, bank, vf);
			}
		}

	}

	private void validateAddressLine4(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf) {

		if (lcTemplate.getLcDetails() != null && lcTemplate.getLcDetails().getIssueBy() != null
				&& IssueByEnum.SWIFT.equals(lcTemplate.getLcDetails().getIssueBy())) {

			String applicantAdd4 = fetchApplicantAddress4(lcTemplate);
			String advisingBankAdd4 = fetchAdvisingBankAddressLine4(lcTemplate);

			String confirmationBankAdd4 = fetchConfirmationBankAddressLine4(lcTemplate);
			String beneAddress4 = fetchBeneAddressLine4(lcTemplate);
			String altApplicantAdd4 = null;
			String paymentAddress4 = null;
			String advThruBankAdd4 = null;
			if (lcTemplate.getAlternateApplicant() != null) {
				altApplicantAdd4 = lcTemplate.getAlternateApplicant().getLine4();
			}
			if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getAddress() != null) {
				paymentAddress4 = lcTemplate.getPaymentDetails().getAddress().getLine4();
			}

			if (lcTemplate.getAdviseThroughBank() != null && lcTemplate.getAdviseThroughBank().getAddress() != null) {
				advThruBankAdd4 = lcTemplate.getAdviseThroughBank().getAddress().getLine4();

			}

			// Arrays.asList accepts null elements, and isNotBlank below treats them as absent.
			final List<String> addressLine4 = Arrays.asList(applicantAdd4, altApplicantAdd4, beneAddress4,
					paymentAddress4, advisingBankAdd4, advThruBankAdd4, confirmationBankAdd4);

			for (final String add4 : addressLine4) {
				if (StringUtils.isNotBlank(add4)) {
					// The failure carries the offending line text itself, so duplicate texts from
					// different parties still produce separate entries.
					OpenAPIUtil.addFailureDetails("ADDRESS_LINE4_NOT_ALLOWED", "address line4", add4, vf, null);
				}

			}

		}
	}

	private String fetchAdvisingBankAddressLine4(ImportLetterOfCreditTemplate lcTemplate) {
		String advisingBankAdd4 = null;

		if (lcTemplate.getAdvisingBank() != null && lcTemplate.getAdvisingBank().getAddress() != null) {
			advisingBankAdd4 = lcTemplate.getAdvisingBank().getAddress().getLine4();

		}
		return advisingBankAdd4;
	}

	/**
	 * Same pattern for the requested confirmation party, which needs the confirmation, the party
	 * and its address all present.
	 */
	private String fetchConfirmationBankAddressLine4(ImportLetterOfCreditTemplate lcTemplate) {
		String confirmationBankAdd4 = null;

		if (lcTemplate.getConfirmation() != null && lcTemplate.getConfirmation().getRequestedConfirmationParty() != null
				&& lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
			confirmationBankAdd4 = lcTemplate.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4();

		}
		return confirmationBankAdd4;
	}

	/**
	 * Same pattern for the beneficiary address.
	 */
	private String fetchBeneAddressLine4(ImportLetterOfCreditTemplate lcTemplate) {
		String beneAddress4 = null;
		if (lcTemplate.getBeneficiary() != null && lcTemplate.getBeneficiary().getAddress() != null) {
			beneAddress4 = lcTemplate.getBeneficiary().getAddress().getLine4();

		}
		return beneAddress4;
	}

	/**
	 * Same pattern for the applicant address.
	 */
	private String fetchApplicantAddress4(ImportLetterOfCreditTemplate lcTemplate) {
		String applicantAdd4 = null;
		if (lcTemplate.getApplicant() != null && lcTemplate.getApplicant().getAddress() != null) {
			applicantAdd4 = lcTemplate.getApplicant().getAddress().getLine4();

		}
		return applicantAdd4;
	}

	/**
	 * Checks each non-blank id in the attachments list separately, so two bad ids give two
	 * failures, and skips blank ids. Whenever attachments are present their id list must be
	 * non-null, because isEmpty is called on it directly.
	 */
	private void validateAttachmentId(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf,
			RunData data) throws GTPBusinessValidationException {

		if (lcTemplate.getAttachments() != null && !lcTemplate.getAttachments().getDocId().isEmpty()) {

			for (String documentId : lcTemplate.getAttachments().getDocId()) {
				if (StringUtils.isNotBlank(documentId)) {
					validateDocumentId(documentId, vf, data);

				}

			}

		}
	}

	/**
	 * Validates the incoming template request.
	 * 
	 * @param data                      RunData
	 * @param lcTemplateRequest         ImportLetterOfCreditTemplate
	 * @return List of validation failures
	 * @throws GTPException thrown when GTP exception occurs
	 */

	public List<ValidationFailure> validateInputRequestForTemplate(final GTPRunData data,
			ImportLetterOfCreditTemplate lcTemplateRequest) throws GTPException {
		// Every check shares this one list and runs whatever earlier checks found, so the caller
		// receives all problems at once; an empty list means the template passed.
		final List<ValidationFailure> vf = new ArrayList<>();

		// Validation for Template Name and Company
		validateTemplateIdExists(lcTemplateRequest.getTemplateName(), data.getGtpUser().getCompanyId(), vf);

		// validate Entity
		validateEntityForTempalte(lcTemplateRequest, data, vf);

		// Validation for Issuer Reference
		validateIssuerReference(data, lcTemplateRequest, vf);

		// validate Beneficiary
		validateBeneficiary(lcTemplateRequest, vf, data);

		// validate Issuing bank
		validateIssuingBank(lcTemplateRequest, vf, data);

		// validate confirmation bank
		validateConfirmationParty(lcTemplateRequest, vf, data);

		// Validate Address Line 4
		validateAddressLine4(lcTemplateRequest, vf);

		// validate Rules Applicable
		validateApplicableRules(lcTemplateRequest, vf, data);

		validateConfirmationInstruction(lcTemplateRequest, vf);

		validateAttachmentId(lcTemplateRequest, vf, data);

		validateDates(lcTemplateRequest, vf);

		// The LC configuration is read on every call to decide whether the cumulative SWIFT
		// narrative limit applies.
		validateNarrativeDetails(lcConfig.getLCconfig(data).isSwiftNarrative(), lcTemplateRequest, vf);

		// validate Shipment period and shipment date
		validateShipmentDate(lcTemplateRequest, vf);
		// Does nothing unless credit-available-by is set. When it is set, it also runs the drawee,
		// payment address, tenor start and drafts-drawn checks.
		validateCreditAvailableByAndTenorCombination(lcTemplateRequest, data, vf);
		validateRevolvingDetails(lcTemplateRequest, data, vf);
		return vf;
	}

	/**
	 * Runs only when both the revolving block and the LC type's revolving flag are present.
	 * Checking the flag for null first keeps a null Boolean from being unboxed into the boolean
	 * below.
	 */
	private void validateRevolvingDetails(ImportLetterOfCreditTemplate lcTemplate, GTPRunData data,
			List<ValidationFailure> vf) {

		if (lcTemplate.getRevolving() != null && lcTemplate.getLcType() != null
				&& lcTemplate.getLcType().isRevolving() != null) {

			final boolean revolvingFlag = lcTemplate.getLcType().isRevolving();

			final Revolving revolvingDetails = lcTemplate.getRevolving();
			final String mode = data.getParameters().get("mode");

			// With the flag false, any of frequency, notice days, period or revolutions being
			// present is a conflict, reported with the block's string form.
			if (!revolvingFlag && revolvingDetails != null && (revolvingDetails.getFrequency() != null
					|| revolvingDetails.getNoticeDays() != null || revolvingDetails.getPeriod() != null || revolvingDetails.getRevolutions() != null)) {
				OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_PRESENT_WHEN_FLAG_IS_FALSE", "Revolving details",
						revolvingDetails.toString(), vf, null);
			}
			// With the flag true and mode not DRAFT, frequency, period and revolutions are each
			// required, while notice days stays optional.
			if (!"DRAFT".equals(mode)) {
				if (revolvingFlag && (revolvingDetails == null || revolvingDetails.getFrequency() == null
						|| revolvingDetails.getPeriod() == null || revolvingDetails.getRevolutions() == null)) {
					OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_MISSING_WHEN_FLAG_IS_TRUE", "Revolving details",
							String.valueOf(revolvingFlag), vf, null);
				}
			}
		}

	}

	/**
	 * Derives three tenor signals once and passes them to the per-method checks: tenorObject,
	 * which concatenates the structured tenor fields, maturityDate and the sight value. All three
	 * default to empty strings when no tenor is given, so the length() and isBlank calls below
	 * need no null checks.
	 */
	private void validateCreditAvailableByAndTenorCombination(ImportLetterOfCreditTemplate lcTemplate, GTPRunData data,
			List<ValidationFailure> vf) {

		if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getCreditAvailableBy() != null) {
			final CreditAvailableByEnum creditAvailableBy = lcTemplate.getPaymentDetails().getCreditAvailableBy();
			final Tenor tenor;
			String tenorObject = "";
			String maturityDate = "";
			String tenorSightValue = "";

			if (lcTemplate.getPaymentDetails().getTenor() != null) {
				tenorObject = validateTenorObject(lcTemplate.getPaymentDetails().getTenor());
				maturityDate = lcTemplate.getPaymentDetails().getTenor().getMaturityDate();
				tenorSightValue = lcTemplate.getPaymentDetails().getTenor().getSight();
				tenor = lcTemplate.getPaymentDetails().getTenor();
			} else {
				tenor = null;
			}

			// Each of the four checks tests the credit method itself and does nothing for other
			// methods, so all four can be called unconditionally.
			validateCreditAvailByWithNegotiation(creditAvailableBy, tenorSightValue, maturityDate, tenorObject, data,
					vf);

			validateCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy, tenorObject, maturityDate,
					lcTemplate, vf);

			validateCreditAvailByWithSightPayment(creditAvailableBy, lcTemplate, maturityDate, tenorObject, vf);

			validateCreditAvailByWithMixedPayment(creditAvailableBy, lcTemplate, data, maturityDate, tenorObject, vf);

			// For credit methods other than sight and mixed payment, and outside DRAFT mode, a
			// tenor must exist and carry at least one of maturity date, sight or structured tenor,
			// and a structured tenor must be complete. For example, a tenor holding only a
			// narrative makes tenorObject non-blank while period, frequency, fromAfter and start
			// are null, so TENOR_DETAILS is reported.
			if (!CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy)
					&& !CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)) {
				if (tenor == null || (StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue)
						&& StringUtils.isBlank(tenorObject)) || (StringUtils.isNotBlank(tenorObject)
								&& (tenor.getPeriod() == null || tenor.getFrequency() == null
										|| tenor.getFromAfter() == null || tenor.getStart() == null))) {
					if (!"DRAFT".equals(data.getParameters().get("mode"))) {
						OpenAPIUtil.addFailureDetails("TENOR_DETAILS", "Tenor Details", null, vf, null);
					}
				}
			}

			// Within this class these helpers are reached only after paymentDetails and
			// creditAvailableBy are known to be non-null.
			validateDraweeDetailswithPaymentTerm(lcTemplate, vf, data);

			validatePaymentDetails(lcTemplate, vf);
			validateDraftAtOther(lcTemplate, vf, data);
			validateDraftDrawnMandatoryField(creditAvailableBy, data, lcTemplate, vf);
		}

	}

	/**
	 * Acceptance and negotiation require draftsDrawnOn unless mode is DRAFT.
	 */
	private void validateDraftDrawnMandatoryField(CreditAvailableByEnum creditAvailableBy, GTPRunData data,
			ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf) {
		if (CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy)
				|| CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) {
			if (lcTemplate.getPaymentDetails().getDraftsDrawnOn() == null
					&& !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("DRAFTS_DRAWN_MANDATORY", "paymentDetails.draftsDrawnOn", null, vf,
						null);
			}
		}

	}

	/**
	 * Mixed payment needs its free-text detail outside DRAFT mode. It rejects any tenor input at
	 * all, whether structured tenor, maturity date or sight, and this exclusion applies in DRAFT
	 * mode too.
	 */
	private void validateCreditAvailByWithMixedPayment(CreditAvailableByEnum creditAvailableBy,
			ImportLetterOfCreditTemplate lcTemplate, GTPRunData data, String maturityDate, String tenorObject,
			List<ValidationFailure> vf) {
		if (CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)) {
			if (StringUtils.isBlank(lcTemplate.getPaymentDetails().getMixedPayDetail())
					&& !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_MISSING", "mixPayDetail",
						lcTemplate.getPaymentDetails().getMixedPayDetail(), vf, null);
			}

			if (tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate)
					|| (lcTemplate.getPaymentDetails().getTenor() != null
							&& StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE", "Tenor.MaturityDate",
						maturityDate, vf, null);

			}
		}

	}

	/**
	 * Sight payment requires a sight value even in DRAFT mode and rejects a maturity date or any
	 * structured tenor field given with it.
	 */
	private void validateCreditAvailByWithSightPayment(CreditAvailableByEnum creditAvailableBy,
			ImportLetterOfCreditTemplate lcTemplate, String maturityDate, String tenorObject,
			List<ValidationFailure> vf) {
		if (CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy)) {
			if (lcTemplate.getPaymentDetails().getTenor() == null
					|| StringUtils.isBlank(lcTemplate.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_BY_SIGHT_MISSING", "tenor.sight", null, vf, null);

			}
			if (StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0) {
				OpenAPIUtil.addFailureDetails("SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE", "Tenor.MaturityDate", maturityDate, vf,
						null);
			}
		}

	}

	/**
	 * Acceptance and deferred payment accept a structured tenor or a maturity date but not both,
	 * and never a sight value. Giving neither is left to the TENOR_DETAILS check in the caller.
	 */
	private void validateCreditAvailByWithAcceptanceAndDeferredPayment(CreditAvailableByEnum creditAvailableBy,
			String tenorObject, String maturityDate, ImportLetterOfCreditTemplate lcTemplate,
			List<ValidationFailure> vf) {
		if (CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy)
				|| CreditAvailableByEnum.DEFERRED_PAYMENT.equals(creditAvailableBy)) {
			if (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_MUTUALLY_EXCLUSIVE", "tenor.maturityDate",
						maturityDate, vf, null);
			}
			if (lcTemplate.getPaymentDetails().getTenor() != null
					&& StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("SIGHT_NOT_ALLOWED", "tenor.sight",
						lcTemplate.getPaymentDetails().getTenor().getSight(), vf, null);
			}
		}

	}

	/**
	 * Negotiation allows exactly one of structured tenor, maturity date and sight.
	 */
	private void validateCreditAvailByWithNegotiation(CreditAvailableByEnum creditAvailableBy, String tenorSightValue,
			String maturityDate, String tenorObject, GTPRunData data, List<ValidationFailure> vf) {
		if (CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) {

			// The four clauses cover every combination with two or more of the three inputs
			// present; && binds tighter than ||, so the first clause needs no parentheses. For
			// example, maturity date plus sight with no tenor fields matches the second clause and
			// adds one failure, while sight alone matches none.
			if (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)
					&& StringUtils.isBlank(tenorSightValue)
					|| (tenorObject.length() == 0 && StringUtils.isNotBlank(maturityDate)
							&& StringUtils.isNotBlank(tenorSightValue))
					|| (tenorObject.length() > 0 && StringUtils.isBlank(maturityDate)
							&& StringUtils.isNotBlank(tenorSightValue))
					|| (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)
							&& StringUtils.isNotBlank(tenorSightValue))) {

				OpenAPIUtil.addFailureDetails("TENOR_SIGHT_MATURITYDATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITYDATE, maturityDate,
						vf, null);

			}

			// With none of the three given, negotiation fails unless mode is DRAFT.
			if (tenorObject.length() == 0 && StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue)
					&& !"DRAFT".equals(data.getParameters().get("mode"))) {

				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_SIGHT_MISSING", "Tenor, Sight, MaturityDate",
						maturityDate, vf, null);
			}
		}

	}

	/**
	 * An id counts as valid when downloadFiles returns any non-null result; the downloaded content
	 * is not used further.
	 */
	private void validateDocumentId(String documentId, List<ValidationFailure> vf, RunData data)
			throws GTPBusinessValidationException {
		if (documentService.downloadFiles(documentId, data) == null) {
			OpenAPIUtil.addFailureDetails("INVALID_ATTACHMENT_ID", "Doc Id", documentId, vf, null);
		}

	}

	/**
	 * Validates the bank details.
	 *
	 * @param bankType    holds the bank type (issuing/confirmation)
	 * @param bankDetails holds the BankDetails object
	 * @param bank        holds the Bank object
	 * @param vf          holds the list of ValidationFailure objects
	 */
	public void validateBankDetails(final String bankType, final BankDetails bankDetails, final Bank bank,
			final List<ValidationFailure> vf) {

		if (StringUtils.isNotBlank(bank.getName())) {
			if (!bankDetails.getName().equals(bank.getName())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(bankType + " Bank Name ");
				// The title is localized with the fixed USER_LANGUAGE, not the caller's language.
				vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_NAME"));
				vfid.setFieldValue(bankDetails.getName());
				vf.add(vfid);
			}

		}

		if (StringUtils.isNotBlank(bank.getBicCode())) {
			if (!bankDetails.getContactInformation().getBicCode().equals(bank.getBicCode())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(bankType + " Bank BIC Code ");
				vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_BIC_CODE"));
				vfid.setFieldValue(bankDetails.getContactInformation().getBicCode());
				vf.add(vfid);
			}

		}

		if (bank.getAddress() != null && StringUtils.isNotBlank(bank.getAddress().getLine1())) {
			if (!bankDetails.getPostalAddress().getLine1().equals(bank.getAddress().getLine1())) {
				ValidationFailure vfid = new ValidationFailure();
				vfid.setField(bankType + " Bank Postal Address");
				vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_POSTAL_ADDRESS"));
				vfid.setFieldValue(bankDetails.getPostalAddress().getLine1());
				vf.add(vfid);
			}
		}

	}

	/**
	 * Accepts the template when a linked customer reference has both its reference equal to the
	 * issuer reference and its entity short name equal to the applicant entity short name.
	 */
	public void validateIssuerReference(RunData data, ImportLetterOfCreditTemplate lcTemplate,
			List<ValidationFailure> vf) throws GTPException {

		final String strReference = lcTemplate.getIssuingBank() != null
				? lcTemplate.getIssuingBank().getIssuersReference()
				: null;
		String strEntity = "";
		boolean refFound = false;

		if (lcTemplate.getApplicant() != null && StringUtils.isNotBlank(lcTemplate.getApplicant().getEntityShortName())) {
			strEntity = lcTemplate.getApplicant().getEntityShortName();

		}

		// References are fetched before deciding whether the scan is needed, so the service is
		// called even in DRAFT mode.
		References references = refService.fetchLinkedCustomerReferences(data);

		// The scan runs when both values are present or when mode is not DRAFT; only a DRAFT
		// request missing one of them is accepted without a match. Outside DRAFT, a blank value is
		// still compared against each entry, so an empty entity string matches only a stored empty
		// entity short name.
		if (StringUtils.isNotBlank(strReference) && StringUtils.isNotBlank(strEntity)
				|| !"DRAFT".equals(data.getParameters().get("mode"))) {

			for (CorporateReference refer : references.getItems()) {

				if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
					refFound = true;
					break;
				}
			}

		} else {
			refFound = true;
		}

		if (!refFound) {
			OpenAPIUtil.addFailureDetails("INVALID_ISSUER_REFERENCE", "reference", strReference, vf, null);
		}

	}

	/**
	 * Dates are yyyy-MM-dd strings compared as text against today's date in the same format.
	 * Because the digits have fixed widths, text order equals calendar order, so a maturity or
	 * expiry date that sorts before today is in the past. A missing parent object yields an empty
	 * string, and a null getter result counts as blank.
	 */
	public void validateDates(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf) {
		final String expiryDate = lcTemplate.getLcDetails() != null ? lcTemplate.getLcDetails().getExpiryDate() : "";
		final String shipmentDate = lcTemplate.getShipment() != null ? lcTemplate.getShipment().getDate() : "";
		String maturityDate = "";
		if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getTenor() != null) {
			maturityDate = lcTemplate.getPaymentDetails().getTenor().getMaturityDate() != null
					? lcTemplate.getPaymentDetails().getTenor().getMaturityDate()
					: "";
		}

		// A new formatter is built on each call, and today's date follows the server's default
		// time zone.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		final String currDate = sdf.format(date);

		if (StringUtils.isNotBlank(maturityDate) && !PaymentsValidationUtils.validateDateFormat(maturityDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "maturityDate", maturityDate, vf, null);
		}

		// Runs even when the format check above failed, so a malformed maturity date can also be
		// reported as being in the past.
		if (StringUtils.isNotBlank(maturityDate) && maturityDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_025", "maturity date", maturityDate, vf, null);
		}

		if (StringUtils.isNotBlank(expiryDate) && expiryDate.compareTo(currDate) < 0) {

			OpenAPIUtil.addFailureDetails("LC_ERROR_017", "expiry date", expiryDate, vf, null);
		}

		// The shipment checks, and also the expiry format check, run only when both a shipment
		// date and an expiry date are given.
		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(expiryDate)) {
			validateShipmentCurrentandExpiryDate(shipmentDate, currDate, expiryDate, vf);
		}

	}

	/**
	 * Four independent checks, each adding its own failure: shipment format, shipment before
	 * today, expiry before shipment, and expiry format. A date that is both malformed and early
	 * can therefore fail twice.
	 */
	private void validateShipmentCurrentandExpiryDate(final String shipmentDate, final String currDate,
			final String expiryDate, final List<ValidationFailure> vf) {

		if (StringUtils.isNotBlank(shipmentDate) && !PaymentsValidationUtils.validateDateFormat(shipmentDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "shipmentDate", shipmentDate, vf, null);
		}

		if (StringUtils.isNotBlank(shipmentDate) && (currDate != null && shipmentDate.compareTo(currDate) < ZERO)) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_018", "shipment date", shipmentDate, vf, null);
		}
		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(expiryDate)
				&& expiryDate.compareTo(shipmentDate) < ZERO) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_019", "shipment date", shipmentDate, vf, null);
		}

		if (StringUtils.isNotBlank(expiryDate) && !PaymentsValidationUtils.validateDateFormat(expiryDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "expiryDate", expiryDate, vf, null);
		}

	}

	/**
	 * Runs only when a narrative block is present, and passes each field through nullSafeString
	 * before the length checks.
	 */
	public void validateNarrativeDetails(final boolean isSwiftNarrativeEnabled,
			final ImportLetterOfCreditTemplate lcTemplate, final List<ValidationFailure> vf) {

		String goodsDescription = null;
		String documentsRequired = null;
		String specialPaymentConditionsForBeneficiary = null;
		String additionalConditions = null;

		if (lcTemplate.getNarrative() != null) {
			goodsDescription = OpenAPIUtil.nullSafeString(lcTemplate.getNarrative().getGoodsDescription());
			documentsRequired = OpenAPIUtil.nullSafeString(lcTemplate.getNarrative().getDocumentsRequired());
			specialPaymentConditionsForBeneficiary = OpenAPIUtil
					.nullSafeString(lcTemplate.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			additionalConditions = OpenAPIUtil.nullSafeString(lcTemplate.getNarrative().getAdditionalConditions());

			validateNarrativeWhenSwiftEnabled(
					isSwiftNarrativeEnabled, goodsDescription, documentsRequired, specialPaymentConditionsForBeneficiary,
					additionalConditions, vf);

			validateNarrativeFields(
					goodsDescription, documentsRequired, specialPaymentConditionsForBeneficiary, additionalConditions,
					vf);

		}

	}

	/**
	 * When SWIFT narrative is enabled, the combined length of the four fields may not exceed 65000
	 * characters. For example, a goods description of 40000 and documents required of 30000 total
	 * 70000, leaving -5000, so one failure is added with the goods description as its value.
	 */
	private void validateNarrativeWhenSwiftEnabled(final boolean isSwiftNarrativeEnabled,
			final String goodsDescription, final String documentsRequired,
			final String specialPaymentConditionsForBeneficiary, final String additionalConditions,
			final List<ValidationFailure> vf) {

		if (isSwiftNarrativeEnabled) {
			final int totalSwiftNarrLength = 65000;
			final int calculatedLength = goodsDescription.length() + documentsRequired.length()
					+ (StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary)
							? specialPaymentConditionsForBeneficiary.length()
							: 0)
					+ (StringUtils.isNotBlank(additionalConditions) ? additionalConditions.length() : 0);

			if ((totalSwiftNarrLength - calculatedLength) < 0) {
				OpenAPIUtil.addFailureDetails("SWIFT_NARRATIVE_CUMULATIVE_LENGTH",
						"Swift narrative fields", goodsDescription, vf, null);
			}

		}

	}

	/**
	 * Each field may hold at most 6500 characters, whatever the SWIFT narrative flag says. So a
	 * 7000-character goods description fails here even when the combined total stays within 65000.
	 */
	private void validateNarrativeFields(final String goodsDescription, final String documentsRequired,
			final String specialPaymentConditionsForBeneficiary, final String additionalConditions,
			final List<ValidationFailure> vf) {

		final int individualNarrLength = 6500;
		final String strMessageKey = "NARRATIVE_INDIVIDUAL_LENGTH_WITH_SWIFT_EXTENDED_DISABLED";

		if (goodsDescription.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Goods Description", goodsDescription, vf, null);
		}

		if (documentsRequired.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Document Required", documentsRequired, vf, null);
		}

		if (StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary)
				&& specialPaymentConditionsForBeneficiary.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Special Payment For Bene",
					specialPaymentConditionsForBeneficiary, vf, null);
		}

		if (StringUtils.isNotBlank(additionalConditions) && additionalConditions.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Additional Instructions", additionalConditions, vf, null);

		}

	}

	/**
	 * A shipment date and a shipment period given together are a conflict; either one alone
	 * passes.
	 */
	public void validateShipmentDate(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf) {
		final String shipmentDate = lcTemplate.getShipment() != null ? lcTemplate.getShipment().getDate() : "";
		final String shipmentPeriod = lcTemplate.getShipment() != null ? lcTemplate.getShipment().getPeriod() : "";

		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {
			OpenAPIUtil.addFailureDetails("SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE",
					"shipment period", shipmentPeriod, vf, null);
		}

	}

	/**
	 * A blank name fails. A non-blank name is checked against the company's existing LC templates
	 * only on POST requests, so any other HTTP method can keep an existing name.
	 */
	public void validateTemplateIdExists(final String templateName, final int companyId, List<ValidationFailure> vf)
			throws GTPException {

		if (StringUtils.isBlank(templateName)) {
			OpenAPIUtil.addFailureDetails("TEMPLATE_NAME_REQUIRED", "Template Name", templateName, vf, null);
		}

		else {
			if ("POST".equals(request.getMethod()) && Utils.checkTemplateIdExists(templateName, "LC", companyId)) {
				OpenAPIUtil.addFailureDetails("TEMPLATE_NAME_EXISTS", "Template Name", templateName, vf, null);
			}
		}

	}

	/**
	 * Builds a presence signal rather than validating anything: the string forms of period,
	 * frequency, fromAfter and start, plus a non-blank narrative, are joined in that order. An
	 * empty result means none of them is set, and callers test only its length or blankness.
	 */
	public String validateTenorObject(Tenor tenor) {

		final StringBuilder tenorObject = new StringBuilder();

		if (tenor.getPeriod() != null) {
			tenorObject.append(tenor.getPeriod());
		}
		if (tenor.getFrequency() != null) {
			tenorObject.append(tenor.getFrequency());
		}
		if (tenor.getFromAfter() != null) {
			tenorObject.append(tenor.getFromAfter());
		}
		if (tenor.getStart() != null) {
			tenorObject.append(tenor.getStart());
		}
		if (StringUtils.isNotBlank(tenor.getNarrative())) {
			tenorObject.append(tenor.getNarrative());
		}

		return tenorObject.toString();

	}

	/**
	 * Outside DRAFT mode, draftsDrawnOn must not be given for sight, deferred or mixed payment.
	 * The method dereferences paymentDetails and creditAvailableBy directly, so callers must
	 * ensure both are set.
	 */
	public void validateDraweeDetailswithPaymentTerm(ImportLetterOfCreditTemplate lcTemplate,
			List<ValidationFailure> vf, RunData data) {

		if (!"DRAFT".equals(data.getParameters().get("mode")) && lcTemplate.getPaymentDetails().getDraftsDrawnOn() != null
				&& ((lcTemplate.getPaymentDetails().getCreditAvailableBy().equals(CreditAvailableByEnum.SIGHT_PAYMENT))
						|| (lcTemplate.getPaymentDetails().getCreditAvailableBy()
								.equals(CreditAvailableByEnum.DEFERRED_PAYMENT))
						|| (lcTemplate.getPaymentDetails().getCreditAvailableBy()
								.equals(CreditAvailableByEnum.MIXED_PAYMENT)))) {
			OpenAPIUtil.addFailureDetails("DRAWEE_DETAIL_ERROR", "Payment term",
					lcTemplate.getPaymentDetails().getCreditAvailableBy().toString(), vf, null);
		}

	}

	public void validatePaymentDetails(final ImportLetterOfCreditTemplate lcTemplate, final List<ValidationFailure> vf) {

		if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getCreditAvailableWith() != null
				&& (lcTemplate.getPaymentDetails().getAddress() != null)) {
			final CreditAvailableWithEnum partyType = lcTemplate.getPaymentDetails().getCreditAvailableWith();
			final Address address = lcTemplate.getPaymentDetails().getAddress();

			if (partyType != null && !CreditAvailableWithEnum.OTHER.equals(partyType)
					&& (StringUtils.isNotBlank(address.getLine1()) || StringUtils.isNotBlank(address.getLine2())
							|| StringUtils.isNotBlank(address.getLine3()))) {
				OpenAPIUtil.addFailureDetails("ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER", "address",
						String.valueOf(address), vf, null);
			}

		}

	}

	/**
	 * Flags the party type when fromValue, applied to the type's own string form, returns null.
	 * Nothing is checked when payment details or the party type are absent.
	 */
	public void validatePaymentPartyType(final ImportLetterOfCreditTemplate lcTemplate,
			final List<ValidationFailure> vf) {

		if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getCreditAvailableWith() != null
				&& CreditAvailableWithEnum.fromValue(
						lcTemplate.getPaymentDetails().getCreditAvailableWith().toString()) == null) {

			OpenAPIUtil.addFailureDetails("INVALID_PAYMENT_PARTY_TYPE", "party type",
					lcTemplate.getPaymentDetails().getCreditAvailableWith().toString(), vf, null);
		}
	}

	/**
	 * Three rules, each adding its own failure: an id is required outside DRAFT, a narrative is
	 * allowed only with id OTHER, and OTHER requires a narrative outside DRAFT. Nothing is checked
	 * when no applicable rule block is given.
	 */
	public void validateApplicableRules(final ImportLetterOfCreditTemplate lcTemplate, final List<ValidationFailure> vf,
			GTPRunData data) {
		final String strMandatoryNaration = "NARRATIVE_TEXT_REQUIRED_WHEN_OTHER";

		if (lcTemplate.getLcDetails() != null && lcTemplate.getLcDetails().getApplicableRule() != null) {
			if (lcTemplate.getLcDetails().getApplicableRule().getId() == null
					&& !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("INVALID_RULES_APPLICABLE", "applicable rule id", null, vf, null);
			}

			if (lcTemplate.getLcDetails().getApplicableRule().getId() != null
					&& StringUtils.isNotBlank(lcTemplate.getLcDetails().getApplicableRule().getNarrative())
					&& !ApplicableRule.IdEnum.OTHER.equals(lcTemplate.getLcDetails().getApplicableRule().getId())) {
				OpenAPIUtil.addFailureDetails("NARRATIVE_NOT_ALLOWED_WITHOUT_OTHER", "Applicable Rule's Narrative",
						lcTemplate.getLcDetails().getApplicableRule().getNarrative(), vf, null);
			}

			if (!"DRAFT".equals(data.getParameters().get("mode"))) {
				if (lcTemplate.getLcDetails().getApplicableRule().getId() != null
						&& StringUtils.isBlank(lcTemplate.getLcDetails().getApplicableRule().getNarrative())
						&& ApplicableRule.IdEnum.OTHER.equals(lcTemplate.getLcDetails().getApplicableRule().getId())) {
					OpenAPIUtil.addFailureDetails(strMandatoryNaration, "Applicable Rule's Narrative",
							lcTemplate.getLcDetails().getApplicableRule().getNarrative(), vf, null);
				}
			}

		}

	}

	/**
	 * With instruction WITHOUT, the request may give neither a party role nor a party carrying a
	 * short name or name; a BIC or address alone does not trigger this. The OTHER-role check then
	 * runs for any non-null instruction.
	 */
	public void validateConfirmationInstruction(final ImportLetterOfCreditTemplate lcTemplate,
			final List<ValidationFailure> vf) {

		if (lcTemplate.getConfirmation() != null && lcTemplate.getConfirmation().getInstruction() != null) {

			if (InstructionEnum.WITHOUT.equals(lcTemplate.getConfirmation().getInstruction())
					&& lcTemplate.getConfirmation().getRequestedConfirmationPartyRole() != null) {
				OpenAPIUtil.addFailureDetails("PARTY_ROLE_NOT_ALLOWED_WHEN_WITHOUT",
						"Requested Confirmation Party Role ",
						lcTemplate.getConfirmation().getRequestedConfirmationPartyRole().toString(), vf, null);
			}
			if (InstructionEnum.WITHOUT.equals(lcTemplate.getConfirmation().getInstruction())
					&& lcTemplate.getConfirmation().getRequestedConfirmationParty() != null
					&& (StringUtils.isNotBlank(lcTemplate.getConfirmation().getRequestedConfirmationParty().getShortName())
							|| StringUtils.isNotBlank(lcTemplate.getConfirmation().getRequestedConfirmationParty().getName()))) {
				OpenAPIUtil.addFailureDetails("PARTY_NOT_ALLOWED_WHEN_WITHOUT", "Requested Confirmation Party",
						lcTemplate.getConfirmation().getRequestedConfirmationParty().toString(), vf, null);
			}
			validateWhenConfirmationPartyIsOther(lcTemplate, vf);
		}
	}

	/**
	 * A tenor start other than OTHER must not carry a narrative, while start OTHER needs one
	 * outside DRAFT mode. Both cases share one failure key and report the start value.
	 */
	private void validateDraftAtOther(ImportLetterOfCreditTemplate lcTemplate, List<ValidationFailure> vf,
			GTPRunData data) {
		if (lcTemplate.getPaymentDetails() != null && lcTemplate.getPaymentDetails().getTenor() != null
				&& lcTemplate.getPaymentDetails().getTenor().getStart() != null && ((!Tenor.StartEnum.OTHER.equals(lcTemplate.getPaymentDetails().getTenor().getStart())
								&& StringUtils.isNotBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative()))
						|| (Tenor.StartEnum.OTHER.equals(lcTemplate.getPaymentDetails().getTenor().getStart())
								&& StringUtils.isBlank(lcTemplate.getPaymentDetails().getTenor().getNarrative())
								&& !"DRAFT".equals(data.getParameters().get("mode"))))) {

			OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", "Start",
					lcTemplate.getPaymentDetails().getTenor().getStart().toString(), vf, null);
		}

	}

	private void validateWhenConfirmationPartyIsOther(ImportLetterOfCreditTemplate lcTemplate,
			List<ValidationFailure> vf) {

		if (lcTemplate.getConfirmation().getRequestedConfirmationParty() != null) {

			final Bank confBank = lcTemplate.getConfirmation().getRequestedConfirmationParty();

			if (!InstructionEnum.WITHOUT.equals(lcTemplate.getConfirmation().getInstruction())
					&& lcTemplate.getConfirmation().getRequestedConfirmationPartyRole() != null
					&& !RequestedConfirmationPartyRoleEnum.OTHER
							.equals(lcTemplate.getConfirmation().getRequestedConfirmationPartyRole())
					&& (StringUtils.isNotBlank(confBank.getBicCode()) || StringUtils.isNotBlank(confBank.getName())
							|| StringUtils.isNotBlank(confBank.getShortName())
							|| (confBank.getAddress() != null && StringUtils.isNotBlank(confBank.getAddress().getLine1())))) {
				OpenAPIUtil.addFailureDetails("REQUESTED_CONF_PARTY_OTHER", "Start",
						lcTemplate.getConfirmation().getRequestedConfirmationPartyRole().toString(), vf, null);
			}
		}

	}

	/**
	 * Reports whether a master beneficiary row exists for the user's company with the given
	 * abbreviated name and an ENTITY value equal to the literal * or to strEntity.
	 */
	private boolean isBeneficiaryPresent(final String strCounterPartyAbbvName, final String strEntity,
			final GTPRunData data) throws GTPException {
		boolean isValid = false;
		PreparedStatement preparedStmt = null;
		Connection conn = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			// The second IN placeholder is added only for a non-blank entity, and the binding step
			// below repeats that test so the placeholder and parameter counts stay equal. Values
			// are bound as parameters, never concatenated into the SQL.
			query.append("select BENEFICIARY_ID from ").append("GTP_MASTER_BENEFICIARY")
					.append(" WHERE COMPANY_ID=? AND ABBV_NAME= ? AND ENTITY in (?")
					.append(StringUtils.isNotBlank(strEntity) ? ",?)" : ")");

			preparedStmt = conn.prepareStatement(query.toString());
			preparedStmt.setInt(1, data.getGtpUser().getCompanyId());
			preparedStmt.setString(2, strCounterPartyAbbvName);
			preparedStmt.setString(3, "*");
			if (StringUtils.isNotBlank(strEntity)) {
				preparedStmt.setString(4, strEntity);
			}

			rset = preparedStmt.executeQuery();

			// One row is enough, and the result set is not read further.
			if (rset.next()) {
				isValid = true;

			}
		} catch (Exception e) {

			// Any failure, SQL errors included, is rethrown wrapped in GTPException, so callers
			// see one exception type.
			throw new GTPException(e);
		}

		finally {
			// Connection, statement and result set go to Utils.closeResources on both paths; any
			// of them can still be null here if an earlier step threw.
			Utils.closeResources(conn, preparedStmt, rset);
		}
		return isValid;
	}

}
