/*
 * Validates an issued-undertaking request model and collects every failure into one list instead
 * of stopping at the first one. validateUI is the single public entry point and calls the private
 * section checks in a fixed order, passing the same failure list to each. OpenAPIUtil adds each
 * failure to that list. Most checks compare a field against a closed set of codes with a regex
 * that also accepts null and the empty string. Each party's address is copied into a map under
 * shared keys and checked by OpenAPIUtil.validateAddressAndName under a field prefix. For
 * transaction type "03", a stored record is loaded first and may cause the request to be rejected
 * outright.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.UIModel;
import com.peltedex.internal.api.genericproduct.model.VariationLineItem;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Holds only static constants, and each call to validateUI builds its own failure list, so the
 * single Spring bean carries no state from one request to the next.
 */
@Service
public class UnderTakingIssuedValidation {
	
	private static final String TYPE_OF_UNDERTAKING_ADVANCE_PAYMENT = "01";
	private static final String TYPE_OF_UNDERTAKING_BILL_OF_LADING = "02";
	private static final String TYPE_OF_UNDERTAKING_CUSTOMES = "03";
	private static final String TYPE_OF_UNDERTAKING_DIRECT_PAY = "04";
	private static final String TYPE_OF_UNDERTAKING_INSURANCE = "05";
	private static final String TYPE_OF_UNDERTAKING_JUDICIAL = "06";
	private static final String TYPE_OF_UNDERTAKING_LEASE = "07";
	private static final String TYPE_OF_UNDERTAKING_PAYMENT = "02";
	private static final String TYPE_OF_UNDERTAKING_PERFORMANCE = "09";
	private static final String TYPE_OF_UNDERTAKING_RETENSION = "10";
	private static final String TYPE_OF_UNDERTAKING_SHIPPING = "11";
	private static final String TYPE_OF_UNDERTAKING_TENDERBID = "12";
	private static final String TYPE_OF_UNDERTAKING_WARRANTYMAINTENANCE = "13";
	private static final String TYPE_OF_UNDERTAKING_ANY_OTHER = "99";
	private static final String EFFECTIVE_DATE_UPON_ISSUE = "01";
	private static final String EFFECTIVE_DATE_WHEN_CONTRACT_SIGNED = "02";
	private static final String EFFECTIVE_DATE_WHEN_ADVANCE_PAYMENT_OCCURS = "03";
	private static final String EFFECTIVE_DATE_OTHERS = "04";
	private static final String CONTRACT_TYPE_TENDER = "TENDER";
	private static final String CONTRACT_TYPE_OFFER = "OFFER";
	private static final String CONTRACT_TYPE_ORDER = "ORDER";
	private static final String CONTRACT_TYPE_CONTRACT = "CONTRACT";
	private static final String CONTRACT_TYPE_PROJECT = "PROJECT";
	private static final String CONTRACT_TYPE_DELIVERY = "DELIVERY";
	private static final String CONTRACT_TYPE_PROFORMA_INVOICE = "PROFORMA_INVOICE";
	private static final String N065_UCPR = "10";
	private static final String TEXT_LANG_EN = "en";
	private static final String TEXT_LANG_US = "us";
	private static final String TEXT_LANG_FR = "fr";
	private static final String TEXT_LANG_AR = "ar";
	private static final String TEXT_LANG_OTH = "*";
	/**
	 * These keys label each party's address map for OpenAPIUtil.validateAddressAndName: two
	 * address lines, the domicile, a fourth line and the name.
	 */
	private static final String ADDRESS_LINE_1 = "address_line_1";
	private static final String ADDRESS_LINE_2 = "address_line_2";
	private static final String ADDRESS_DOM = "dom";
	private static final String ADDRESS_LINE_4 = "address_line_4";
	private static final String TRADE_NAME = "tradeName";
	/**
	 * Passed as the first argument of the UnauthorizedException that validateUI throws when the
	 * stored record is rejected.
	 */
	private static final String UNAUTHORIZED="unauthorized";

