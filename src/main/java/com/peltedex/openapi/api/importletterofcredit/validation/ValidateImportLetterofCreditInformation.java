/*
 * Validates import letter of credit requests, both new issuances and amendments, and collects each
 * rule breach as a ValidationFailure instead of stopping at the first one. validateInputRequest
 * and validateAmendInputRequest each create one list and pass it through a fixed sequence of
 * checks that only append to it, and the caller gets the whole list back. Many mandatory-field
 * rules are skipped when the request parameter "mode" equals "DRAFT", while most format and
 * mutual-exclusion rules run in every mode. Some checks look outside the request: bank master
 * data, linked customer references, stored documents, the beneficiary table and, for amendments,
 * the stored master letter of credit.
 */
package com.peltedex.openapi.api.importletterofcredit.validation;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.files.validation.FileValidationUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.api.services.CounterPartyService;
import com.peltedex.openapi.api.services.DocumentService;
import com.peltedex.openapi.api.services.LCConfigService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.importletterofcredit.Address;
import com.peltedex.openapi.model.importletterofcredit.AlternateApplicantDetails;
import com.peltedex.openapi.model.importletterofcredit.AmendAmount;
import com.peltedex.openapi.model.importletterofcredit.AmendCharge;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetails;
import com.peltedex.openapi.model.importletterofcredit.AmendText;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Attachments;
import com.peltedex.openapi.model.importletterofcredit.Bank;
import com.peltedex.openapi.model.importletterofcredit.Beneficiary;
import com.peltedex.openapi.model.importletterofcredit.Confirmation;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.IssuingBank;
import com.peltedex.openapi.model.importletterofcredit.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.PaymentDetails;
import com.peltedex.openapi.model.importletterofcredit.Revolving;
import com.peltedex.openapi.model.importletterofcredit.Shipment;
import com.peltedex.openapi.model.importletterofcredit.Tenor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no per-request state in fields. Everything a check needs arrives as arguments or comes
 * from the injected services and the two static lookup maps.
 */
@Service
public class ValidateImportLetterofCreditInformation {

	/**
	 * Checks the applicant's entity short name. validateEntityAndIssuerReference copies its
	 * failures into the request's list.
	 */
	@Autowired
	EntityValidationUtils entityValidationUtils;

	/**
	 * Looks up stored bank details by short name for the requested confirmation party.
	 */
	@Autowired
	BanksMaintenanceService banksMaintenanceService;

	/**
	 * Supplies the customer references linked to the run data; the submitted issuer reference is
	 * matched against them.
	 */
	@Autowired
	CorporateReferenceService refService;
	
	/**
	 * Provides the LC configuration. Its SWIFT narrative flag decides whether the 65000-character
	 * cumulative narrative limit is enforced.
	 */
	@Autowired
	LCConfigService lcConfig;
	
	@Autowired
	CounterPartyService counterPartyService;
	
	/**
	 * Fetches each attachment by id. A null download result marks the id as invalid.
	 */
	@Autowired
	DocumentService documentService;
	
	@Autowired
	FileValidationUtils fileValidationUtils;
	
	public static final int ONE = 1;
	public static final int ZERO = 0;
	/**
	 * Language code passed to Localization in validateBankDetails, so the failure titles built
	 * there are looked up in English whatever the user's own language.
	 */
	public static final String USER_LANGUAGE = "en";
	public static final String INVALID_DATE_FORMAT = "INVALID_DATE_FORMAT";
	/**
	 * Matches one to eighteen integer digits with an optional fraction of one to three digits.
	 * When the whole string is matched, "12.345" passes, while "12.3456" and ".5" do not.
	 */
	public static final Pattern FCC_AMOUNT_PATTERN = Pattern.compile("[0-9]{1,18}(\\.[0-9]{1,3})?");
	public static final String ADDR_LINE1 = "ADDR_LINE1";
	/**
	 * Field label used by each tenor, maturity date and sight exclusivity failure, including
	 * failures that were triggered by sight or tenor parts rather than by the maturity date.
	 */
	public static final String TENOR_MATURITY_DATE = "tenor.maturityDate";
	/**
	 * Upper bound for an amendment amount increase, compared as a double in validateAmendAmount.
	 * "1000000000000" exceeds it, while "999999999999.99" does not.
	 */
	public static final double MAX_AMOUNT_LIMIT = 999999999999.99; 
	/**
	 * Field label for the tenor start checks. validateWhenConfirmationPartyIsOther also uses it.
	 */
	public static final String START = "Start";
	public static final String PARTY_TYPE = "party type";
	/**
	 * Field label for the sight-related failures in the sight, acceptance and deferred payment
	 * helpers.
	 */
	public static final String TENOR_SIGHT = "tenor.sight";
	/**
	 * Translate amendment payer choices into the codes stored on the master LC, so that
	 * validateAmendmentCharges can compare them as plain strings.
	 */
	private static final Map<AmendCharge.IssuanceChargesPayableByEnum, String> amendIssuingBankChargesMap;
	private static final Map<AmendCharge.OverseasChargesPayableByEnum, String> amendOverseasCountryChargesMap;
	
	static {
		// EnumMap keyed by the payer enum. get returns null for a constant without an entry, and
		// no stored code equals null.
		amendIssuingBankChargesMap = new EnumMap<>(AmendCharge.IssuanceChargesPayableByEnum.class);
		amendIssuingBankChargesMap.put(AmendCharge.IssuanceChargesPayableByEnum.APPLICANT, "01");
		amendIssuingBankChargesMap.put(AmendCharge.IssuanceChargesPayableByEnum.BENEFICIARY, "02");
		// SHARED maps to "08", the code validateAmendmentCharges looks for on the master record
		// before it locks the issuance and overseas payer choices.
		amendIssuingBankChargesMap.put(AmendCharge.IssuanceChargesPayableByEnum.SHARED, "08");
		 
		amendOverseasCountryChargesMap = new EnumMap<>(AmendCharge.OverseasChargesPayableByEnum.class);
		amendOverseasCountryChargesMap.put(AmendCharge.OverseasChargesPayableByEnum.APPLICANT, "01");
		amendOverseasCountryChargesMap.put(AmendCharge.OverseasChargesPayableByEnum.BENEFICIARY, "02");
		amendOverseasCountryChargesMap.put(AmendCharge.OverseasChargesPayableByEnum.SHARED, "08");
	}
	/**
	 * Returns whatever boolean Utils.validateRefId gives for these three values and a null fourth
	 * argument.
	 */
	public static boolean validateReferenceIdExists(String company_id, String sub_product_code, String ref_id)
			throws GTPException {
		return Utils.validateRefId(company_id, sub_product_code, ref_id, null);
	}
	
	/**
	 * To validate entity and reference if present
	 * 
	 * @param lcRequest
	 * @param data
	 * @param vf
	 * @throws GTPException
	 */
	public void validateEntityAndIssuerReference(ImportLetterOfCredit lcRequest, GTPRunData data , List<ValidationFailure> vf) throws GTPException {
		// The entity is checked first. The issuer reference check runs only when the entity
		// produced no failures, because validateIssuerReference matches references against this
		// same entity short name.
		List<com.peltedex.openapi.model.validation.ValidationFailure> vfList = entityValidationUtils
				.validatateEntityShortName(data,lcRequest.getApplicant().getEntityShortName());
		if (vfList.isEmpty()) {
			validateIssuerReference(data, lcRequest,vf);
		} else {
			// Each entity failure is re-recorded in this class's ValidationFailure type. Only its
			// description is kept, under the field "entity", with the submitted short name as
			// value.
			for (com.peltedex.openapi.model.validation.ValidationFailure vfid : vfList) {
				OpenAPIUtil.addFailureDetails(vfid.getDescription(), "entity", lcRequest.getApplicant().getEntityShortName(), vf,null);
			}
		}
	}
	
	/**
	 * Checks that the applicant name is present and, when no entity short name is given, matches the user's company
	 * 
     * @param applicantName
     * @param applicantEntityShortName
     * @param user
     * @param vf
     */
    public void validateApplicantName(String applicantName, String applicantEntityShortName, GTPUser user,
            List<ValidationFailure> vf) {
        // A blank name fails outright. Without an entity short name, a non-blank name must equal
        // the user's company abbreviation, ignoring case: abbreviation "XYZ" accepts "xyz". With
        // an entity short name, the name is not compared at all.
        if (StringUtils.isBlank(applicantName)) {
            OpenAPIUtil.addFailureDetails("APPLICANT_NAME_MISSING", "applicant.name", applicantName, vf, null);
        } else if (StringUtils.isBlank(applicantEntityShortName)
                && !user.getCompany_abbv_name().equalsIgnoreCase(applicantName)) {
            OpenAPIUtil.addFailureDetails("INVALID_APPLICANT_NAME", "applicant.name", applicantName, vf, null);
        }
    }
	
    /**
     * Validation for Beneficiary Details
     * 
     * @param beneficiary
     *            - Beneficiary Details
	 * @param strApplicantEntity
     * @param vf
     * @param data
     * @throws GTPException
     */
    public void validateBeneficiary(Beneficiary beneficiary, String strApplicantEntity, List<ValidationFailure> vf,
            GTPRunData data) throws GTPException {

		// A null beneficiary yields a null short name, which skips the lookup. The lookup also
		// runs in draft mode, so an unknown short name is reported even for drafts.
		String strBeneficiaryShortName = beneficiary != null ? beneficiary.getShortName() : null;
		// isBeneficiaryPresent runs a database query. It is reached only for a non-blank short
		// name.
		if (StringUtils.isNotBlank(strBeneficiaryShortName)
				&& !isBeneficiaryPresent(strBeneficiaryShortName, strApplicantEntity, data)) {
			OpenAPIUtil.addFailureDetails("INVALID_BENEFICIARY_SHORT_NAME", "beneficiary short name",
					strBeneficiaryShortName, vf, null);
    	}
		if (!"DRAFT".equals(data.getParameters().get("mode"))){ 
	    	if (beneficiary == null) {
	            OpenAPIUtil.addFailureDetails("BENEFICIARY_NOT_NULL", "beneficiary", null, vf,null);
	    	} else {
				if (StringUtils.isBlank(beneficiary.getName())) {
					OpenAPIUtil.addFailureDetails("BENEFICIARY_NAME_NOT_NULL", "beneficiary.name", null, vf,null);
				}
				if (StringUtils.isBlank(beneficiary.getCountry())) {
					OpenAPIUtil.addFailureDetails("COUNTRY_NOT_NULL", "beneficiary.country", null, vf,null);
				}
				if (beneficiary.getAddress() == null) {
					OpenAPIUtil.addFailureDetails("BENEFICIARY_ADDRESS_NOT_NULL", "beneficiary.address", null, vf,null);
				} else if (StringUtils.isBlank(beneficiary.getAddress().getLine1())) {
					OpenAPIUtil.addFailureDetails("ADDRESS1_NOT_NULL", "beneficiary.address.line1", null, vf,null);
				}
	    	}
		}
	}

    /**
     * Validates the issuing bank information is owner bank info.
     * 
     * @param lcRequest
     * @param vf
     * @param data
     */
    public void validateIssuingBank(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
        // A missing issuing bank or an empty short name is accepted here.
        // validateIssuerReferenceMandatoryForSubmit enforces their presence on submit.
        if (lcRequest.getIssuingBank() != null) {
            IssuingBank bank = lcRequest.getIssuingBank();
            if (StringUtils.isNotEmpty(bank.getBankShortName())) {
                GTPUser user = (GTPUser) data.getUser();
                // Case-sensitive comparison with the user's owner bank abbreviation, unlike the
                // case-insensitive applicant name check.
                if (!user.getOwnerBankAbbvname().equals(bank.getBankShortName())) {
                    OpenAPIUtil.addFailureDetails("INVALID_BANK_NAME", "issuingBank.bankShortName",
                            bank.getBankShortName(), vf, null);
                }
            }
        }
    }

