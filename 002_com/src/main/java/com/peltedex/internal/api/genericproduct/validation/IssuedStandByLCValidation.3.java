package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.Items;
import com.peltedex.internal.api.genericproduct.model.NarrativeModel;
import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IssuedStandByLCValidation {
	private static final Object SIGHT_PAYMENT;
	private static final Object MIXED_PAYMENT;

	@Autowired
	BanksMaintenanceService banksMaintenanceService;
	
	@Autowired
	GenericAPIValidation genericAPIValidation;
	
	private void validateAmendNarrativesWhenSwiftEnabled(
			HashMap<String, NarrativeModel> lcamendNarratives,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		for (Map.Entry<String, NarrativeModel> narrative : lcamendNarratives
				.entrySet()) {
			int count = 0;
			StringBuilder sb = new StringBuilder();
			for (Items i : narrative.getValue().getItems()) {
				sb = sb.append(i.getText());
				count = count + i.getVerb().length() + i.getText().length();
			}
			// The limit counts each item's verb plus its text, and anything over 52799 characters
			// fails. For example, verb "ADD" with 100 characters of text counts 103.
			if (count > 52799) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_LENGTH_EXCEEDED", narrative.getKey(), null, vf, null);
			}
			// Rows and columns are measured on the text alone, with items joined directly. A row
			// can therefore span two items. split drops trailing empty strings, so trailing blank
			// lines are not counted toward the 800 rows.
			String[] inputArray = sb.toString().split("\n");
			if (inputArray.length > 800) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED", narrative.getKey(), null, vf, null);
			}
			validateNumberOfColumnsForAmend(inputArray, vf, data,
					narrative.getKey());
		}
	}

	private void validateNarartiveVerb(
			HashMap<String, NarrativeModel> lcamendNarratives,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		for (Map.Entry<String, NarrativeModel> narrative : lcamendNarratives
				.entrySet()) {
			StringBuilder verbBuilder = new StringBuilder();
			StringBuilder verbBuilderFull = new StringBuilder();
			for (Items i : narrative.getValue().getItems()) {
				verbBuilder = verbBuilder.append(i.getVerb());
				verbBuilderFull.append(i.getVerb());
				verbBuilderFull.append(",");
			}
			// REPALL alone is six characters, so any other verb next to it pushes the joined
			// length past 6. For example, "REPALL" plus "ADD" gives 9. Verbs are joined with no
			// separator, so the match runs across item boundaries. The comma-separated list is
			// what gets reported.
			if (verbBuilder.toString().toLowerCase().contains("repall")
					&& verbBuilder.toString().length() > 6) {
			        OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_VERB_COMBINATION", verbBuilderFull.toString(), null, vf, null);
			}
		}
	}

	private void validateNumberOfColumnsForAmend(String[] inputArray,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, String fieldName) {
		int i = 0;
		final Object[] args = new Object[1];
		for (String word : inputArray) {
			++i;          
	        // i is the 1-based row number passed as the message argument, so the first line
	        // reports 1.
	        args[0] = i;
			// Each whole line is checked, and more than 65 characters is a failure. Failures are
			// collected, not thrown.
			if (word.length() > 65) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED", fieldName, word, vf, args);
			}
		}
	}

	private void validateAmendmentFields(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, JSONObject transaction) throws GTPException {

		String refId = data.getParameters().getString("referenceid");
		String subTnxType = data.getParameters().getString("subtnxtype");
		genericAPIValidation.checkValidRefidExist(refId, vf, data);
		

		MasterStandbyIssuedFile masterSIFile = new MasterStandbyIssuedFile();
		masterSIFile.retrieveFileFromExisting(refId);
		// A blank master ref id throws at once. This failure is built with a null list, so it is
		// not added to vf, and failures already in vf are not part of this exception.
		if (StringUtils.isBlank(masterSIFile.getLetterOfCredit().getRef_id().getStringValue())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REFID", refId, null, null, null));
		}

		// Sub-type "05" bypasses the pending-transaction check.
		if (!(("05").equals(subTnxType))) {
			checkPendingTransactionAlreadyExists(vf, masterSIFile, data);
			}
		String masterEntity = masterSIFile.getLetterOfCredit().getEntity().getStringValue();
		// Entity and LC type are compared only when the request supplies them.
		if (siModel.getEntity() != null && !masterEntity.equals(siModel.getEntity())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_CANNOT_MODIFIED", null, siModel.getEntity(), vf, null);
		}
		if (StringUtils.isNotBlank(siModel.getLc_type())
				&& !(masterSIFile.getLetterOfCredit().getLc_type().getStringValue()).equals(siModel.getLc_type())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_LC_TYPE", "lc_type", siModel.getLc_type(), vf, null);
		}
		// This sub-type comes from the transaction JSON, not from the request parameter used
		// above. Amendment narrative text is rejected on 798 unless that code is "05".
		if ((transaction.isNull("sub_tnx_type_code") || !(("05").equals(transaction.getString("sub_tnx_type_code"))))
				&& ("Y").equals(is798EnabledForSI(data)) && StringUtils.isNotBlank(siModel.getAmd_details())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMEND_NARRATIVE_NOTREQ", null, siModel.getAmd_details(), vf, null);
		}
		// Only the exact values "Y" and "N" trigger these checks. Any other result skips both.
		if (("N").equals(is798EnabledForSI(data)) && StringUtils.isNotBlank(siModel.getCancellation_req_flag())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CANCELLATION_FLAG_NOTREQ", null, siModel.getCancellation_req_flag(), vf, null);
		}
		validateAmendmentNarrativeDetails(siModel, vf, data);		
		// Everything collected so far is thrown together, including failures added to vf before
		// this method ran.
		if(!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	private void checkPendingTransactionAlreadyExists(List<ValidationFailureForRestAPI> vf,
			MasterStandbyIssuedFile masterSIFile, GTPRunData data)
			throws GTPException {
		
		// The check only applies when amendments are restricted. It throws at once, so no later
		// amendment checks run.
		if (DefaultResourceProvider.TRADE_AMEND_RESTRICTED && (Utils.hasTransactionRecord(
					data, masterSIFile))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ERROR_MSG_AMEND_LC", null, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
	
	public void validateApplicantName(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		Map<String, String> applicantMap = new HashMap<String, String>();
		applicantMap.put("address_line_1", siModel.getApplicant_address_line_1());
		applicantMap.put("address_line_2", siModel.getApplicant_address_line_2());
		// The third address line goes under the "dom" key.
		applicantMap.put("dom", siModel.getApplicant_dom());
		applicantMap.put("address_line_4", siModel.getApplicant_address_line_4());
		applicantMap.put("tradeName", siModel.getApplicant_name());
		
		OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data,
				applicantMap, "applicant_", vf);
	}

	public void validateBeneficiary(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		Map<String, String> beneficiaryMap = new HashMap<String, String>();
		beneficiaryMap.put("address_line_1", siModel.getBeneficiary_address_line_1());
		beneficiaryMap.put("address_line_2", siModel.getBeneficiary_address_line_2());
		beneficiaryMap.put("dom", siModel.getBeneficiary_dom());
		beneficiaryMap.put("address_line_4", siModel.getBeneficiary_address_line_4());
		beneficiaryMap.put("tradeName", siModel.getBeneficiary_name());
		OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, beneficiaryMap, "beneficiary_",	vf);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void validateIssuingBank(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException{
		GTPUser user = (GTPUser)data.getUser();
		List issuingBankAbvName = new ArrayList();
		// Valid issuing banks are the abbreviated names of companies related to the user's
		// company. A blank issuing bank is not flagged here.
		CompanySet partners = GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()));
		Iterator iter = partners.elements();
		while (iter.hasNext()) {
			GTPCompany bank = (GTPCompany) iter.next();
			issuingBankAbvName.add(bank.getAbbv_name());
		}
		if (StringUtils.isNotBlank(siModel.getIssuing_bank_abbv_name())
				&& !(issuingBankAbvName.contains(siModel.getIssuing_bank_abbv_name()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME", "issuingBank.bankShortName", siModel.getIssuing_bank_abbv_name(), vf, null);
		}
	}
	
	public void validateConfirmationParty(SIModel siModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		BankDetailsList bankDetailsList = null;
		Map<String, String> requestConfPartyMap = new HashMap<String, String>();
		requestConfPartyMap.put("address_line_1", siModel.getRequested_confirmation_party_address_line_1());
		requestConfPartyMap.put("address_line_2", siModel.getRequested_confirmation_party_address_line_2());
		requestConfPartyMap.put("dom", siModel.getRequested_confirmation_party_dom());
		requestConfPartyMap.put("address_line_4", siModel.getRequested_confirmation_party_address_line_4());
		requestConfPartyMap.put("tradeName", siModel.getRequested_confirmation_party_name());

		if (StringUtils.isNotBlank(siModel.getRequested_confirmation_party_name())) {			
			bankDetailsList = banksMaintenanceService.getBankDetailsbyShortName(data,siModel.getRequested_confirmation_party_name());
		}
		// No match by short name means no checks at all, including address and name checks. With
		// several matches, only the first is used.
		if(bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {		
		    BankDetails bankDetails = (BankDetails) bankDetailsList.getItems().get(0);
		    validateBankDetails("Confirmation", bankDetails, siModel, vf);
		    OpenAPIUtil.validateAddressAndName(siModel.getAdv_send_mode(), data, requestConfPartyMap, "requested_confirmation_party_", vf);
		}
	}
	
	public void validateBankDetails(String bankType, BankDetails bankDetails,
			SIModel siModel, List<ValidationFailureForRestAPI> vf) {
		
		// bankType only labels the field. Both comparisons always use the requested confirmation
		// party fields, are exact and case-sensitive, and run only when the request supplies the
		// value.
		if (StringUtils.isNotBlank(siModel.getRequested_confirmation_party_name()) && !bankDetails.getName().equals(siModel.getRequested_confirmation_party_name())) {
			ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();			
			vfid.setField(new StringBuilder(String.valueOf(bankType)).append(" Bank Name ").toString());
			// The title is always localized in "en", whatever the user's language.
			vfid.setTitle(Localization.getGTPString("en", "INVALID_BANK_NAME"));
			vfid.setFieldValue(bankDetails.getName());
			vf.add(vfid);
		}
		
		if (StringUtils.isNotBlank(siModel.getRequested_confirmation_party_iso_code()) && !bankDetails.getContactInformation().getBicCode().equals(siModel.getRequested_confirmation_party_iso_code())) {
			ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();			
			vfid.setField(new StringBuilder(String.valueOf(bankType)).append(" Bank BIC Code ").toString());
			vfid.setTitle(Localization.getGTPString("en", "INVALID_BANK_BIC_CODE"));
			vfid.setFieldValue(bankDetails.getContactInformation().getBicCode());
			vf.add(vfid);
		}
	}	
	
	public void validateDates(SIModel siModel,List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		String expiryDate = StringUtils.isNotBlank(siModel.getExp_date()) ? siModel.getExp_date() : "";
		String shipmentDate = StringUtils.isNotBlank(siModel.getLast_ship_date()) ? siModel.getLast_ship_date() : "";
		String maturityDate = StringUtils.isNotBlank(siModel.getTenor_maturity_date()) ? siModel.getTenor_maturity_date() : "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
        // The current moment is formatted to day precision before conversion, so the comparisons
        // below treat today as a whole day. Dates equal to today pass.
        String currDate = sdf.format(date);
		Date matDate = null;
		Date expDate = null;
		Date amdDate = null;
		if (StringUtils.isNotBlank(siModel.getAmd_date())) {
			amdDate = OpenAPIUtil.convertStringToDate(siModel.getAmd_date());
		}		
		if(StringUtils.isNotBlank(maturityDate)) {
			matDate = OpenAPIUtil.convertStringToDate(maturityDate);
		}
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate);
		if(StringUtils.isNotBlank(expiryDate)) {
		    expDate = OpenAPIUtil.convertStringToDate(expiryDate);
	    }		
		if (matDate != null && matDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_025", "tenor_maturity_date", maturityDate, vf, null);
		}
		if (expDate != null && expDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_017", "exp_date", expiryDate, vf, null);
		}		
		if (amdDate != null && amdDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SI_AMENDMENT_DATE_CAN_NOT_BE_LESS_THAN_CURRENT_DATE", "amd_date", siModel.getAmd_date(), vf, null);
		}
		// An amendment date equal to the expiry date passes. Only a later one fails.
		if (expDate != null && amdDate != null && amdDate.compareTo(expDate) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SI_AMENDMENT_DATE_SHOULD_BE_LESS_THAN_EXPIRY_DATE", "amd_date", siModel.getAmd_date(), vf, null);
		}
		validateShipmentCurrentandExpiryDate(shipmentDate,currentDate, expiryDate, vf, data);
	}

	private void validateShipmentCurrentandExpiryDate(String shipmentDate, Date currDate, String expiryDate, 
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		Date shipDate = null;
		Date expDate = null;
		if(StringUtils.isNotBlank(shipmentDate)) {
		shipDate = OpenAPIUtil.convertStringToDate(shipmentDate);
		}
		if (StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}
		if(currDate != null && shipDate!= null && shipDate.compareTo(currDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_018", "shipment date", shipmentDate, vf, null);
		} 	
		// A shipment date equal to the expiry date is allowed.
		if (expDate != null && shipDate != null && expDate.compareTo(shipDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "LC_ERROR_019", "shipment date", shipmentDate, vf, null);
		}
	}

		
	public void validateShipmentDetails(SIModel siModel,List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String shipmentDate = StringUtils.isNotBlank(siModel.getLast_ship_date()) ? siModel.getLast_ship_date() : "";
		String shipmentPeriod = StringUtils.isNotBlank(siModel.getNarrative_shipment_period()) ? siModel.getNarrative_shipment_period() : "";
		
		// Partial and trans-shipment values must match one of these exactly, including case.
		List<String> allowedShipValues = Arrays.asList(new String[] { "ALLOWED", "NOT ALLOWED", "CONDITIONAL" });
		// Last shipment date and shipment period are mutually exclusive.
		if (StringUtils.isNotBlank(shipmentDate) && StringUtils.isNotBlank(shipmentPeriod)) {	
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SHIPMENT_DATE_PERIOD_MUTUALLY_EXCLUSIVE", "shipment period", shipmentPeriod, vf, null);
		}
		if (StringUtils.isNotBlank(siModel.getInco_place())
				&& siModel.getInco_place().length() > Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_PLACE_LENGTH_EXCEEDED", "inco place", siModel.getInco_place(), vf, null);
		}
		if (StringUtils.isNotBlank(siModel.getPart_ship_detl()) && !allowedShipValues.contains(siModel.getPart_ship_detl())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_PARTIAL_SHIPMENT", "partial shipment", siModel.getPart_ship_detl(), vf, null);
		}
		if (StringUtils.isNotBlank(siModel.getTran_ship_detl()) && !allowedShipValues.contains(siModel.getTran_ship_detl())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TRANSSHIPMENT", "trans shipment", siModel.getTran_ship_detl(), vf, null);
		}				
		// An Incoterm requires its year.
		if (StringUtils.isBlank(siModel.getInco_term_year()) && StringUtils.isNotBlank(siModel.getInco_term())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_YEAR_REQUIRED", "trans shipment", siModel.getTran_ship_detl(), vf, null);
		}
	}	

	
	/**
	 * Method to validate Inco term and Place
	 */
	private void validateIncoTermAndPlace(final SIModel siModel, final List<ValidationFailureForRestAPI> vf,
			final GTPRunData data, String tnxTypeCode) throws GTPBusinessValidationException {
		// The mandatory-field checks apply only on SUBMIT.
		if ((("SUBMIT").equals(data.getParameters().get("operation")))
				&& StringUtils.isNotBlank(siModel.getInco_term_year()) && StringUtils.isBlank(siModel.getInco_term())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOTERM_MANDATORY_WITH_INCOYEAR", "shipment.incoTerm", siModel.getInco_term(), vf, null);
		}
		// Type "03" skips this requirement. This failure throws immediately, while the other
		// failures here only accumulate.
		if (!"03".equals(tnxTypeCode)) { 
			if (StringUtils.isNotBlank(siModel.getInco_term()) && StringUtils.isNotBlank(siModel.getInco_term_year())
					&& StringUtils.isBlank(siModel.getIssuing_bank_abbv_name())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "ISSUING_BANK_MANDATORY_WITH_INCOTERM", "issuing_bank_abbv_name", siModel.getInco_term(), vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
		}
		if (StringUtils.isNotBlank(siModel.getInco_term()) && StringUtils.isNotBlank(siModel.getInco_term_year())) {
			// This runs only when both term and year are given. It may throw
			// GTPBusinessValidationException, which ends validation.
			Utils.validateIncoTerm(siModel.getInco_term_year(), siModel.getInco_term(), siModel.getIssuing_bank_abbv_name());
		}

		if (("SUBMIT").equals(data.getParameters().get("operation")) && StringUtils.isNotBlank(siModel.getInco_term()) &&
				StringUtils.isBlank(siModel.getInco_place())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCOPLACE_MANDATORY_WITH_INCOTERM", "shipment.incoPlace", siModel.getInco_place(), vf, null);
		}
	}
	
	private void validateCreditAvailableByAndTenorCombination(SIModel siModel, GTPRunData data,
			List<ValidationFailureForRestAPI> vf) {	
		// A null code skips every check below, including drawee, payment and draft checks. An
		// empty string still runs them.
		if (siModel.getCr_avl_by_code() != null) {
			String creditAvailableBy = siModel.getCr_avl_by_code();
			String tenorObject = "";
			String maturityDate = "";
			String tenorType = "";
			tenorObject = validateTenorObject(siModel);
			maturityDate = siModel.getTenor_maturity_date();
			tenorType = siModel.getTenor_type();
			validateCreditAvailByWithNegotiation(creditAvailableBy, tenorType, maturityDate, tenorObject, data, vf);
			validateCreditAvailByWithAcceptanceAndDeferredPayment(creditAvailableBy, tenorObject, maturityDate, siModel, vf, data);
			validateCreditAvailByWithSightPayment(creditAvailableBy, siModel, maturityDate, tenorObject, vf, data);
			validateCreditAvailByWithMixedPayment(creditAvailableBy, siModel, data, maturityDate, tenorObject, vf);
					
			// && binds tighter than ||, so this reads as follows. For codes other than sight,
			// mixed or "06", and only on SUBMIT, tenor details are missing in either of two cases.
			// In the first, there is no maturity date, no tenor object, and the tenor type is not
			// "01". In the second, a tenor object is given but any of period, days, from/after or
			// days type is null.
			if (!SIGHT_PAYMENT.equals(creditAvailableBy) && !"06".equals(creditAvailableBy) && !MIXED_PAYMENT.equals(creditAvailableBy)
					&& (StringUtils.isBlank(maturityDate) && !"01".equals(tenorType) && StringUtils.isBlank(tenorObject)
							|| StringUtils.isNotBlank(tenorObject) && (siModel.getTenor_period() == null || siModel.getTenor_days() == null
									|| siModel.getTenor_from_after() == null || siModel.getTenor_days_type() == null))
					&& ("SUBMIT").equals(data.getParameters().get("operation"))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS", "Tenor Details", null, vf, null);
			}
			validateDraweeDetailswithPaymentTerm(siModel, vf, data);	
			validatePaymentDetails(siModel, vf, data);
			validateDraftAtOther(siModel, vf, data);
			validateDraftDrawnMandatoryField(creditAvailableBy, siModel, vf, data);
		}
	}

}