	/**
	 * Returns the failures in the order the checks ran, or an empty list when everything passes.
	 * GTPException is declared because the amendment-date step declares it.
	 */
	public List<ValidationFailureForRestAPI> validateUI(GenericMarkerModel markerModel, String tnxTypeCode,GenericParameterModel genericParameterModel,
			GTPRunData data) throws GTPException {
		// The marker model must actually be a UIModel, or this cast throws ClassCastException
		// before any check runs.
		UIModel uiModel = (UIModel) markerModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		// The stored record is consulted, and the amendment checks run, only when tnxTypeCode is
		// exactly "03". Any other value, including null, skips to the common checks.
		if ("03".equals(tnxTypeCode)) {
			MasterIssuedUndertakingFile masterUIFile=new MasterIssuedUndertakingFile();
			// Loads the stored undertaking whose key is the request's referenceid parameter.
			masterUIFile.retrieveFileFromExisting(data.getParameters().getString("referenceid"));
			// The request is rejected when the stored ref_id is blank or the stored prod_stat_code
			// is one of the four listed codes. This throws rather than adding to vf, so no later
			// check runs and no partial list is returned.
			if(StringUtils.isBlank(masterUIFile.getIssuedUndertaking().getRef_id().getStringValue()) || Arrays.asList("10","98","78","79").contains(masterUIFile.getIssuedUndertaking().getProd_stat_code().getStringValue())) {
				throw new UnauthorizedException(UNAUTHORIZED,"referenceid",data.getParameters().getString("referenceid"));
			}
			// The amendment checks run before the common ones, so their failures come first in the
			// returned list.
			validateAmendDate(data, uiModel, vf);
			validateAmendmentNarrativeDetails(uiModel, vf,data);
		}
		// Every section check below appends to vf, and none of them throws, so the order of these
		// calls fixes the order of failures in the result.
		validateGeneralDetails(uiModel, vf,data);
		validateApplicantDetail(uiModel,vf,data);
		validatebeneficiaryDetails(uiModel,vf,data);
		validateBankDetails(uiModel, vf,data);
		validateUndertakingGeneralDetails(uiModel, vf,data);
		validateUndertakingAmountAndChargeDetails(uiModel, vf,data);
		validateUndertakingExtensionDetails(uiModel, vf,data);
		validateUndertakingIncreaseDecrease(uiModel, vf,data);
		valdateUndertakingContractDetails(uiModel, vf,data);
		validateUndertakingDetails(uiModel, vf,data);
		validateIllustrationOfBank(uiModel, vf,data);
		// The pattern accepts only the empty string, "02" or "03", and null skips the block. For
		// example, purpose "01" runs no counter-undertaking checks. An invalid purpose such as
		// "05" is already reported by validateGeneralDetails and also skips this block.
		if (uiModel.getPurpose() != null && uiModel.getPurpose().matches("^$|^(02|03)$")) {
			validateCounterUndertakigGeneralDetails(uiModel, vf,data);
			validateCounterUnderTakingBeneficiaryDetails(uiModel, vf,data);
			validateCounterUndertakingAmountandChargeDetails(uiModel, vf,data);
			validateCounterUndertakingIncreaseDecrease(uiModel, vf,data);
			validateCounterUndertakingDetails(uiModel, vf,data);
		}
		
		return vf;
	}
	
//Counter Under taking Beneficiary Details
	private void validateCounterUnderTakingBeneficiaryDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		// A fresh map is built on each call from the counter-undertaking beneficiary fields, and
		// the prefix passed with it matches those field names.
		Map<String,String> beneficiaryAddressMap=new HashMap<>();
		beneficiaryAddressMap.put(ADDRESS_LINE_1, uiModel.getCu_beneficiary_address_line_1());
		beneficiaryAddressMap.put(ADDRESS_LINE_2, uiModel.getCu_beneficiary_address_line_2());
		beneficiaryAddressMap.put(ADDRESS_DOM,uiModel.getCu_beneficiary_dom());
		beneficiaryAddressMap.put(ADDRESS_LINE_4, uiModel.getCu_beneficiary_address_line_4());
		beneficiaryAddressMap.put(TRADE_NAME, uiModel.getCu_beneficiary_name());
		// The send mode passed here is the main undertaking's adv_send_mode, the same value that
		// every other address check in this class receives.
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, beneficiaryAddressMap, "cu_beneficiary_", vf);

	}
	
	