	/**
	 * Validates the Confirmation Party
	 * 
	 * @param confirmation
	 * @param vf
	 * @param data
	 */
	public void validateConfirmationParty(Confirmation confirmation, List<ValidationFailure> vf,
			GTPRunData data) {
		// Bank master data is consulted only when a short name is given and the role is unset or
		// OTHER. For other roles, validateWhenConfirmationPartyIsOther requires the party details
		// to be empty instead.
		if (confirmation != null && confirmation.getRequestedConfirmationParty() != null) {
			Bank bank = confirmation.getRequestedConfirmationParty();
			BankDetailsList bankDetailsList = null;
			if (StringUtils.isNotBlank(bank.getShortName())
					&& (confirmation.getRequestedConfirmationPartyRole() == null || Confirmation.RequestedConfirmationPartyRoleEnum.OTHER
							.equals(confirmation.getRequestedConfirmationPartyRole()))) {
				bankDetailsList = banksMaintenanceService.getBankDetailsbyShortName(data, bank.getShortName());
			}
			// Only the first match is compared. An unknown short name returns no items and adds no
			// failure here.
			if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {
				BankDetails bankDetails = bankDetailsList.getItems().get(0);
				validateBankDetails("Confirmation", bankDetails, bank, vf);
			}
		}
	}

	/**
	 *To Validate Add4 details
	 * 
	 * @param lcRequest
	 * @param vf
	 */
	private void validateAddressLine4(ImportLetterOfCredit lcRequest,List<ValidationFailure> vf) {
		if(lcRequest.getLcDetails() != null && lcRequest.getLcDetails().getIssueBy() != null && LcDetails.IssueByEnum.SWIFT.equals(lcRequest.getLcDetails().getIssueBy())) {
			String applicantAdd4 = fetchApplicantAddress4(lcRequest);
			String advisingBankAdd4 = fetchAdvisingBankAddressLine4(lcRequest);
			String confirmationBankAdd4 = fetchConfirmationBankAddressLine4(lcRequest);
			String beneAddress4 = fetchBeneAddressLine4(lcRequest);
			String paymentAddress4 = null;
			String advThruBankAdd4 = null;
			String altApplicantAdd4 = null;
			
			if(lcRequest.getAlternateApplicant() != null) {
				altApplicantAdd4 = lcRequest.getAlternateApplicant().getLine4();
			}
			
			if(lcRequest.getPaymentDetails() != null && lcRequest.getPaymentDetails().getAddress() != null) {
				paymentAddress4 = lcRequest.getPaymentDetails().getAddress().getLine4();
			}
			
			if(lcRequest.getAdviseThroughBank() != null && lcRequest.getAdviseThroughBank().getAddress() != null) {
				advThruBankAdd4 = lcRequest.getAdviseThroughBank().getAddress().getLine4();
			}
			
			List<String> addressLine4 = Arrays.asList(applicantAdd4,altApplicantAdd4,beneAddress4,paymentAddress4,advisingBankAdd4,advThruBankAdd4,confirmationBankAdd4);
			
			for (String add4 : addressLine4) {
				if(StringUtils.isNotBlank(add4)) {
					OpenAPIUtil.addFailureDetails("ADDRESS_LINE4_NOT_ALLOWED", "address line4",add4, vf,null);
				}
			}
		}
	}

	/**
	 * to fetch Advising Bank add Line4 
	 * 
	 * @param lcRequest
	 * @return
	 */
	private String fetchAdvisingBankAddressLine4(ImportLetterOfCredit lcRequest) {
		String advisingBankAdd4 = null;
		if(lcRequest.getAdvisingBank() != null && lcRequest.getAdvisingBank().getAddress() != null) {
			advisingBankAdd4 = lcRequest.getAdvisingBank().getAddress().getLine4();
		}
		return advisingBankAdd4;
	}

	/**
	 * to fetch Confirmation Bank add Line4
	 * 
	 * @param lcRequest
	 * @return
	 */
	private String fetchConfirmationBankAddressLine4(ImportLetterOfCredit lcRequest) {
		// Needs confirmation, requested party and address all present; otherwise null is returned.
		String confirmationBankAdd4 = null;
		if(lcRequest.getConfirmation() != null && lcRequest.getConfirmation().getRequestedConfirmationParty() != null && lcRequest.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
			confirmationBankAdd4 = lcRequest.getConfirmation().getRequestedConfirmationParty().getAddress().getLine4();
		}
		return confirmationBankAdd4;
	}

	/**
	 *to fetch Beneficiary add Line4
	 * 
	 * @param lcRequest
	 * @return
	 */
	private String fetchBeneAddressLine4(ImportLetterOfCredit lcRequest) {
	// Null when the beneficiary or its address is missing.
	String beneAddress4 = null;
		if( lcRequest.getBeneficiary() != null && lcRequest.getBeneficiary().getAddress() != null) {
			beneAddress4 = lcRequest.getBeneficiary().getAddress().getLine4();
		}
		return beneAddress4;
	}

	/**
	 *to fetch Applicant add Line4
	 * 
	 * @param lcRequest
	 * @return
	 */
	private String fetchApplicantAddress4(ImportLetterOfCredit lcRequest) {
		// Null when the applicant or its address is missing.
		String applicantAdd4 = null;
		if( lcRequest.getApplicant() != null && lcRequest.getApplicant().getAddress() != null) {
			applicantAdd4 = lcRequest.getApplicant().getAddress().getLine4();
		}
		return applicantAdd4;
	}

	/**
	 * To validate Inco TermAnd Place
	 * 
	 * @param shipment
	 * @param vf
	 * @param data
	 */
	private void validateIncoTermAndPlace(Shipment shipment, List<ValidationFailure> vf, GTPRunData data) {
		// Applies only on submit. An Incoterm needs a place, but a place without an Incoterm is
		// accepted. Example: incoTerms "FOB" with a blank incoPlace fails.
		if(shipment != null && !"DRAFT".equals(data.getParameters().get("mode"))) {
			if(StringUtils.isNotBlank(shipment.getIncoTerms()) && StringUtils.isBlank(shipment.getIncoPlace())) {
				OpenAPIUtil.addFailureDetails("INCOPLACE_MANDATORY_WITH_INCOTERM", "shipment.incoPlace", shipment.getIncoPlace(), vf,null);
			}
		}
	}
	
	/**
	 * To validate Attachment document
	 * 
	 * @param attachments
	 * @param vf
	 * @param data
	 */
	private void validateAttachmentId(Attachments attachments, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException {
		// Expects getDocId() to return a list whenever attachments are present. Blank ids are
		// skipped rather than reported.
		if(!attachments.getDocId().isEmpty()) {
			for (String documentId : attachments.getDocId()) {
				if (StringUtils.isNotBlank(documentId)) {
					// One DocumentService download per non-blank id, so n attachments cost n
					// calls.
					validateDocumentId(documentId,vf,data);
				}
			}
		}
	}
	
    /**
     * To validate lcRequest
     * 
     * @param data
     * @param lcRequest
     * @throws GTPException
     */
    public List<ValidationFailure> validateInputRequest(GTPRunData data, ImportLetterOfCredit lcRequest)
            throws GTPException {
        // A single list shared by every check below. Order only affects the order of failures in
        // the result. An exception from any check, such as GTPException, aborts the method and the
        // collected failures are not returned.
        List<ValidationFailure> vf = new ArrayList<>();
        GTPUser user = (GTPUser) data.getUser();
        // The applicant is dereferenced here and below without a null check, so the request must
        // carry an applicant.
        validateEntityAndIssuerReference(lcRequest, data,vf);
        validateApplicantName(lcRequest.getApplicant().getEntityName(), lcRequest.getApplicant().getEntityShortName(),
                user, vf);
        validateBeneficiary(lcRequest.getBeneficiary(), lcRequest.getApplicant().getEntityShortName(), vf, data);
        validateIssuingBank(lcRequest, vf, data);
        validateConfirmationParty(lcRequest.getConfirmation(), vf, data);
		validateAddressLine4(lcRequest, vf);
		
		// Applicable rules are skipped when lcDetails is absent.
		if(lcRequest.getLcDetails() !=null)
			validateApplicableRules(lcRequest.getLcDetails().getApplicableRule(), vf, data);
		validateIncoTermAndPlace(lcRequest.getShipment(), vf, data);
		
		// validateConfirmationInstruction dereferences the confirmation directly, hence this
		// guard.
		if (lcRequest.getConfirmation() != null) {
			validateConfirmationInstruction(lcRequest.getConfirmation(), vf);
		}
		
		if (lcRequest.getAttachments() != null) {
			validateAttachmentId(lcRequest.getAttachments(), vf, data);
		}
		
		// Expects lcDetails to be present. Expiry, shipment and maturity dates are compared with
		// today's date there.
		validateDates(lcRequest.getLcDetails().getExpiryDate(), lcRequest.getShipment(), lcRequest.getPaymentDetails(), vf);
		
		// The SWIFT narrative flag comes from the LC configuration obtained with this run data,
		// and decides whether the cumulative length limit applies.
		validateNarrativeDetails(lcConfig.getLCconfig(data).isSwiftNarrative(), lcRequest, vf);
		
		validateShipmentDateAndPeriod(lcRequest.getShipment(), vf);
		
		// Tenor, drawee and payment address rules run only when payment details carry a
		// creditAvailableBy. Otherwise none of them applies.
		validateCreditAvailableByAndTenorCombination(lcRequest, data, vf);
		
		// Both the revolving block and the flag must be non-null. If either is missing, neither
		// revolving rule runs.
		if (lcRequest.getRevolving() != null && lcRequest.getLcType() != null && lcRequest.getLcType().isRevolving() != null) {
			validateRevolvingDetails(lcRequest.getRevolving(), lcRequest.getLcType().isRevolving(), data, vf);
		}

		// Submit-only mandatory fields come last. In draft mode this call adds nothing.
		validateNonDraftRelatedFields(lcRequest, data, vf);
		return vf;
	}

	/**
	 * @param revolvingDetails 
	 * @param revolvingFlag 
	 * 
	 * @param data
	 * @param vf
	 */
	private void validateRevolvingDetails(Revolving revolvingDetails, boolean revolvingFlag, GTPRunData data, List<ValidationFailure> vf) {
		String mode = data.getParameters().get("mode");
		// Applies in every mode. With the flag false, none of frequency, notice days, period or
		// revolutions may be set. Example: flag false with a frequency set yields
		// REVOLVING_DETAILS_PRESENT_WHEN_FLAG_IS_FALSE.
		if (!revolvingFlag && revolvingDetails != null
				&& (revolvingDetails.getFrequency() != null || revolvingDetails.getNoticeDays() != null
						|| revolvingDetails.getPeriod() != null || revolvingDetails.getRevolutions() != null)) {
			OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_PRESENT_WHEN_FLAG_IS_FALSE", "Revolving details",
					revolvingDetails.toString(), vf, null);
		}
		
		// Applies only on submit. With the flag true, frequency, period and revolutions are
		// required, while notice days stays optional.
		if (!"DRAFT".equals(mode) && revolvingFlag && (revolvingDetails == null || revolvingDetails.getFrequency() == null
				|| revolvingDetails.getPeriod() == null || revolvingDetails.getRevolutions() == null)) {
			OpenAPIUtil.addFailureDetails("REVOLVING_DETAILS_MISSING_WHEN_FLAG_IS_TRUE", "Revolving details",
					String.valueOf(revolvingFlag), vf, null);
		}
	}