//Amend date validation
	private void validateAmendDate(GTPRunData data, UIModel uiModel, List<ValidationFailureForRestAPI> vf) throws GTPException {
		// A blank expiry date becomes "", which leaves expDate null, so the check against expiry
		// is skipped.
		String expiryDate =StringUtils.isNotBlank(uiModel.getExp_date())? uiModel.getExp_date():"";
		Date date = new Date();
		// The dd/MM/yyyy text keeps only the day, month and year. Today's date is converted back
		// through the same method as amd_date, so both comparisons below work at day level.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String currDate = sdf.format(date);
		Date amdDate = null;
		Date expDate = null;
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate);
		if (StringUtils.isNotBlank(uiModel.getAmd_date())) {
			amdDate = OpenAPIUtil.convertStringToDate(uiModel.getAmd_date());
		}
		if (StringUtils.isNotBlank(expiryDate)) {
			expDate = OpenAPIUtil.convertStringToDate(expiryDate);
		}

		// An amendment date before today fails, and one equal to today passes. For example, an
		// amd_date one day in the past gives compareTo below zero and adds the failure.
		if (amdDate != null && amdDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_AMENDMENT_DATE_CAN_NOT_BE_LESS_THAN_CURRENT_DATE",  "amd_date", uiModel.getAmd_date(), vf, null);
		}
		// An amendment date later than the expiry date fails, and the same day passes. This check
		// is independent of the one above, so one amd_date can produce both failures.
		if (amdDate != null && expDate != null && amdDate.compareTo(expDate) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_AMENDMENT_DATE_SHOULD_BE_LESS_THAN_EXPIRY_DATE",  "amd_date", uiModel.getAmd_date(), vf, null);
		}
	}
	
//Amend details length restriction validation
	private void validateAmendmentNarrativeDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		// A null or whitespace-only narrative skips both the row check and the column check.
		if (StringUtils.isNotBlank(uiModel.getAmd_details())) {
			String amdDetails = uiModel.getAmd_details();
			// Rows are counted by splitting on newline. String.split drops trailing empty strings,
			// so blank lines at the very end do not count toward the limit.
			String[] inputArray = amdDetails.split("\n");
			// The limit is 150 rows, so 150 rows pass and 151 rows fail. A row failure does not
			// stop the column check that follows.
			if (inputArray.length > 150) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_AMD_DETAILS_EXCEEDED",  "amendment narrative", amdDetails, vf, null);
			}
			// Each row in inputArray is handed over with 65 as the column limit, and any failures
			// go into the same list.
			OpenAPIUtil.validateMaxColumnsAllowed(amdDetails, inputArray, vf, data, 65);
		}

	}

// Counter Undertaking Increase Decrease Validation
	private void validateCounterUndertakingIncreaseDecrease(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// Both getCu_variation() and its item list must be non-null, or the loop throws
		// NullPointerException. Each offending item adds its own entry, so two bad items produce
		// two "operation" failures.
		for (VariationLineItem variationLineItem : uiModel.getCu_variation().getVariation_line_item()) {
			 // The operation must be empty, "01" or "02". A null operation is not checked.
			 if (variationLineItem.getOperation()!=null && !variationLineItem.getOperation().matches("^$|^(01|02)$")) {
			 OpenAPIUtil.addFailureDetailsForRestAPI(data,
			 "UI_OPERATION_INVALID", "operation",null, vf, null); }
			
			  // The period must be one of the single uppercase letters D, M, W or Y. The match is
			  // case-sensitive, so "m" fails.
			  if (variationLineItem.getPeriod()!=null && !variationLineItem.getPeriod().matches("^$|^(D|M|W|Y)$")) {
				  OpenAPIUtil.addFailureDetailsForRestAPI(data,
			  "UI_EXTENSION_FOR_INVALID", "period",null, vf, null); }
			 

		}

	}

//Counter Undertaking Amount and charges 
	private void validateCounterUndertakingAmountandChargeDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// The issuance charges code of the counter-undertaking must be empty, "01" or "02". Null
		// is accepted.
		if (uiModel.getCu_open_chrg_brn_by_code()!=null && !uiModel.getCu_open_chrg_brn_by_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_ISSUANCE_CHARGES_INVALID",
					"cu_open_chrg_brn_by_code", null, vf, null);
		}

		// The correspondent charges code follows the same rule as the issuance charges code.
		if (uiModel.getCu_corr_chrg_brn_by_code()!=null && !uiModel.getCu_corr_chrg_brn_by_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_CORROSPONDANCE_CHARGES_INVALID",
					"cu_corr_chrg_brn_by_code",null, vf, null);
		}

	}

//Counter Undertaking Text Stamdard Details 
	private void validateCounterUndertakingDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		// The allowed rule codes are 06, 07, 09, 10 and 99, plus the empty string.
		if (uiModel.getCu_rule()!=null && !uiModel.getCu_rule().matches("^$|^(06|07|09|99|10)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_RULES_APPLICABLE_INVALID",
					"cu_rule", null, vf, null);
		}

		// The demand indicator must be one of the four listed four-letter codes, in uppercase, or
		// empty.
		if( uiModel.getCu_demand_indicator()!=null && !uiModel.getCu_demand_indicator().matches("^$|^(NMLT|NMPT|NPRT|PMPT)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_DEMAND_INDICATOR_INVALID",
					"cu_demand_indicator",null, vf, null);
		}

		// The allowed codes are 01 to 04, and an empty value is accepted.
		if (uiModel.getCu_text_type_code()!=null && !uiModel.getCu_text_type_code().matches("^$|^(01|02|03|04|)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TEXT_STANDARD_INVALID",
					"cu_text_type_code",null, vf, null);
		}

		// A value passes if it matches en, us, fr or ar, or is empty, or equals TEXT_LANG_OTH. The
		// match is case-sensitive, so "EN" fails.
		if (uiModel.getCu_text_language()!=null && !uiModel.getCu_text_language().matches("^$|^(en|us|fr|ar)$") && !uiModel.getCu_text_language().equals(TEXT_LANG_OTH)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TEXT_LANGUAGE_INVALID",
					"cu_text_language", null, vf, null);
		}

	}

// Counter Under take general details
	private void validateCounterUndertakigGeneralDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// The counter-undertaking form must be DGAR, STBY or DEPU, or empty.
		if (uiModel.getCu_sub_product_code()!=null && !uiModel.getCu_sub_product_code().matches("^$|^(DGAR|STBY|DEPU)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "", "cu_sub_product_code", null, vf, null);
		}

		// The accepted codes are 01 to 13 and 99, plus the empty string.
		if (uiModel.getCu_text_type_code()!=null && !uiModel.getCu_text_type_code()
				.matches("^$|^(01|02|03|04|05|06|07|08|09|10|11|12|13|99)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TYPE_OF_UNDERTAKING_INVALID",
					"cu_text_type_code",null, vf, null);
		}

		// The effective date type accepts codes 01 to 04.
		if ( uiModel.getCu_effective_date_type_code()!=null && !uiModel.getCu_effective_date_type_code().matches("^$|^(01|02|03|04)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EFFECTIVE_DATE_INVALID",
					"cu_effective_date_type_code", null, vf, null);
		}

		// The expiry date type accepts only codes 01 to 03, so "04" fails here even though it
		// passes the effective-date check above.
		if (uiModel.getCu_exp_date_type_code()!=null && !uiModel.getCu_exp_date_type_code().matches("^$|^(01|02|03)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EFFECTIVE_DATE_INVALID",
					"cu_exp_date_type_code", null, vf, null);
		}

	}