	/**
	 * @param lcRequest
	 * @param vf
	 */
	private void validateCreditAvailableByAndTenorCombination(ImportLetterOfCredit lcRequest, GTPRunData data, List<ValidationFailure> vf) {
		// Each validateCreditAvailBy* helper acts only for its own creditAvailableBy value, so at
		// most one of the four adds failures for a request.
		if (lcRequest.getPaymentDetails() != null && lcRequest.getPaymentDetails().getCreditAvailableBy() != null) {
			PaymentDetails.CreditAvailableByEnum creditAvailableBy = lcRequest.getPaymentDetails().getCreditAvailableBy();
			// The "" defaults let the helpers call length() and isBlank without a null check when
			// the tenor is absent. With a tenor, maturityDate and tenorSightValue take the raw
			// values, which may be null and are tested only through StringUtils.
			String tenorObject ="";
			String maturityDate = "";
			String tenorSightValue = "";
			Tenor tenor = null;
			if(lcRequest.getPaymentDetails().getTenor() != null) {
				// tenorObject is non-empty when any of period, frequency, fromAfter, start or a
				// non-blank narrative is set. It serves as a "tenor parts given" indicator rather
				// than as a value.
				tenorObject = validateTenorObject(lcRequest.getPaymentDetails().getTenor());
				maturityDate = lcRequest.getPaymentDetails().getTenor().getMaturityDate();
				tenorSightValue = lcRequest.getPaymentDetails().getTenor().getSight();
				tenor = lcRequest.getPaymentDetails().getTenor();
			}
			
			validateCreditAvailByWithNegotiation(creditAvailableBy, tenorSightValue, maturityDate, tenorObject, data, vf);
			validateCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy, tenorObject, maturityDate, lcRequest, vf);
			validateCreditAvailByWithSightPayment(creditAvailableBy, lcRequest, maturityDate, tenorObject, vf);
			validateCreditAvailByWithMixedPayment(creditAvailableBy, lcRequest,data,maturityDate,tenorObject,vf);
			
			// On submit, each method other than sight and mixed payment needs a usable tenor. It
			// fails when the tenor is missing, when maturity date, sight and tenor parts are all
			// blank, or when some tenor part is set but period, frequency, fromAfter or start is
			// null. Example: DEFERRED_PAYMENT with only a tenor narrative has a non-empty
			// tenorObject but a null period, so TENOR_DETAILS is added. NEGOTIATION with only a
			// sight value passes.
			if (!PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy) && 
					!PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy) && 
					(tenor == null || (StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue) && 
							StringUtils.isBlank(tenorObject)) || (StringUtils.isNotBlank(tenorObject) &&( tenor.getPeriod() == null
					|| tenor.getFrequency() == null || tenor.getFromAfter() == null || tenor.getStart() == null))) && 
													!"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_DETAILS", "Tenor Details",null, vf, null);
			}
			// These four run for each creditAvailableBy value. validatePaymentDetails applies in
			// draft mode too, as does the narrative-without-OTHER rule in validateDraftAtOther.
			validateDraweeDetailswithPaymentTerm(lcRequest, vf, data);
			validatePaymentDetails(lcRequest, vf);
			
			validateDraftAtOther(lcRequest, vf, data);		
			
			validateDraftDrawnMandatoryField(creditAvailableBy, data, lcRequest, vf);
		}
	}
	
	/**
	 * @param creditAvailableBy
	 * @param data
	 * @param lcRequest
	 * @param vf
	 */
	private void validateDraftDrawnMandatoryField(PaymentDetails.CreditAvailableByEnum creditAvailableBy, GTPRunData data, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		// Acceptance and negotiation need draftsDrawnOn on submit.
		// validateDraweeDetailswithPaymentTerm covers the reverse case, forbidding it for sight,
		// deferred and mixed payment.
		if ((PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy) ||
				PaymentDetails.CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) &&
				lcRequest.getPaymentDetails().getDraftsDrawnOn() == null && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("DRAFTS_DRAWN_MANDATORY", "paymentDetails.draftsDrawnOn", null, vf, null);
		}
	}

	/**
	 * @param creditAvailableBy
	 * @param lcRequest
	 * @param data
	 * @param vf
	 */
	private void validateCreditAvailByWithMixedPayment( PaymentDetails.CreditAvailableByEnum creditAvailableBy, ImportLetterOfCredit lcRequest, GTPRunData data, String maturityDate, String tenorObject,List<ValidationFailure> vf) {
		// Mixed payment needs a mixed payment description on submit. In any mode it must carry no
		// tenor parts, maturity date or sight.
		if(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)) {
			if(StringUtils.isBlank(lcRequest.getPaymentDetails().getMixedPayDetail()) && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_MISSING", "mixPayDetail", lcRequest.getPaymentDetails().getMixedPayDetail(), vf, null);
			}
			// Any one of the three indicators triggers the failure. The reported value is the
			// maturity date even when only sight or tenor parts were given, so it may then be
			// blank or null.
			if(tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate) || (lcRequest.getPaymentDetails().getTenor() != null && StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE, maturityDate, vf,null);
			}
		}
	}
	/**
	 * @param creditAvailableBy
	 * @param lcRequest
	 * @param vf
	 */


	private void validateCreditAvailByWithSightPayment(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			ImportLetterOfCredit lcRequest, String maturityDate, String tenorObject, List<ValidationFailure> vf) {
		// In every mode, sight payment requires a non-blank sight value and forbids a maturity
		// date or tenor parts. Sight plus maturity date yields only
		// SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE. A missing sight with a period set yields both
		// failures.
		if (PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy)) {
			if (lcRequest.getPaymentDetails().getTenor() == null
					|| StringUtils.isBlank(lcRequest.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_BY_SIGHT_MISSING", TENOR_SIGHT, null, vf, null);
			}
			
			if (StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0) {
				OpenAPIUtil.addFailureDetails("SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE,maturityDate, vf, null);
			}
		}
	}
	
    /**
     * @param creditAvailableBy
     * @param tenorObject
     * @param maturityDate
     * @param lcRequest
     * @param vf
     */
	private void validateCreditAvailByWithAcceptanceAndDeferredPayment(PaymentDetails.CreditAvailableByEnum creditAvailableBy, String tenorObject, String maturityDate, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		// Acceptance and deferred payment accept tenor parts or a maturity date, but not both, and
		// never a sight value. The TENOR_DETAILS check in the caller enforces that at least one is
		// present.
		if (PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy)||
				PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT.equals(creditAvailableBy)) {
			if (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE, maturityDate, vf, null);
			}
			if (lcRequest.getPaymentDetails().getTenor() != null && StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("SIGHT_NOT_ALLOWED", TENOR_SIGHT, lcRequest.getPaymentDetails().getTenor().getSight(), vf, null);
			}
        }
	}
	
	/**
	 * @param creditAvailableBy
	 * @param tenorSightValue
	 * @param maturityDate
	 * @param tenorObject
	 * @param vf
	 */
	private void validateCreditAvailByWithNegotiation(PaymentDetails.CreditAvailableByEnum creditAvailableBy,
			String tenorSightValue, String maturityDate, String tenorObject, GTPRunData data, List<ValidationFailure> vf) {
		// Negotiation allows exactly one of tenor parts, maturity date and sight.
		if (PaymentDetails.CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) {
			// The four clauses are exactly the combinations where two or all three indicators are
			// present, so any overlap is reported once. Example: a maturity date with a sight
			// value and no tenor parts matches the second clause.
			if ((tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate) && StringUtils.isBlank(tenorSightValue)) ||
					(tenorObject.length() == 0 && StringUtils.isNotBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue)) ||
					(tenorObject.length() > 0 && StringUtils.isBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue)) ||
					(tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate) && StringUtils.isNotBlank(tenorSightValue))) {
				OpenAPIUtil.addFailureDetails("TENOR_SIGHT_MATURITYDATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE, maturityDate, vf, null);
			}
			
			// With none of the three present, negotiation fails only on submit, so drafts may
			// leave the tenor empty.
			if(tenorObject.length() == 0 && StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue) && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_SIGHT_MISSING", "Tenor, Sight, MaturityDate", maturityDate, vf, null);
			}
		}
	}
	/**
	 * @param lcRequest
	 * @param data
	 * @param vf
	 */
	private void validateNonDraftRelatedFields(ImportLetterOfCredit lcRequest, GTPRunData data,
			List<ValidationFailure> vf) {
		// Runs only on submit. It dereferences the beneficiary and its address, the applicant
		// address and the amount without null checks, so those blocks must be present in a
		// non-draft request.
		if (!"DRAFT".equals(data.getParameters().get("mode"))) {
			validatePaymentPartyType(lcRequest, vf);

			// Duplicates the blank-name check in validateBeneficiary under a different key, so a
			// blank beneficiary name yields both BENEFICIARY_NAME_NOT_NULL and BENE_NAME.
			if (StringUtils.isBlank(lcRequest.getBeneficiary().getName())) {
				OpenAPIUtil.addFailureDetails("BENE_NAME", "Beneficiary Name",lcRequest.getBeneficiary().getName(), vf, null);
			}
			if (StringUtils.isBlank(lcRequest.getApplicant().getAddress().getLine1())) {
				OpenAPIUtil.addFailureDetails(ADDR_LINE1, "Applicant Address Line1",lcRequest.getApplicant().getAddress().getLine1(), vf, null);
			} 
			if (StringUtils.isBlank(lcRequest.getBeneficiary().getAddress().getLine1())) {
				OpenAPIUtil.addFailureDetails(ADDR_LINE1, "Beneficiary Address Line1",lcRequest.getBeneficiary().getAddress().getLine1(), vf, null);
			}
			if (StringUtils.isBlank(lcRequest.getAmount().getAmount())) {
				OpenAPIUtil.addFailureDetails("AMOUNT_NULL_NOT_ALLOWED", "Amount.amount",lcRequest.getAmount().getAmount(), vf, null);
			}

			if (StringUtils.isBlank(lcRequest.getAmount().getCurrency())) {
				OpenAPIUtil.addFailureDetails("CURRENCY_NULL_NOT_ALLOWED", "Amount.currency",lcRequest.getAmount().getCurrency(), vf, null);
			}
			validateIssuerReferenceMandatoryForSubmit(lcRequest, vf);
			validateAlternateApplicant(lcRequest, vf);
		}
	}
	
    /**
     * @param lcRequest
     * @param vf
     */
    private void validateIssuerReferenceMandatoryForSubmit(ImportLetterOfCredit lcRequest,
            List<ValidationFailure> vf) {
        // A missing issuing bank yields a single failure and skips the reference and short name
        // checks. With a bank, each blank field is reported separately.
        if (lcRequest.getIssuingBank() == null) {
            OpenAPIUtil.addFailureDetails("ISSUINGBANK", "Issuing Bank ", null, vf,
                    null);
        } else {
            if (StringUtils.isBlank(lcRequest.getIssuingBank().getIssuersReference())) {
                OpenAPIUtil.addFailureDetails("ISSUER_REFERENCE_MISSING", "issuingBank.issuersReference",
                        lcRequest.getIssuingBank().getIssuersReference(), vf, null);
            }
            if (StringUtils.isBlank(lcRequest.getIssuingBank().getBankShortName())) {
                OpenAPIUtil.addFailureDetails("SHORTNAME_MESSAGE", "issuingBank.bankShortName",
                        lcRequest.getIssuingBank().getBankShortName(), vf, null);
            }
        }
    }

	/**
	 * @param lcRequest
	 * @param vf
	 */
	private void validateAlternateApplicant(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		if(lcRequest.getAlternateApplicant() != null) {
			AlternateApplicantDetails altApplicant = lcRequest.getAlternateApplicant();
			if(StringUtils.isNotBlank(altApplicant.getName()) || StringUtils.isNotBlank(altApplicant.getLine1()) 
					|| StringUtils.isNotBlank(altApplicant.getCountry())) {
				if(StringUtils.isBlank(altApplicant.getLine1()) || 
						StringUtils.isBlank(altApplicant.getName())|| 
							StringUtils.isBlank(altApplicant.getCountry())) {
					OpenAPIUtil.addFailureDetails("INCOMPLETE_ALTERNATE_APPLICANT_DETAILS", "applicant details", lcRequest.getAlternateApplicant().toString(), vf, null);
				}
			}
		}
	}
	
	/**
	 * @param documentId
	 * @param vf
	 * @param data
	 * @throws GTPBusinessValidationException 
	 */
	public void validateDocumentId(String documentId, List<ValidationFailure> vf, RunData data) throws GTPBusinessValidationException {
		// An id is valid when DocumentService returns a non-null download. A
		// GTPBusinessValidationException from the service is not caught here and ends the whole
		// validation instead of adding a failure.
		if(documentService.downloadFiles(documentId, data) == null) {
			OpenAPIUtil.addFailureDetails("INVALID_ATTACHMENT_ID", "Doc Id",documentId, vf, null);
		}
	}
	
	/**
	 * Validation for Bank Details
	 * 
	 * @param bankType
	 * @param bankDetails
	 * @param bank
	 * @param vf
	 */
	public void validateBankDetails(String bankType, BankDetails bankDetails, Bank bank, List<ValidationFailure> vf) {
		// Each attribute is compared only when the request supplies it, so a party given by short
		// name alone adds no failure. Comparisons are exact and case-sensitive. The failure value
		// is the stored value, not the submitted one.
		if (StringUtils.isNotBlank(bank.getName()) && !bankDetails.getName().equals(bank.getName())) {
			// Built directly rather than through OpenAPIUtil.addFailureDetails. The field reads
			// bankType plus " Bank Name ", e.g. "Confirmation Bank Name ".
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank Name ");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_NAME"));
			vfid.setFieldValue(bankDetails.getName());
			vf.add(vfid);
		}
		// The stored record's contact information must be non-null whenever the request supplies a
		// BIC, since its BIC is read directly.
		if (StringUtils.isNotBlank(bank.getBicCode())
				&& !bankDetails.getContactInformation().getBicCode().equals(bank.getBicCode())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank BIC Code ");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_BIC_CODE"));
			vfid.setFieldValue(bankDetails.getContactInformation().getBicCode());
			vf.add(vfid);
		}
		if (bank.getAddress()!=null && StringUtils.isNotBlank(bank.getAddress().getLine1())
				&& !bankDetails.getPostalAddress().getLine1().equals(bank.getAddress().getLine1())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(bankType + " Bank Postal Address");
			vfid.setTitle(Localization.getGTPString(USER_LANGUAGE, "INVALID_BANK_POSTAL_ADDRESS"));
			vfid.setFieldValue(bankDetails.getPostalAddress().getLine1());
			vf.add(vfid);
		}
	}

	
	/**
	 * Validates Issuer References linked to the Entity
	 * 
	 * @param data
	 * @param lcRequest 
	 * @param vf 
	 */
	public void validateIssuerReference(RunData data, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) throws GTPException {
		// A missing issuing bank gives a null reference, which cannot equal any stored reference
		// in the loop below.
		String strReference = lcRequest.getIssuingBank() != null ? lcRequest.getIssuingBank().getIssuersReference() : null;		
		// A blank entity becomes "", so it matches only references whose entity short name equals
		// the empty string.
		String strEntity = StringUtils.isNotBlank(lcRequest.getApplicant().getEntityShortName()) ? lcRequest.getApplicant().getEntityShortName() : "";
		
		boolean refFound = false;

		// The linked references are fetched before the draft shortcut, so the lookup also happens
		// when its result is not used.
		References references = refService.fetchLinkedCustomerReferences(data);
		
		// Drafts may omit the reference. On submit a blank reference still goes through the loop
		// and is reported unless a stored entry matches it.
		if (StringUtils.isBlank(strReference) && "DRAFT".equals(data.getParameters().get("mode"))) {
			refFound = true;

		} else {
			// Reference and entity must both match the same linked entry exactly. Example:
			// reference R1 linked only to entity E1 fails when submitted with entity E2.
			for (CorporateReference refer : references.getItems()) {
				if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
					refFound = true;
					break;
				}
			}
		}

		if (!refFound) {
			OpenAPIUtil.addFailureDetails("INVALID_ISSUER_REFERENCE", "reference", strReference, vf, null);
		} 
	}
	

	/**
	 * @param expiryDate
	 * @param shipment
	 * @param paymentDetails
	 * @param vf
	 */
	public void validateDates(String expiryDate, Shipment shipment, PaymentDetails paymentDetails, List<ValidationFailure> vf){
		// A missing shipment or tenor leaves that date empty, and empty dates skip every check
		// below.
		String shipmentDate = (shipment!=null) ? shipment.getDate() : "";
		String maturityDate="";
		if(paymentDetails != null && paymentDetails.getTenor() != null){
			maturityDate = (paymentDetails.getTenor().getMaturityDate() != null) ? paymentDetails.getTenor().getMaturityDate() : "";
		}
		// Today is formatted as yyyy-MM-dd from the server clock and compared with submitted dates
		// as strings. The ordering is right only for values in that zero-padded layout; a date in
		// another layout is compared character by character and may also be reported as past.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String currDate = sdf.format(date);
		
		// Format and past-date checks are independent, so one bad maturity date can produce both
		// failures.
		if (StringUtils.isNotBlank(maturityDate) && !PaymentsValidationUtils.validateDateFormat(maturityDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT,"maturityDate", maturityDate, vf, null);
		}
		if (StringUtils.isNotBlank(maturityDate) && maturityDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_025","maturity date", maturityDate, vf, null);
		}
		// The expiry date is compared with today here. Its format is checked at the end of
		// validateShipmentCurrentandExpiryDate.
		if (StringUtils.isNotBlank(expiryDate) && expiryDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_017","expiry date", expiryDate, vf, null);
		}
		validateShipmentCurrentandExpiryDate(shipmentDate, currDate, expiryDate, vf);
	}
	
	/**
	 * @param shipmentDate
	 * @param currDate
	 * @param expiryDate
	 * @param vf
	 */
	private void validateShipmentCurrentandExpiryDate(String shipmentDate, String currDate,
			String expiryDate, List<ValidationFailure> vf) {
		// A non-blank shipment date is checked for format, for being in the past, and for falling
		// after the expiry date. Each rule adds its own failure.
		if (StringUtils.isNotBlank(shipmentDate) && !PaymentsValidationUtils.validateDateFormat(shipmentDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT,"shipmentDate", shipmentDate, vf, null);
		}
		if (StringUtils.isNotBlank(shipmentDate) && (currDate != null && shipmentDate.compareTo(currDate) < 0)) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_018","shipment date", shipmentDate, vf, null);
		}
		// An expiry earlier than the shipment date reports LC_ERROR_019 against the shipment date.
		// Equal dates pass because compareTo returns zero.
		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(expiryDate) && expiryDate.compareTo(shipmentDate) < 0 ) {
			OpenAPIUtil.addFailureDetails("LC_ERROR_019","shipment date", shipmentDate,vf, null);
		}
		// The expiry format check sits here, so it runs for amendments too through validateDates.
		if (StringUtils.isNotBlank(expiryDate) && !PaymentsValidationUtils.validateDateFormat(expiryDate)) {
			OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT,"expiryDate", expiryDate, vf, null);
		}
	}
	
	/**
	 * @param isSwiftNarrativeEnabled
	 * @param lcRequest
	 * @param vf
	 */
	public void validateNarrativeDetails(boolean isSwiftNarrativeEnabled, ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		// The locals stay null when no narrative is supplied, and both length helpers are then
		// skipped.
		String goodsDescription = null;
		String documentsRequired = null;
		String specialPaymentConditionsForBeneficiary = null;
		String additionalConditions = null;
		if (lcRequest.getNarrative() != null) {
			// Each field passes through OpenAPIUtil.nullSafeString before lengths are taken. Both
			// helpers call length() on goods description and documents required directly.
			goodsDescription = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getGoodsDescription());
			documentsRequired = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getDocumentsRequired());
			specialPaymentConditionsForBeneficiary = OpenAPIUtil
					.nullSafeString(lcRequest.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			additionalConditions = OpenAPIUtil.nullSafeString(lcRequest.getNarrative().getAdditionalConditions());
			
			// The cumulative SWIFT check and the 6500-per-field check both run, so one very long
			// field can yield a failure from each.
			validateNarrativeWhenSwiftEnabled(isSwiftNarrativeEnabled, goodsDescription, documentsRequired,
					specialPaymentConditionsForBeneficiary, additionalConditions, vf);
			
			validateNarrativeFields(goodsDescription, documentsRequired, specialPaymentConditionsForBeneficiary,
					additionalConditions, vf);
		}
		
	}

	/**
	 * @param isSwiftNarrativeEnabled
	 * @param goodsDescription
	 * @param documentsRequired
	 * @param specialPaymentConditionsForBeneficiary
	 * @param additionalConditions
	 * @param vf
	 */
	private void validateNarrativeWhenSwiftEnabled(boolean isSwiftNarrativeEnabled,
			String goodsDescription, String documentsRequired, String specialPaymentConditionsForBeneficiary,
			String additionalConditions, List<ValidationFailure> vf) {
		if(isSwiftNarrativeEnabled){
			// Example: goods 40000 plus documents 30000 characters total 70000, so 65000 - 70000 <
			// 0 and one cumulative failure is added with the goods description as value. Special
			// payment conditions and additional conditions count only when non-blank.
			int totalSwiftNarrLength = 65000;
			int calculatedLength = goodsDescription.length() 
					+ documentsRequired.length() 
					+ (StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary)
							  ? specialPaymentConditionsForBeneficiary.length() : 0)
					+ (StringUtils.isNotBlank(additionalConditions) ? additionalConditions.length() : 0);
			
			// Same as calculatedLength > 65000, so a total of exactly 65000 passes.
			if(totalSwiftNarrLength - calculatedLength < 0 ){
				OpenAPIUtil.addFailureDetails("SWIFT_NARRATIVE_CUMULATIVE_LENGTH", "Swift narrative fields",goodsDescription, vf, null);
			}
		}
	}

	/**
	 * @param goodsDescription
	 * @param documentsRequired
	 * @param specialPaymentConditionsForBeneficiary
	 * @param additionalConditions
	 * @param vf
	 */
	private void validateNarrativeFields(String goodsDescription, String documentsRequired,
			String specialPaymentConditionsForBeneficiary, String additionalConditions,
			List<ValidationFailure> vf) {
		// Each narrative field is capped at 6500 characters whatever the SWIFT setting. A
		// 6501-character documents text fails and 6500 passes. Each offending field adds its own
		// failure under the same message key.
		int individualNarrLength = 6500;
		String strMessageKey = "NARRATIVE_INDIVIDUAL_LENGTH_WITH_SWIFT_EXTENDED_DISABLED";
		
		if(goodsDescription.length() > individualNarrLength){
			OpenAPIUtil.addFailureDetails(strMessageKey, "Goods Description", goodsDescription, vf, null);
		}
		if(documentsRequired.length() > individualNarrLength ){
			OpenAPIUtil.addFailureDetails(strMessageKey, "Document Required", documentsRequired, vf, null);
		}
			
		if (StringUtils.isNotBlank(specialPaymentConditionsForBeneficiary) && specialPaymentConditionsForBeneficiary.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Special Payment For Bene", specialPaymentConditionsForBeneficiary, vf, null);
		}
		
		if (StringUtils.isNotBlank(additionalConditions) && additionalConditions.length() > individualNarrLength) {
			OpenAPIUtil.addFailureDetails(strMessageKey, "Additional Instructions", additionalConditions, vf, null);
		}
	}
	
	/**
	 * @param shipment
	 * @param vf
	 */
	public void validateShipmentDateAndPeriod(Shipment shipment, List<ValidationFailure> vf) {
		// Applies in every mode. A shipment date and a shipment period may not both be given;
		// either alone, or neither, passes.
		String shipmentDate = (shipment != null) ? shipment.getDate() : "";
		String shipmentPeriod = (shipment != null) ? shipment.getPeriod() : "";

		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {
			OpenAPIUtil.addFailureDetails("SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE", "shipment period", shipmentPeriod, vf, null);
		}
	}
	
	/**
	 * Check if Template ID exists for the company
	 * 
	 * @param templateName
	 * @param companyId
	 */
	public static boolean validateTemplateIdExists(String templateName, int companyId) throws GTPException {
		// The product code "LC" is fixed here. The result passes straight through from
		// Utils.checkTemplateIdExists.
		return Utils.checkTemplateIdExists(templateName, "LC", companyId);
	}
	
	/**
	 * @param tenor
	 * @return
	 */
	public String validateTenorObject(Tenor tenor) {
		// Concatenates the string forms of the parts with no separators. Callers only test whether
		// the result is empty and never parse it. Example: only period and start set gives a
		// non-empty string built from those two alone.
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
		// The narrative counts only when non-blank, while the other parts count as soon as they
		// are non-null.
		if(StringUtils.isNotBlank(tenor.getNarrative())) {
			tenorObject.append(tenor.getNarrative());
		}
		return tenorObject.toString();
	}	
	/**
	 * @param lcRequest
	 * @param vf
	 * @param data 
	 */
	public void validateDraweeDetailswithPaymentTerm(ImportLetterOfCredit lcRequest,
			List<ValidationFailure> vf, RunData data) {
		// On submit, draftsDrawnOn must be absent for sight, deferred and mixed payment.
		// creditAvailableBy is read without a null check; the caller in this class reaches here
		// only after checking it.
		if (!"DRAFT".equals(data.getParameters().get("mode"))) {
			if (lcRequest.getPaymentDetails().getDraftsDrawnOn() != null
					&& (lcRequest.getPaymentDetails().getCreditAvailableBy()
							.equals(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT)
							|| lcRequest.getPaymentDetails().getCreditAvailableBy()
									.equals(PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT)
							|| lcRequest.getPaymentDetails().getCreditAvailableBy()
									.equals(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT))) {
				OpenAPIUtil.addFailureDetails("DRAWEE_DETAIL_ERROR", "Payment term",
						lcRequest.getPaymentDetails().getCreditAvailableBy().toString(), vf, null);
			}
		}
	}	
	/**
	 * @param lcRequest
	 * @param vf
	 */
	public void validatePaymentDetails(ImportLetterOfCredit lcRequest,
			List<ValidationFailure> vf) {
		// Runs only when both a credit-available-with party and a payment address are given.
		// Without an address neither rule applies, even for OTHER.
		if (lcRequest.getPaymentDetails().getCreditAvailableWith() != null
				&& lcRequest.getPaymentDetails().getAddress() != null) {
			PaymentDetails.CreditAvailableWithEnum partyType = lcRequest.getPaymentDetails().getCreditAvailableWith();
			Address address = lcRequest.getPaymentDetails().getAddress();
			
			if (partyType != null && !PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType)
					&& (StringUtils.isNotBlank(address.getLine1()) || StringUtils.isNotBlank(address.getLine2())
							|| StringUtils.isNotBlank(address.getLine3()))) {
					OpenAPIUtil.addFailureDetails("ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER", "address", String.valueOf(address), vf,null);
			} else if (PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType)
					&& (StringUtils.isBlank(address.getLine1()) || StringUtils.isBlank(address.getLine2())
							|| StringUtils.isBlank(address.getLine3()))
					) {
				OpenAPIUtil.addFailureDetails("BANK_NAME_ADDRESS_REQUIRED_WHEN_PARTY_TYPE_IS_OTHER", PARTY_TYPE, String.valueOf(partyType), vf,null);
			}
		}
	}
	
	/**
	 * @param lcRequest
	 * @param vf
	 */
	public void validatePaymentPartyType(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf) {
		// Round-trips the enum through toString and fromValue. A value that does not map back is
		// reported as INVALID_PAYMENT_PARTY_TYPE. Called only on submit.
		if (lcRequest.getPaymentDetails().getCreditAvailableWith() != null && 
				PaymentDetails.CreditAvailableWithEnum.fromValue(lcRequest.getPaymentDetails().getCreditAvailableWith().toString()) == null) {
			OpenAPIUtil.addFailureDetails("INVALID_PAYMENT_PARTY_TYPE", PARTY_TYPE, lcRequest.getPaymentDetails().getCreditAvailableWith().toString(),vf, null);
		}
	}
	
	/**
	 * @param applicableRule
	 * @param vf
	 * @param data
	 */
	public void validateApplicableRules(ApplicableRule applicableRule, List<ValidationFailure> vf, GTPRunData data) {
		// A missing rule passes. On submit an id is required. In any mode a narrative is allowed
		// only with id OTHER, and on submit OTHER requires one. Example: id OTHER with a blank
		// narrative fails only outside draft mode.
		if ((applicableRule != null)) {
			if(applicableRule.getId() == null && !"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("INVALID_RULES_APPLICABLE", "applicable rule id",null, vf, null);
			}
			if(applicableRule.getId() != null && StringUtils.isNotBlank(applicableRule.getNarrative()) && !ApplicableRule.IdEnum.OTHER.equals(applicableRule.getId())) {
				OpenAPIUtil.addFailureDetails("NARRATIVE_NOT_ALLOWED_WITHOUT_OTHER", "Applicable Rule's Narrative", applicableRule.getNarrative(), vf, null);
			}
			if(!"DRAFT".equals(data.getParameters().get("mode")) && applicableRule.getId() != null && StringUtils.isBlank(applicableRule.getNarrative()) && ApplicableRule.IdEnum.OTHER.equals(applicableRule.getId())) {
				OpenAPIUtil.addFailureDetails("NARRATIVE_TEXT_REQUIRED_WHEN_OTHER", "Applicable Rule's Narrative", applicableRule.getNarrative(), vf, null);
			}
		}
	} 
	
	/**
	 * @param confirmation
	 * @param vf
	 */
	public void validateConfirmationInstruction(Confirmation confirmation, List<ValidationFailure> vf) {
		// Without an instruction none of the confirmation rules run, including
		// validateWhenConfirmationPartyIsOther.
		if(confirmation.getInstruction() != null) {
			// WITHOUT forbids both a party role and a party identified by short name or name. A
			// party carrying only a BIC or address is not reported here.
			if(Confirmation.InstructionEnum.WITHOUT.equals(confirmation.getInstruction())) {
				if(confirmation.getRequestedConfirmationPartyRole() != null) {
					OpenAPIUtil.addFailureDetails("PARTY_ROLE_NOT_ALLOWED_WHEN_WITHOUT", "Requested Confirmation Party Role " , confirmation.getRequestedConfirmationPartyRole().toString(), vf,null);
				}
			}

			if(Confirmation.InstructionEnum.WITHOUT.equals(confirmation.getInstruction()) && confirmation.getRequestedConfirmationParty() != null) {
				if((StringUtils.isNotBlank(confirmation.getRequestedConfirmationParty().getShortName()) || StringUtils.isNotBlank(confirmation.getRequestedConfirmationParty().getName()))) {
					OpenAPIUtil.addFailureDetails("PARTY_NOT_ALLOWED_WHEN_WITHOUT", "Requested Confirmation Party", confirmation.getRequestedConfirmationParty().toString(), vf,null);
				}
			}
			
			// Called for each non-null instruction. The method itself skips WITHOUT.
			validateWhenConfirmationPartyIsOther(confirmation, vf);
		}
	}
	
	/**
	 * @param lcRequest
	 * @param vf
	 * @param data
	 */
	private void validateDraftAtOther(ImportLetterOfCredit lcRequest, List<ValidationFailure> vf, GTPRunData data) {
		// Ties the tenor narrative to start OTHER. A narrative is allowed only with OTHER, in any
		// mode, and is required with OTHER on submit. Both cases report TENOR_START_OTHER with the
		// start value.
		if(lcRequest.getPaymentDetails().getTenor() != null && lcRequest.getPaymentDetails().getTenor().getStart() != null) {
			
			if(!Tenor.StartEnum.OTHER.equals(lcRequest.getPaymentDetails().getTenor().getStart()) && StringUtils.isNotBlank(lcRequest.getPaymentDetails().getTenor().getNarrative())) {
				OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", START,lcRequest.getPaymentDetails().getTenor().getStart().toString(), vf, null);
			}
			if (Tenor.StartEnum.OTHER.equals(lcRequest.getPaymentDetails().getTenor().getStart()) && 
					StringUtils.isBlank(lcRequest.getPaymentDetails().getTenor().getNarrative()) && 
												!"DRAFT".equals(data.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", START,lcRequest.getPaymentDetails().getTenor().getStart().toString(), vf, null);
			}
		}
	}
	
	/**
	 * @param confirmation
	 * @param vf
	 */
	private void validateWhenConfirmationPartyIsOther(Confirmation confirmation, List<ValidationFailure> vf) {
		if (confirmation.getRequestedConfirmationParty() != null ) {
			Bank confBank = confirmation.getRequestedConfirmationParty();
			if ((!Confirmation.InstructionEnum.WITHOUT.equals(confirmation.getInstruction())) && (confirmation.getRequestedConfirmationPartyRole() != null
					&& !Confirmation.RequestedConfirmationPartyRoleEnum.OTHER.equals(confirmation.getRequestedConfirmationPartyRole()))
					&& (StringUtils.isNotBlank(confBank.getBicCode()) || StringUtils.isNotBlank(confBank.getName())
							|| StringUtils.isNotBlank(confBank.getShortName()) || (confBank.getAddress()!=null &&StringUtils.isNotBlank(confBank.getAddress().getLine1())))) {
				OpenAPIUtil.addFailureDetails("REQUESTED_CONF_PARTY_OTHER", START, confirmation.getRequestedConfirmationPartyRole().toString(), vf, null);
			}
		}
	}

	/**
	 * Validates the Beneficiary
	 * 
	 * @param strCounterPartyAbbvName
	 * @param strEntity
	 * @param data
	 * @throws GTPException
	 */
	private boolean isBeneficiaryPresent(String strCounterPartyAbbvName, String strEntity, GTPRunData data)
            throws GTPException {
        // Declared outside the try so the finally block can hand them to Utils.closeResources
        // whether or not each was opened.
        boolean isValid = false;
        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();
            StringBuilder query = new StringBuilder();
            // The IN list always holds "*" and, when an entity is given, that entity too. Entity
            // E1 gives "ENTITY in (?,?)" bound to "*" and E1, so beneficiaries stored under "*"
            // match any entity.
            query.append("select BENEFICIARY_ID from ").append("GTP_MASTER_BENEFICIARY")
                    .append(" WHERE COMPANY_ID=?" + " AND ABBV_NAME= ? AND ENTITY in (?")
                    .append(StringUtils.isNotBlank(strEntity) ? ",?)" : ")");
            preparedStmt = conn.prepareStatement(query.toString());
            // Parameter positions follow the built SQL: 1 company id, 2 abbreviation, 3 "*", and 4
            // only when the fourth placeholder was appended.
            preparedStmt.setInt(1, data.getGtpUser().getCompanyId());
            preparedStmt.setString(2, strCounterPartyAbbvName);
            preparedStmt.setString(3, "*");
            if (StringUtils.isNotBlank(strEntity)) {
                preparedStmt.setString(4, strEntity);
            }
            rset = preparedStmt.executeQuery();
            // One row is enough; the returned id is not read.
            if (rset.next()) {
                isValid = true;
            }
        } catch (Exception e) {
            // Any failure, including SQLException, is wrapped in GTPException and propagates. This
            // ends the calling validation instead of adding a failure.
            throw new GTPException(e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return isValid;
    }

    /**
     * To validate Amend lcRequest
     * 
     * @param gtpRundata
     * @param lcAmendRequest
     * @param masterFile
     * @throws GTPException
     */
    public List<ValidationFailure> validateAmendInputRequest(GTPRunData gtpRundata,
            ImportLetterOfCreditAmendment lcAmendRequest, MasterLetterOfCreditFile masterFile) throws GTPException {
        // Same accumulate-and-return pattern as validateInputRequest. The amendment path has no
        // entity, applicant name, issuing bank, issuer reference or submit-only mandatory checks,
        // and adds rules against the stored master LC.
        List<ValidationFailure> validationFailure = new ArrayList<>();

		// validateDates makes the same comparison below, so an expiry before the last shipment
		// date is reported twice, once under each field label.
		validateExpiryAndShipmentDate(lcAmendRequest, validationFailure);

		// Expects lcDetails to be present. The expiry place is mandatory on submit.
		validateExpiryPlace(lcAmendRequest, validationFailure, gtpRundata);

		validateShipmentDateAndPeriod(lcAmendRequest.getShipment(), validationFailure);

		// The beneficiary lookup uses the entity stored on the master file rather than one from
		// the request.
		validateBeneficiary(lcAmendRequest.getBeneficiary(), masterFile.getEntity().getStringValue(),
                validationFailure, gtpRundata);

		validateConfirmationParty(lcAmendRequest.getConfirmation(), validationFailure, gtpRundata);

		if (lcAmendRequest.getLcDetails() != null)
			validateApplicableRules(lcAmendRequest.getLcDetails().getApplicableRule(), validationFailure, gtpRundata);

		validateIncoTermAndPlace(lcAmendRequest.getShipment(), validationFailure, gtpRundata);

		if (lcAmendRequest.getConfirmation() != null) {
			validateConfirmationInstruction(lcAmendRequest.getConfirmation(), validationFailure);
		}

		if (lcAmendRequest.getAttachments() != null) {
			validateAttachmentId(lcAmendRequest.getAttachments(), validationFailure, gtpRundata);
		}

		validateDates(lcAmendRequest.getLcDetails().getExpiryDate(), lcAmendRequest.getShipment(),
				lcAmendRequest.getPaymentDetails(), validationFailure);
		
		if (lcAmendRequest.getRevolving() != null && lcAmendRequest.getLcType() != null && lcAmendRequest.getLcType().isRevolving() != null) {
			validateRevolvingDetails(lcAmendRequest.getRevolving(), lcAmendRequest.getLcType().isRevolving(), gtpRundata, validationFailure);
		}

		// Unlike issuance, a payment block without creditAvailableBy is reported on submit.
		validateAmendmentCreditAvailableByAndTenorCombination(lcAmendRequest, gtpRundata, validationFailure);
		
		validateAmendAddressLine4(lcAmendRequest, validationFailure);
		
		// Amount and amendment date rules, comparing with values on masterFile.
		validateAmendmentSpecificFields(lcAmendRequest, masterFile, validationFailure, gtpRundata);
		
		validateAmendmentNarrativeDetails(lcConfig.getLCconfig(gtpRundata).isSwiftNarrative(), lcAmendRequest, validationFailure);
		
		validateAmendmentAlternateApplicant(lcAmendRequest, validationFailure);
		
		// Loads the master LC itself from the "referenceid" request parameter instead of using
		// masterFile.
		validateAmendmentCharges(lcAmendRequest, gtpRundata, validationFailure);
		
		validateAmendmentNarrativeCodeWords(DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS, lcAmendRequest, validationFailure);
		
		return validationFailure;
	}

	/**
	 * @param isSwiftNarrativeEnabled
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendmentNarrativeDetails(Boolean isSwiftNarrativeEnabled, ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		// Lengths are measured on the text of the first item of each narrative block only.
		// Whenever a narrative is given, all four blocks and their first items must exist.
		String goodsDescription = null;
		String documentsRequired = null;
		String specialPaymentConditionsForBeneficiary = null;
		String additionalConditions = null;
		if (lcAmendRequest.getNarrative() != null) {
			goodsDescription = OpenAPIUtil.nullSafeString(lcAmendRequest.getNarrative().getGoodsDescription().getItems().get(0).getText());
			documentsRequired = OpenAPIUtil.nullSafeString(lcAmendRequest.getNarrative().getDocumentsRequired().getItems().get(0).getText());
			specialPaymentConditionsForBeneficiary = OpenAPIUtil
					.nullSafeString(lcAmendRequest.getNarrative().getSpecialPaymentConditionsForBeneficiary().getItems().get(0).getText());
			additionalConditions = OpenAPIUtil.nullSafeString(lcAmendRequest.getNarrative().getAdditionalConditions().getItems().get(0).getText());
			
			// Reuses the issuance helpers, so the same 65000 and 6500 limits apply to the first
			// items.
			validateNarrativeWhenSwiftEnabled(isSwiftNarrativeEnabled, goodsDescription, documentsRequired,
					specialPaymentConditionsForBeneficiary, additionalConditions, validationFailure);
			
			validateNarrativeFields(goodsDescription, documentsRequired, specialPaymentConditionsForBeneficiary,
					additionalConditions, validationFailure);
			
			// Amendment text longer than 500 characters fails; exactly 500 passes.
			if (StringUtils.isNotBlank(lcAmendRequest.getNarrative().getAmendmentText()) && lcAmendRequest.getNarrative().getAmendmentText().length() > 500) {
				OpenAPIUtil.addFailureDetails("AMENDMENT_TEXT_EXCEEDS_MAXCHARACTERS_LENGTH", "Amendment text",
						lcAmendRequest.getNarrative().getAmendmentText(), validationFailure, null);
			}
		}
		
	}

	/**
	 * @param isSwiftNarrativeEnabled
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendmentNarrativeCodeWords(Boolean isSwiftNarrativeEnabled, ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		if (lcAmendRequest.getNarrative() != null) {
			// Checks the code words of every item in each block; lengths are measured by
			// validateAmendmentNarrativeDetails.
			validateCodeWords(lcAmendRequest.getNarrative().getGoodsDescription().getItems(),validationFailure,"GoodsDescription");
			validateCodeWords(lcAmendRequest.getNarrative().getDocumentsRequired().getItems(),validationFailure,"DocumentsRequired");
			validateCodeWords(lcAmendRequest.getNarrative().getAdditionalConditions().getItems(),validationFailure,"AdditionalConditions");
			validateCodeWords(lcAmendRequest.getNarrative().getSpecialPaymentConditionsForBeneficiary().getItems(),validationFailure,"SpecialPaymentConditionsForBeneficiary");
		}
	}

	/**
	 * Checks the add / delete / replaceAll code words of the extended narrative entries; stops at the first
	 * entry without code words or at the first failure.
	 * 
	 * @param amendDataList
	 * @param validationFailure
	 * @param field
	 */
	private static void validateCodeWords(List<AmendText> amendDataList ,List<ValidationFailure> validationFailure,String field) {
	// Counts span the items of one block, so replaceAll in one item conflicts with add in a later
	// item. value collects a description of each inspected item, so a failure value lists all
	// items up to the offending one.
	int replaceAllCount = 0;
	int  addCount = 0;
	int deleteCount = 0;
	StringBuilder value = new StringBuilder();
	
			for (AmendText dataNum : amendDataList) {
				// An item with all three flags null ends the scan silently. An item with flags
				// present but none TRUE reaches codeWords == 0 and fails.
				if (dataNum.isAdd() != null || dataNum.isDelete() != null
						|| dataNum.isReplaceAll() != null) {

					// Records raw flag values, null included, e.g. "{ replaceAll : null, add :
					// true, delete : null} ".
					value.append("{");
					value.append(" replaceAll : ");
					value.append(dataNum.isReplaceAll());
					value.append(",");
					value.append(" add : ");
					value.append(dataNum.isAdd());
					value.append(",");
					value.append(" delete : ");
					value.append(dataNum.isDelete());
					value.append("}" + " ");

					// Counts flags set to TRUE on this item; null and FALSE both count as zero.
					// Example: add TRUE with delete TRUE gives 2 and the mutually exclusive
					// failure.
					int codeWords = (Boolean.TRUE.equals(dataNum.isAdd()) ? 1 : 0) + (Boolean.TRUE.equals(dataNum.isDelete()) ? 1 : 0)
							+ (Boolean.TRUE.equals(dataNum.isReplaceAll()) ? 1 : 0);
					if (codeWords > 1) {
						OpenAPIUtil.addFailureDetails("ADD_DELETE_AND_REPLACEALL_MUTUALLY_EXCLUSIVE_IN_EXTENDED_NARRATIVE", field,
								String.valueOf(value), validationFailure, null);
						break;
					} else if (codeWords == 0) {
						OpenAPIUtil.addFailureDetails("EMPTY_FIELDS_CAN_NOT_BE_SAVED_IN_EXTENDED_NARRATIVE", field,
								String.valueOf(value), validationFailure, null);
						break;
						}else {
							if (Boolean.TRUE.equals(dataNum.isReplaceAll())) {
								replaceAllCount = replaceAllCount + 1;
							}
							if (Boolean.TRUE.equals(dataNum.isAdd())) {
								addCount = addCount + 1;
							}
							if (Boolean.TRUE.equals(dataNum.isDelete())) {
								deleteCount = deleteCount + 1;
							}

							// Items [replaceAll], [replaceAll] reach replaceAllCount 2 on the
							// second item. Items [add], [replaceAll] reach replaceAllCount 1 with
							// addCount 1 and report the conflict. Items [add], [delete] pass,
							// since add and delete may be mixed.
							if (replaceAllCount > 1) {
								OpenAPIUtil.addFailureDetails("REPLACE_ALL_CAN_NOT_BE_SAVE_MORE_THAN_ONCE", field, String.valueOf(value),
										validationFailure, null);
								break;
							} else if (replaceAllCount > 0) {
								if ((addCount >= 1) || (deleteCount >= 1)) {
									OpenAPIUtil.addFailureDetails("ADD_OR_DELETE_MUTUALLY_EXCLUSIVE_OF_REPLACE_ALL_VICE_VERSA", field, String.valueOf(value),
											validationFailure, null);
									break;
								}
							}
						}

				} else {
					break;
				}
			}
	}
	/**
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendmentCharges(ImportLetterOfCreditAmendment lcAmendRequest, GTPRunData gtpRundata, 
										 List<ValidationFailure> validationFailure) throws GTPException {
		// The LC reference comes from request parameter "referenceid". Its first two characters
		// select the master file type from ProductFactory, and the stored LC is loaded without
		// children. When charge details are sent, the parameter must be present with at least two
		// characters.
		if (lcAmendRequest.getChargeDetail() != null) {
            String referenceId = gtpRundata.getParameters().getString("referenceid");
            MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile)ProductFactory.newMasterProductFile(
                    referenceId.substring(0, 2));

            masterFile.retrieveFileFromExistingWithoutChildren(referenceId);
            // Only a stored code "08" locks issuance charges, and the amended payer must then map
            // back to "08". Stored "08" with payer APPLICANT maps to "01" and fails, while SHARED
            // passes. Any other stored code allows any payer.
            if ("08".equals(masterFile.getLetterOfCredit().getOpen_chrg_brn_by_code().getStringValue())
                    && lcAmendRequest.getChargeDetail().getIssuanceChargesPayableBy() != null && !masterFile.getLetterOfCredit()
                    .getOpen_chrg_brn_by_code().getStringValue()
                    .equals(amendIssuingBankChargesMap.get(lcAmendRequest.getChargeDetail().getIssuanceChargesPayableBy()))) {
                OpenAPIUtil.addFailureDetails("ISSUANCE_SPLIT_CHARGE_MODIFIED_ERROR",
                        "issuanceChargesPayableBy", lcAmendRequest.getChargeDetail().getIssuanceChargesPayableBy().toString(),
                        validationFailure, null);
            }

            // Same rule for overseas charges, using the stored corr_chrg code and the overseas
            // map.
            if ("08".equals(masterFile.getLetterOfCredit().getCorr_chrg_brn_by_code().getStringValue())
                    && lcAmendRequest.getChargeDetail().getOverseasChargesPayableBy() != null && !masterFile.getLetterOfCredit()
                    .getCorr_chrg_brn_by_code().getStringValue()
                    .equals(amendOverseasCountryChargesMap.get(lcAmendRequest.getChargeDetail().getOverseasChargesPayableBy()))) {
                OpenAPIUtil.addFailureDetails("OVERSEAS_SPLIT_CHARGE_MODIFIED_ERROR",
                        "overseasChargesPayableBy", lcAmendRequest.getChargeDetail().getOverseasChargesPayableBy().toString(),
                        validationFailure, null);
            }
        }
		
	}

	/**
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendmentAlternateApplicant(ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		if(lcAmendRequest.getAlternateApplicant()!= null &&
				(StringUtils.isNotBlank(lcAmendRequest.getAlternateApplicant().getName()) && 
						(StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getLine1()) ||
								StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getCountry())
								) || StringUtils.isNotBlank(lcAmendRequest.getAlternateApplicant().getLine1()) && 
										(StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getName()) ||
												StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getCountry())
						) || StringUtils.isNotBlank(lcAmendRequest.getAlternateApplicant().getCountry()) && 
										(StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getName()) ||
												StringUtils.isBlank(lcAmendRequest.getAlternateApplicant().getLine1()))
														)
				) {
				OpenAPIUtil.addFailureDetails("INCOMPLETE_ALTERNATE_APPLICANT_DETAILS", "Alternate applicant details",  lcAmendRequest.getAlternateApplicant().toString(), validationFailure,null);
		}
	}
	
	/**
	 * @param lcAmendRequest
	 * @param gtpRundata
	 * @param validationFailure
	 */
	private void validateAmendmentCreditAvailableByAndTenorCombination(ImportLetterOfCreditAmendment lcAmendRequest,
			GTPRunData gtpRundata, List<ValidationFailure> validationFailure) {
		// Payment details without creditAvailableBy fail on submit. In draft mode such a block
		// skips every payment-term rule.
		if (lcAmendRequest.getPaymentDetails() != null && lcAmendRequest.getPaymentDetails().getCreditAvailableBy() == null && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
			OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_BY_NOT_NULL", "creditAvailableBy", null, validationFailure,null);
		} else if (lcAmendRequest.getPaymentDetails() != null
				&& lcAmendRequest.getPaymentDetails().getCreditAvailableBy() != null) {
			
			PaymentDetails.CreditAvailableByEnum creditAvailableBy = lcAmendRequest.getPaymentDetails()
					.getCreditAvailableBy();
			String tenorObject = "";
			String maturityDate = "";
			String tenorSightValue = "";
			Tenor tenor = null;
			
			if (lcAmendRequest.getPaymentDetails().getTenor() != null) {
				// Same tenor indicators as the issuance path: tenorObject from validateTenorObject
				// plus the raw maturity date and sight.
				tenorObject = validateTenorObject(lcAmendRequest.getPaymentDetails().getTenor());
				maturityDate = lcAmendRequest.getPaymentDetails().getTenor().getMaturityDate();
				tenorSightValue = lcAmendRequest.getPaymentDetails().getTenor().getSight();
				tenor = lcAmendRequest.getPaymentDetails().getTenor();
			}
			
			// The negotiation check is shared with issuance. The other helpers are amendment-typed
			// versions of the issuance ones with the same rules.
			validateCreditAvailByWithNegotiation(creditAvailableBy, tenorSightValue, maturityDate, tenorObject, gtpRundata, validationFailure);
			validateAmendCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy, tenorObject, maturityDate, lcAmendRequest, validationFailure);
			validateAmendCreditAvailByWithSightPayment(creditAvailableBy, lcAmendRequest, maturityDate, tenorObject, validationFailure);
			validateAmendCreditAvailByWithMixedPayment(creditAvailableBy, lcAmendRequest,gtpRundata,maturityDate,tenorObject,validationFailure);
			
			// Same TENOR_DETAILS rule as issuance; see
			// validateCreditAvailableByAndTenorCombination for a traced example.
			if (!PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy) && 
					!PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy) && 
					(tenor == null || (StringUtils.isBlank(maturityDate) && StringUtils.isBlank(tenorSightValue) && 
							StringUtils.isBlank(tenorObject)) || (StringUtils.isNotBlank(tenorObject) &&( tenor.getPeriod() == null 
								|| tenor.getFrequency() == null || tenor.getFromAfter() == null || tenor.getStart() == null))) && 
													!"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_DETAILS", "Tenor Details",null, validationFailure, null);
			}
				
			validateAmendDraweeDetailswithPaymentTerm(lcAmendRequest, validationFailure, gtpRundata);
			// Unlike validatePaymentDetails, this requires creditAvailableWith in every mode once
			// creditAvailableBy is given.
			validateAmendPaymentDetails(lcAmendRequest, validationFailure);
			validateAmendDraftAtOther(lcAmendRequest, validationFailure, gtpRundata);
			validateAmendDraftDrawnMandatoryField(creditAvailableBy, gtpRundata, lcAmendRequest, validationFailure);
		}
	}
	
	/**
	 * @param creditAvailableBy
	 * @param gtpRundata
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendDraftDrawnMandatoryField(PaymentDetails.CreditAvailableByEnum creditAvailableBy, GTPRunData gtpRundata, ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		// Acceptance and negotiation need draftsDrawnOn on submit, as in issuance.
		if ((PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy) ||
				PaymentDetails.CreditAvailableByEnum.NEGOTIATION.equals(creditAvailableBy)) &&
				lcAmendRequest.getPaymentDetails().getDraftsDrawnOn() == null && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("DRAFTS_DRAWN_MANDATORY", "paymentDetails.draftsDrawnOn", null, validationFailure, null);
		}
	}
	
	/**
	 * @param lcAmendRequest
	 * @param validationFailure
	 * @param gtpRundata
	 */
	private void validateAmendDraftAtOther(ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
		// Narrative allowed only with start OTHER, and required with it on submit, as in
		// validateDraftAtOther.
		if(lcAmendRequest.getPaymentDetails().getTenor() != null && lcAmendRequest.getPaymentDetails().getTenor().getStart() != null) {
			
			if(!Tenor.StartEnum.OTHER.equals(lcAmendRequest.getPaymentDetails().getTenor().getStart()) && 
										StringUtils.isNotBlank(lcAmendRequest.getPaymentDetails().getTenor().getNarrative())) {
				OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", START,lcAmendRequest.getPaymentDetails().getTenor().getStart().toString(), validationFailure, null);
			}
			if (Tenor.StartEnum.OTHER.equals(lcAmendRequest.getPaymentDetails().getTenor().getStart()) && 
					StringUtils.isBlank(lcAmendRequest.getPaymentDetails().getTenor().getNarrative()) && 
												!"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("TENOR_START_OTHER", START,lcAmendRequest.getPaymentDetails().getTenor().getStart().toString(), validationFailure, null);
			}
		}
	}
	
	/**
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendPaymentDetails(ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		// A null creditAvailableWith fails even in draft mode. Otherwise the address rules match
		// validatePaymentDetails.
		if (lcAmendRequest.getPaymentDetails().getCreditAvailableWith() == null) {
			OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_WITH_NOT_NULL", "creditAvailableWith", null, validationFailure,null);
		} else if (lcAmendRequest.getPaymentDetails().getCreditAvailableWith() != null
				&& lcAmendRequest.getPaymentDetails().getAddress() != null) {
			PaymentDetails.CreditAvailableWithEnum partyType = lcAmendRequest.getPaymentDetails().getCreditAvailableWith();
			Address address = lcAmendRequest.getPaymentDetails().getAddress();
			
			if (partyType != null && !PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType)
					&& (StringUtils.isNotBlank(address.getLine1()) || StringUtils.isNotBlank(address.getLine2())
							|| StringUtils.isNotBlank(address.getLine3()))) {
					OpenAPIUtil.addFailureDetails("ADDRESS_NOT_REQUIRED_WHEN_PARTY_TYPE_IS_NOT_OTHER", "address", String.valueOf(address), validationFailure,null);
			} else if (PaymentDetails.CreditAvailableWithEnum.OTHER.equals(partyType)
					&& (StringUtils.isBlank(address.getLine1()) || StringUtils.isBlank(address.getLine2())
							|| StringUtils.isBlank(address.getLine3()))
					) {
				OpenAPIUtil.addFailureDetails("BANK_NAME_ADDRESS_REQUIRED_WHEN_PARTY_TYPE_IS_OTHER", PARTY_TYPE, String.valueOf(partyType), validationFailure,null);
			}
		}
	}
	
	/**
	 * @param lcAmendRequest
	 * @param validationFailure
	 * @param gtpRundata
	 */
	private void validateAmendDraweeDetailswithPaymentTerm(ImportLetterOfCreditAmendment lcAmendRequest,
			List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
		// On submit, draftsDrawnOn is rejected for sight, deferred and mixed payment.
		// creditAvailableBy is known to be non-null on the only call path.
		if (!"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
			if (lcAmendRequest.getPaymentDetails().getDraftsDrawnOn() != null
					&& (lcAmendRequest.getPaymentDetails().getCreditAvailableBy()
							.equals(PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT)
							|| lcAmendRequest.getPaymentDetails().getCreditAvailableBy()
									.equals(PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT)
							|| lcAmendRequest.getPaymentDetails().getCreditAvailableBy()
									.equals(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT))) {
				OpenAPIUtil.addFailureDetails("DRAWEE_DETAIL_ERROR", "Payment term",
						lcAmendRequest.getPaymentDetails().getCreditAvailableBy().toString(), validationFailure, null);
			}
		}
		
	}
	/**
	 * @param creditAvailableBy
	 * @param lcAmendRequest
	 * @param gtpRundata 
	 * @param validationFailure
	 */
	private void validateAmendCreditAvailByWithMixedPayment( PaymentDetails.CreditAvailableByEnum creditAvailableBy, 
			ImportLetterOfCreditAmendment lcAmendRequest, GTPRunData gtpRundata, String maturityDate, String tenorObject,List<ValidationFailure> validationFailure) {
		// Mixed payment needs a description on submit and excludes every tenor indicator in any
		// mode.
		if(PaymentDetails.CreditAvailableByEnum.MIXED_PAYMENT.equals(creditAvailableBy)) {
			if(StringUtils.isBlank(lcAmendRequest.getPaymentDetails().getMixedPayDetail()) && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_MISSING", "mixPayDetail", lcAmendRequest.getPaymentDetails().getMixedPayDetail(), validationFailure, null);
			}
			if(tenorObject.length() > 0 || StringUtils.isNotBlank(maturityDate) || (lcAmendRequest.getPaymentDetails().getTenor() != null && StringUtils.isNotBlank(lcAmendRequest.getPaymentDetails().getTenor().getSight()))) {
				OpenAPIUtil.addFailureDetails("MIXED_PAYMENT_TENOR_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE, maturityDate, validationFailure,null);
			}
		}
	}

	/**
	 * @param creditAvailableBy
	 * @param lcAmendRequest
	 * @param tenorObject 
	 * @param maturityDate 
	 * @param validationFailure
	 */
	private void validateAmendCreditAvailByWithSightPayment(
			PaymentDetails.CreditAvailableByEnum creditAvailableBy, ImportLetterOfCreditAmendment lcAmendRequest,
			String maturityDate, String tenorObject, List<ValidationFailure> validationFailure) {
		// Sight payment needs a sight value and excludes maturity date and tenor parts, in every
		// mode.
		if (PaymentDetails.CreditAvailableByEnum.SIGHT_PAYMENT.equals(creditAvailableBy)) {
			if (lcAmendRequest.getPaymentDetails().getTenor() == null
					|| StringUtils.isBlank(lcAmendRequest.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("CREDIT_AVAILABLE_BY_SIGHT_MISSING", TENOR_SIGHT, null, validationFailure, null);
			}
			
			if (StringUtils.isNotBlank(maturityDate) || tenorObject.length() > 0) {
				OpenAPIUtil.addFailureDetails("SIGHT_MATURITY_DATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE,maturityDate, validationFailure, null);
			}
		}
	}

	/**
	 * @param creditAvailableBy
	 * @param tenorObject
	 * @param maturityDate
	 * @param lcAmendRequest
	 * @param validationFailure
	 */
	private void validateAmendCreditAvailByWithAcceptanceAndDeferredPayment(
			PaymentDetails.CreditAvailableByEnum creditAvailableBy, String tenorObject, String maturityDate,
			ImportLetterOfCreditAmendment lcAmendRequest, List<ValidationFailure> validationFailure) {
		// Tenor parts and maturity date are exclusive, and sight is never allowed, for acceptance
		// and deferred payment.
		if (PaymentDetails.CreditAvailableByEnum.ACCEPTANCE.equals(creditAvailableBy)||
				PaymentDetails.CreditAvailableByEnum.DEFERRED_PAYMENT.equals(creditAvailableBy)) {
			if (tenorObject.length() > 0 && StringUtils.isNotBlank(maturityDate)) {
				OpenAPIUtil.addFailureDetails("TENOR_MATURITY_DATE_MUTUALLY_EXCLUSIVE", TENOR_MATURITY_DATE, maturityDate, validationFailure, null);
			}
			if (lcAmendRequest.getPaymentDetails().getTenor() != null && StringUtils.isNotBlank(lcAmendRequest.getPaymentDetails().getTenor().getSight())) {
				OpenAPIUtil.addFailureDetails("SIGHT_NOT_ALLOWED", TENOR_SIGHT, lcAmendRequest.getPaymentDetails().getTenor().getSight(), validationFailure, null);
			}
        }
	}


    /**
     * @param lcAmendRequest
     * @param validationFailure
     */
    private void validateAmendAddressLine4(ImportLetterOfCreditAmendment lcAmendRequest,
            List<ValidationFailure> validationFailure) {
        if (lcAmendRequest.getLcDetails() != null && lcAmendRequest.getLcDetails().getIssueBy() != null
                && AmendLcDetails.IssueByEnum.SWIFT.equals(lcAmendRequest.getLcDetails().getIssueBy())) {
            String applicantAdd4 = null;
            String confirmationBankAdd4 = null;
            String beneAddress4 = null;
            String paymentAddress4 = null;
            String altApplicantAdd4 = null;

            if (lcAmendRequest.getApplicant() != null && lcAmendRequest.getApplicant().getAddress() != null) {
                applicantAdd4 = lcAmendRequest.getApplicant().getAddress().getLine4();
            }

            if (lcAmendRequest.getConfirmation() != null
                    && lcAmendRequest.getConfirmation().getRequestedConfirmationParty() != null
                    && lcAmendRequest.getConfirmation().getRequestedConfirmationParty().getAddress() != null) {
                confirmationBankAdd4 = lcAmendRequest.getConfirmation().getRequestedConfirmationParty().getAddress()
                        .getLine4();
            }

            if (lcAmendRequest.getBeneficiary() != null && lcAmendRequest.getBeneficiary().getAddress() != null) {
                beneAddress4 = lcAmendRequest.getBeneficiary().getAddress().getLine4();
            }

            if (lcAmendRequest.getAlternateApplicant() != null) {
                altApplicantAdd4 = lcAmendRequest.getAlternateApplicant().getLine4();
            }

            if (lcAmendRequest.getPaymentDetails() != null && lcAmendRequest.getPaymentDetails().getAddress() != null) {
                paymentAddress4 = lcAmendRequest.getPaymentDetails().getAddress().getLine4();
            }

            List<String> addressLine4 = Arrays.asList(applicantAdd4, altApplicantAdd4, beneAddress4, paymentAddress4,
                    confirmationBankAdd4);

            for (String add4 : addressLine4) {
                if (StringUtils.isNotBlank(add4)) {
                    OpenAPIUtil.addFailureDetails("ADDRESS_LINE4_NOT_ALLOWED", "address line4", add4, validationFailure,
                            null);
                }
            }
        }
    }

    /**
     * Validates Amendment Specific To the Lc Amendment request
     * 
     * @param lcAmendRequest
     * @param masterFile
     * @param validationFailure
     * @param gtpRundata
     */
    private void validateAmendmentSpecificFields(ImportLetterOfCreditAmendment lcAmendRequest,
            MasterLetterOfCreditFile masterFile, List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
        // Expects both the amount block and lcDetails to be present.
        validateAmendAmount(lcAmendRequest.getAmount(), masterFile, validationFailure, gtpRundata);
        validateAmendmentDateFormat(lcAmendRequest.getLcDetails().getAmendmentDate(), validationFailure, gtpRundata);
        validateAmendDateAndExpiryDate(lcAmendRequest.getLcDetails().getAmendmentDate(),
                lcAmendRequest.getLcDetails().getExpiryDate(), validationFailure, gtpRundata);
    }

    /**
     * Validates the expiry date against the amendment date
     * 
     * @param amendmentDate
     * @param expiryDate
     * @param validationFailure
     * @param gtpRundata
     */
    private void validateAmendDateAndExpiryDate(String amendmentDate, String expiryDate,
            List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
        // The expiry date is required on submit.
        if (StringUtils.isBlank(expiryDate) && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
            OpenAPIUtil.addFailureDetails("EXPIRY_DATE_NOT_NULL", "Expiry Date", expiryDate, validationFailure, null);
        }
        
        // String comparison: an expiry earlier than the amendment date fails, and the same day
        // passes.
        if (StringUtils.isNotBlank(expiryDate) && StringUtils.isNotBlank(amendmentDate)
                && expiryDate.compareTo(amendmentDate) < 0) {
            OpenAPIUtil.addFailureDetails("GENERAL_DATE_ERROR_007", "expiry Date", expiryDate, validationFailure, null);
        }
    }

    /**
     * @param amendmentDate
     * @param validationFailure
     * @param gtpRundata
     */

    private void validateAmendmentDateFormat(String amendmentDate, List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
        // The amendment date is required on submit.
        if (StringUtils.isBlank(amendmentDate) && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
            OpenAPIUtil.addFailureDetails("AMENDMENT_DATE_NOT_NULL", "amendment Date", amendmentDate,
                    validationFailure, null);
        }
        // Uses OpenAPIUtil.isValidOpenAPIDateFormat, not the
        // PaymentsValidationUtils.validateDateFormat used for the other dates.
        if (StringUtils.isNotBlank(amendmentDate) && !OpenAPIUtil.isValidOpenAPIDateFormat(amendmentDate)) {
            OpenAPIUtil.addFailureDetails(INVALID_DATE_FORMAT, "amendment Date", amendmentDate, validationFailure,
                    null);
        }
    }
    
    /**
     * Validates Amendment Amount and Increase / Decrease Amount
     * 
     * @param amount
     * @param masterFile
     * @param validationFailure
     * @param gtpRundata
     */

    private void validateAmendAmount(AmendAmount amount, MasterLetterOfCreditFile masterFile,
            List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
        // The amount block must be non-null.
        String amountDecrease = amount.getAmountDecrease();
        String amountIncrease = amount.getAmountIncrease();

        // Exactly one of increase and decrease is expected. Both together are reported with the
        // increase value in any mode. Neither fails only on submit.
        if (StringUtils.isNotBlank(amountIncrease) && StringUtils.isNotBlank(amountDecrease)) {
            OpenAPIUtil.addFailureDetails("AMOUNT_INCREASE_DECREASE_NOT_ALLOWED_TOGETHER",
                    "amount increase / decrease", amountIncrease, validationFailure, null);
        } else if (StringUtils.isBlank(amountIncrease) && StringUtils.isBlank(amountDecrease) && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
            OpenAPIUtil.addFailureDetails("AMOUNT_NULL_NOT_ALLOWED", "amount increase / decrease", null,
                    validationFailure, null);
        }

		// A decrease must be strictly less than the stored LC amount. BigDecimal comparison makes
		// "500.00" equal to a stored 500, so it fails. A non-numeric string makes new BigDecimal
		// throw NumberFormatException, which propagates.
		if (StringUtils.isNotBlank(amountDecrease)
                && new BigDecimal(amountDecrease).compareTo(masterFile.getLetterOfCredit().getLc_amt().getValue()) >= 0) {
            OpenAPIUtil.addFailureDetails("INVALID_DECREASED_AMOUNT", "AmountDecrease", amountDecrease, validationFailure,
                    null);
        }

        // The increase is parsed as a double and checked only against MAX_AMOUNT_LIMIT, not
        // against the stored amount. Double.parseDouble likewise throws on non-numeric input.
        if (StringUtils.isNotBlank(amountIncrease)
                && Double.parseDouble(amountIncrease) > MAX_AMOUNT_LIMIT) {
            OpenAPIUtil.addFailureDetails("INVALID_INCREASED_AMOUNT", "AmountIncrease", amountIncrease, validationFailure,
                    null);
        }
    }

    /**
     * @param lcAmendRequest
     * @param validationFailure
     */
	private void validateExpiryAndShipmentDate(ImportLetterOfCreditAmendment lcAmendRequest,
            List<ValidationFailure> validationFailure) {
        // A blank or absent value on either side skips the comparison. Ordering is by string, as
        // in validateDates.
        String expiryDate = lcAmendRequest.getLcDetails() != null ? lcAmendRequest.getLcDetails().getExpiryDate() : "";
        String lastShipmentDate = lcAmendRequest.getShipment() != null ? lcAmendRequest.getShipment().getDate() : "";

        if (StringUtils.isNotBlank(lastShipmentDate) && StringUtils.isNotBlank(expiryDate)
                && expiryDate.compareTo(lastShipmentDate) < 0) {
            OpenAPIUtil.addFailureDetails("LC_ERROR_019", "expiry Date", expiryDate, validationFailure, null);
        }
    }

    /**
     * @param lcAmendRequest
     * @param validationFailure
     */
    private void validateExpiryPlace(ImportLetterOfCreditAmendment lcAmendRequest,
            List<ValidationFailure> validationFailure, GTPRunData gtpRundata) {
        // Expects lcDetails to be present. A blank expiry place fails only on submit.
        String expiryPlace = lcAmendRequest.getLcDetails().getExpiryPlace();
        
        if (StringUtils.isBlank(expiryPlace) && !"DRAFT".equals(gtpRundata.getParameters().get("mode"))) {
            OpenAPIUtil.addFailureDetails("EXPIRY_PLACE_NOT_NULL", "expiry Place", expiryPlace, validationFailure,
                    null);
        }
    }
}