// Illustration of Bank Valiadtions
	private void validateIllustrationOfBank(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {

		// The accepted delivery codes are 01 to 05 and 99, plus empty.
		if (uiModel.getDelv_org_undertaking_text()!=null && !uiModel.getDelv_org_undertaking_text().matches("^$|^(01|02|03|04|05|99)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "",
					"delv_org_undertaking_text", null, vf, null);
		}

		// The only accepted values are "03", "04" and empty.
		if (uiModel.getDelivery_to_other()!=null && !uiModel.getDelivery_to_other().matches("^$|^(03|04)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "", "delivery_to_other",null, vf, null);
		}
		
	}

// Text Standard Validations
	private void validateUndertakingDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// This applies the same rule codes as cu_rule, but to the main undertaking.
		if (uiModel.getBg_rule()!=null && !uiModel.getBg_rule().matches("^$|^(06|07|09|99|10)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_RULES_APPLICABLE_INVALID",
					"bg_rule",null, vf, null);
		}

		// The demand indicator follows the same closed set as in the counter-undertaking checks.
		if (uiModel.getBg_demand_indicator()!=null && !uiModel.getBg_demand_indicator().matches("^$|^(NMLT|NMPT|NPRT|PMPT)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_DEMAND_INDICATOR_INVALID",
					"bg_demand_indicator", null, vf, null);
		}

		// The allowed codes are 01 to 04, and an empty value is accepted.
		if (uiModel.getBg_text_type_code()!=null && !uiModel.getBg_text_type_code().matches("^$|^(01|02|03|04|)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TEXT_STANDARD_INVALID",
					"bg_text_type_code",null, vf, null);
		}

		// The special terms code must be between 01 and 04, or empty.
		if (uiModel.getBg_special_terms()!=null &&   !uiModel.getBg_special_terms().matches("^$|^(01|02|03|04)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_SPECIAL_TERMS_INVALID",
					"bg_special_terms", null, vf, null);
		}

		// The language rules match those for cu_text_language, and "*" is accepted through
		// TEXT_LANG_OTH.
		if (uiModel.getText_language()!=null &&  !uiModel.getText_language().matches("^$|^(en|us|fr|ar)$") && !uiModel.getText_language().equals(TEXT_LANG_OTH)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TEXT_LANGUAGE_INVALID",
					"text_language", null, vf, null);
		}
	}

// Contract Type Code
	private void valdateUndertakingContractDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// contract_ref must be exactly one of the uppercase contract-type words or empty. Free
		// text or lowercase "tender" fails.
		if (uiModel.getContract_ref()!=null && !uiModel.getContract_ref()
				.matches("^$|^(TENDER|OFFER|ORDER|CONTRACT|PROJECT|DELIVERY|PROFORMA_INVOICE)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_CONTRACT_TYPE_INVALID", "contract_ref", null, vf, null);
		}
	}
	
// Undertaking Increase Decrease Validation
	private void validateUndertakingIncreaseDecrease(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// Both getVariation() and its item list must be non-null. Each item is checked on its own,
		// just as in the counter-undertaking version.
		for (VariationLineItem variationLineItem : uiModel.getVariation().getVariation_line_item()) {
			 // The operation must be empty, "01" or "02". A null operation is not checked.
			 if (variationLineItem.getOperation()!=null && !variationLineItem.getOperation().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_OPERATION_INVALID",
					"operation",null, vf, null); }
			 // The period accepts D, M, W or Y in uppercase, or empty.
			 if (variationLineItem.getPeriod()!=null &&!variationLineItem.getPeriod().matches("^$|^(D|M|W|Y)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EXTENSION_FOR_INVALID",
					"period",null, vf, null);
			 }
		}
	}

// Extension Details
	private void validateUndertakingExtensionDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		// The extension basis must be "01" or "02", or empty.
		if (uiModel.getRenewal_type()!=null && !uiModel.getRenewal_type().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EXTENSION_BASIS_INVALID",
					"renewal_type", null, vf, null);
		}

		// The extension-on code accepts "01" or "02", or empty.
		if (uiModel.getRenew_on_code()!=null && !uiModel.getRenew_on_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EXTENSION_ON_INVALID",
					"renew_on_code", null, vf, null);
		}

		// The period letters are the same as in the variation items: D, M, W, Y.
		if (uiModel.getRenew_for_period()!=null && !uiModel.getRenew_for_period().matches("^$|^(D|M|W|Y)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EXTENSION_FOR_INVALID",
					"renew_for_period", null, vf, null);
		}

		// The extension amount code accepts "01" or "02", or empty.
		if (uiModel.getRenew_amt_code()!=null && !uiModel.getRenew_amt_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EXTENSION_AMOUNT_INVALID",
					"renew_amt_code", null, vf, null);
		}
	}

// Open and correspondent charges borne by code
	private void validateUndertakingAmountAndChargeDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// The issuance charges code of the main undertaking must be "01", "02" or empty.
		if (uiModel.getOpen_chrg_brn_by_code()!=null &&!uiModel.getOpen_chrg_brn_by_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_ISSUANCE_CHARGES_INVALID",
					"open_chrg_brn_by_code", null, vf, null);
		}

		// The correspondent charges code follows the same rule as the issuance charges code.
		if (uiModel.getCorr_chrg_brn_by_code()!=null && !uiModel.getCorr_chrg_brn_by_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_CORROSPONDANCE_CHARGES_INVALID",
					"corr_chrg_brn_by_code",null, vf, null);
		}

	}

// Undertaking General Details
	private void validateUndertakingGeneralDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// The type of undertaking accepts codes 01 to 13 and 99, plus empty.
		if (uiModel.getBg_type_code()!=null &&!uiModel.getBg_type_code()
				.matches("^$|^(01|02|03|04|05|06|07|08|09|10|11|12|13|99)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_TYPE_OF_UNDERTAKING_INVALID",
					"bg_type_code", null, vf, null);
		}

		// The issue date type accepts codes 01 to 04.
		if (uiModel.getIss_date_type_code()!=null && !uiModel.getIss_date_type_code().matches("^$|^(01|02|03|04)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EFFECTIVE_DATE_INVALID",
					"iss_date_type_code", null, vf, null);
		}

		// The expiry date type accepts codes 01 to 03, so "04" fails.
		if (uiModel.getExp_date_type_code()!=null &&  !uiModel.getExp_date_type_code().matches("^$|^(01|02|03)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_EFFECTIVE_DATE_INVALID", 
					"exp_date_type_code", null, vf, null);
		}

	}

	

// Bank Details validations
	private void validateBankDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// The three banks are checked in this order, so their failures appear in the list as
		// issuing bank, then advising bank, then advise-through bank.
		validateIssuingBank(uiModel, vf,data);
		validateAdvisingBank(uiModel, vf,data);
		validateAdviseThroughBank(uiModel, vf,data);

	}

	/**
	 * Builds the advise-through bank's address map and checks it under the "advise_thru_bank_"
	 * prefix with the current send mode.
	 */
	private void validateAdviseThroughBank(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		Map<String, String> adviseThroughBankAddressMap=new HashMap<>();
		adviseThroughBankAddressMap.put(ADDRESS_LINE_1,uiModel.getAdvise_thru_bank_address_line_1());
		adviseThroughBankAddressMap.put(ADDRESS_LINE_2,uiModel.getAdvise_thru_bank_address_line_2());
		adviseThroughBankAddressMap.put(ADDRESS_DOM,uiModel.getAdvise_thru_bank_dom());
		adviseThroughBankAddressMap.put(ADDRESS_LINE_4,uiModel.getAdvise_thru_bank_address_line_4());
		adviseThroughBankAddressMap.put(TRADE_NAME,uiModel.getAdvise_thru_bank_name());
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(),data, adviseThroughBankAddressMap, "advise_thru_bank_", vf);
	}

	/**
	 * Builds the advising bank's address map and checks it under the "advising_bank_" prefix with
	 * the current send mode.
	 */
	private void validateAdvisingBank(UIModel uiModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		Map<String, String> advisingBankAddressMap=new HashMap<>();
		advisingBankAddressMap.put(ADDRESS_LINE_1,uiModel.getAdvising_bank_address_line_1());
		advisingBankAddressMap.put(ADDRESS_LINE_2,uiModel.getAdvising_bank_address_line_2());
		advisingBankAddressMap.put(ADDRESS_DOM,uiModel.getAdvising_bank_dom());
		advisingBankAddressMap.put(ADDRESS_LINE_4,uiModel.getAdvising_bank_address_line_4());
		advisingBankAddressMap.put(TRADE_NAME,uiModel.getAdvising_bank_name());
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(),data, advisingBankAddressMap, "advising_bank_", vf);
				
	}

	/**
	 * Checks the issuing instruction code and then the issuing bank's address. The address check
	 * runs whether or not the code check fails.
	 */
	private void validateIssuingBank(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		// The issuing instruction code must be "01" or "02", or empty.
		if ( uiModel.getIssuing_bank_type_code()!=null && !uiModel.getIssuing_bank_type_code().matches("^$|^(01|02)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_ISSUING_INSTRUCTION_INVALID",
					"issuing_bank_type_code",null, vf, null);
		}
		Map<String, String> issuingBankAddressMap=new HashMap<>();
		issuingBankAddressMap.put(ADDRESS_LINE_1,uiModel.getIssuing_bank_address_line_1());
		issuingBankAddressMap.put(ADDRESS_LINE_2,uiModel.getIssuing_bank_address_line_2());
		issuingBankAddressMap.put(ADDRESS_DOM,uiModel.getIssuing_bank_dom());
		issuingBankAddressMap.put(ADDRESS_LINE_4,uiModel.getIssuing_bank_address_line_4());
		issuingBankAddressMap.put(TRADE_NAME,uiModel.getIssuing_bank_name());
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, issuingBankAddressMap, "issuing_", vf);
	}



//Fetching Beneficiary details validations	
	private void validatebeneficiaryDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		
		// The beneficiary's address is always checked. The contact address below is checked only
		// when for_account is set.
		Map<String,String> beneficiaryAddressMap=new HashMap<>();
		beneficiaryAddressMap.put(ADDRESS_LINE_1, uiModel.getBeneficiary_address_line_1());
		beneficiaryAddressMap.put(ADDRESS_LINE_2, uiModel.getBeneficiary_address_line_2());
		beneficiaryAddressMap.put(ADDRESS_DOM,uiModel.getBeneficiary_dom());
		beneficiaryAddressMap.put(ADDRESS_LINE_4, uiModel.getBeneficiary_address_line_4());
		beneficiaryAddressMap.put(TRADE_NAME, uiModel.getBeneficiary_name());
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, beneficiaryAddressMap, "beneficiary_", vf);
		
		// The flag is compared ignoring case, so both "Y" and "y" enable the contact check. Null
		// or any other value skips it.
		if (uiModel.getFor_account() != null && uiModel.getFor_account().equalsIgnoreCase("Y")) {
			Map<String,String> beneficiaryContactDetailsAddressMap=new HashMap<>();
			beneficiaryContactDetailsAddressMap.put(ADDRESS_LINE_1, uiModel.getContact_address_line_1());
			beneficiaryContactDetailsAddressMap.put(ADDRESS_LINE_2, uiModel.getContact_address_line_2());
			beneficiaryContactDetailsAddressMap.put(ADDRESS_DOM,uiModel.getContact_dom());
			beneficiaryContactDetailsAddressMap.put(ADDRESS_LINE_4, uiModel.getContact_address_line_4());
			beneficiaryContactDetailsAddressMap.put(TRADE_NAME, uiModel.getApplicant_name());
			OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, beneficiaryContactDetailsAddressMap, "contact_", vf);
		}
	}

//Applicant Details Validations
	private void validateApplicantDetail(UIModel uiModel,List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		
		// The applicant's address is always checked, under the "applicant_" prefix.
		Map<String,String> applicantAddressMap=new HashMap<>();
		applicantAddressMap.put(ADDRESS_LINE_1, uiModel.getApplicant_address_line_1());
		applicantAddressMap.put(ADDRESS_LINE_2, uiModel.getApplicant_address_line_2());
		applicantAddressMap.put(ADDRESS_DOM,uiModel.getApplicant_dom());
		applicantAddressMap.put(ADDRESS_LINE_4, uiModel.getApplicant_address_line_4());
		applicantAddressMap.put(TRADE_NAME, uiModel.getApplicant_name());
		OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, applicantAddressMap, "applicant_", vf);
		
		// Uses the same for_account flag as the beneficiary contact check, so one "Y" turns on
		// both the alternate-applicant check and the contact check.
		if (uiModel.getFor_account() != null && uiModel.getFor_account().equalsIgnoreCase("Y")) {
			Map<String,String> altApapplicantAddressMap=new HashMap<>();
			altApapplicantAddressMap.put(ADDRESS_LINE_1, uiModel.getAlt_applicant_address_line_1());
			altApapplicantAddressMap.put(ADDRESS_LINE_2, uiModel.getAlt_applicant_address_line_2());
			altApapplicantAddressMap.put(ADDRESS_DOM,uiModel.getAlt_applicant_dom());
			altApapplicantAddressMap.put(ADDRESS_LINE_4, uiModel.getAlt_applicant_address_line_4());
			altApapplicantAddressMap.put(TRADE_NAME, uiModel.getApplicant_name());
			OpenAPIUtil.validateAddressAndName(uiModel.getAdv_send_mode(), data, altApapplicantAddressMap, "alt_applicant_", vf);
		}

	}

//General Details Validations
	private void validateGeneralDetails(UIModel uiModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		
		// The method of transmission must be 01, 02, 03 or 99, or empty.
		if (uiModel.getAdv_send_mode()!=null && !uiModel.getAdv_send_mode().matches("^$|^(01|02|03|99)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_METHOD_OF_TRANSMISSION_INVALID",
					"adv_send_mode",null, vf, null);
		}

		// This fails only when the mode is exactly "99" and adv_send_mode_text is non-null and has
		// length zero.
		if (uiModel.getAdv_send_mode()!=null && uiModel.getAdv_send_mode_text()!=null && uiModel.getAdv_send_mode().equals("99")&& uiModel.getAdv_send_mode_text().isEmpty()) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_METHOD_OF_TRASMISSION_OTHER_REQUIRED",
					"adv_send_mode_text",null, vf, null);
		}

		// The form of undertaking must be DGAR, STBY or DEPU, or empty.
		if (uiModel.getSub_product_code()!=null && !uiModel.getSub_product_code().matches("^$|^(DGAR|STBY|DEPU)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_FORM_OF_UNDERTAKING_INVALID",
					"sub_product_code", null, vf, null);
		}

		// The purpose accepts 01 to 03. Only empty, "02" or "03" go on to trigger the
		// counter-undertaking checks in validateUI.
		if (uiModel.getPurpose()!=null && !uiModel.getPurpose().matches("^$|^(01|02|03)$")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "UI_PUPOSE_INVALID",
					"purpose",null,
					vf, null);
		}
	}
}
