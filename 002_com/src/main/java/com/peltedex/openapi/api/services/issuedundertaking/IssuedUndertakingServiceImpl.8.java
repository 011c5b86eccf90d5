package com.peltedex.openapi.api.services.issuedundertaking;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.AlternateApplicant;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.AmountAndCharges;
import com.peltedex.openapi.model.issuedundertaking.Applicant;
import com.peltedex.openapi.model.issuedundertaking.Beneficiary;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.LocalUndertaking;
import com.peltedex.openapi.model.issuedundertaking.Tolerance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring registers this bean under the name "IUServiceImpl", so any qualifier that injects it must
 * use that exact string.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements  IssuedUndertakingService {

	/**
	 * Builds the applicant from either a master file or a transaction file. Any other ProductFile
	 * yields an Applicant with every field unset.
	 */
	private Applicant constructApplicantDetails(ProductFile issuedUndertakingTransactionFile) {
		Applicant applicant = new Applicant();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			applicant.setEntity(masterIssuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			// The address arguments go in the order line 1, line 2, dom, line 4. The third slot
			// takes the dom field, so keep this order when editing any of the address calls.
			applicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		// This is a separate check, not else-if. A file matching both types would have its fields
		// overwritten by this block.
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			// Any TransactionProductFile passed here must also be an IssuedUndertakingFile, or
			// this cast throws ClassCastException.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			applicant.setEntity(issuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(issuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(issuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		return applicant;
	}

	/**
	 * Same type dispatch as the applicant builder. An unmatched file type returns an
	 * AlternateApplicant with nothing set.
	 */
	private AlternateApplicant setAlternateApplicantDetails(ProductFile issuedUndertakingTransactionFile) {


		AlternateApplicant alternateApplicant = new AlternateApplicant();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			// The literal comes first so a null for_account value gives false instead of throwing.
			// Only "Y" or "y" marks the alternate applicant as required.
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(masterIssuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()));
			alternateApplicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4().getStringValue()));
			alternateApplicant.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(issuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()));
			alternateApplicant.setName(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4().getStringValue()));
			alternateApplicant.setCountry(issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		return alternateApplicant;


	}


	/**
	 * Fills both the beneficiary address and the separate contact address through setAddress, with
	 * the same argument order.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile issuedUndertakingTransactionFile){
		Beneficiary beneficiaryDetailsObject = new Beneficiary();
		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile= (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			beneficiaryDetailsObject.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setShortName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setBeiCode(masterIssuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());
			beneficiaryDetailsObject.setContactName(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());
			beneficiaryDetailsObject.setContactAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4().getStringValue()));
		}
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			beneficiaryDetailsObject.setName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());
			beneficiaryDetailsObject.setShortName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());
			beneficiaryDetailsObject.setAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setBeiCode(issuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());
			beneficiaryDetailsObject.setContactName(issuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());
			beneficiaryDetailsObject.setContactAddress(setAddress(issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4().getStringValue()));
		}
		return beneficiaryDetailsObject;
	}
	/**
	 * Both branches build the same structure. The only difference is the undertaking-details
	 * helper: master files use the master variant, transaction files the Tnx variant.
	 */
	private LocalUndertaking setLocalUndertaking(ProductFile issuedUndertakingTransactionFile) {
		LocalUndertaking localUndertaking = new LocalUndertaking();

		if (issuedUndertakingTransactionFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) issuedUndertakingTransactionFile;
			GeneralDetails generalDetails = new GeneralDetails();
			// When the type code is blank, the type is left unset. Otherwise the code is mapped,
			// decoded with the English entry of table C082, hyphenated, and then resolved by
			// fromValue. A decode with no matching enum value fails inside fromValue.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", typeOfUndertakingEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()))));
			// This guard is required. getEffectFromEnum switches on the string, and a null code
			// would throw NullPointerException there.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()))
			generalDetails.setEffectFrom(GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString()));
			// A blank detail string leaves the effective date null rather than passing it to the
			// date converter.
			generalDetails.setEffectiveDate(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) ? ConvertTools.stringDateToIsoDateString(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025",masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			// Expiry and approximate expiry are rendered as yyyy-MM-dd with the "en" locale, and
			// they are not guarded against an unset timestamp.
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			localUndertaking.setGeneralDetails(generalDetails);
			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			// The percentage is parsed as a double and truncated toward zero, so "5.75" becomes 5
			// and "-2.9" becomes -2. Text that is not numeric throws NumberFormatException. A
			// blank value leaves the bound unset.
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()))
				tolerance.setMaxPercentAmountTolerance((int) Double.parseDouble(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()));
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()))
				tolerance.setMinPercentAmountTolerance((int) Double.parseDouble(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()));
			amountAndCharges.setTolerance(tolerance);
			// The additional-amount narrative is read from the file itself, not from its
			// IssuedUndertaking record.
			amountAndCharges.setAdditionalAmountInformation(masterIssuedUndertakingFile.getNarrative_additional_amount().getText().getValue());
			Amount amount = new Amount();
			// The amount is passed through as the stored string, with no parsing or rounding. It
			// stays paired with its currency code.
			amount.setAmount(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_amt().getStringValue());
			amount.setCurrency(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_cur_code().getStringValue());
			amountAndCharges.setAmount(amount);

			amountAndCharges.setConsortium(setBgConsortium(masterIssuedUndertakingFile));
			amountAndCharges.setCharge(setBgCharge(masterIssuedUndertakingFile));
			localUndertaking.setAmountAndCharges(amountAndCharges);


			localUndertaking.setIncreaseDecrease(setLocalIUIncreaseDecrease(masterIssuedUndertakingFile));
			localUndertaking.setExtension(setBgExtension(masterIssuedUndertakingFile));
			localUndertaking.setPayment(setBgPayment(masterIssuedUndertakingFile));
			localUndertaking.setContract(setContract(masterIssuedUndertakingFile));
			localUndertaking.setShipment(setShipment(masterIssuedUndertakingFile));
			// Master files take their undertaking details from the master-specific helper.
			// Swapping it with the Tnx variant used below changes which record supplies the data.
			localUndertaking.setUndertakingDetails(setBgUndertakingMasterDetails(masterIssuedUndertakingFile));

		}
		// A separate check, like the one in the applicant builder. A TransactionProductFile that
		// is not an IssuedUndertakingFile fails the next cast.
		if (issuedUndertakingTransactionFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) issuedUndertakingTransactionFile;
			GeneralDetails generalDetails = new GeneralDetails();
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
				generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", typeOfUndertakingEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()))));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()))
				generalDetails.setEffectFrom(GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString()));
			generalDetails.setEffectiveDate(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) ? ConvertTools.stringDateToIsoDateString(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details().getStringValue()) : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
				generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025",issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			localUndertaking.setGeneralDetails(generalDetails);
			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			// Same truncating parse as the master branch, so "10.5" is stored as 10.
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()))
				tolerance.setMaxPercentAmountTolerance((int) Double.parseDouble(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue()));
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()))
				tolerance.setMinPercentAmountTolerance((int) Double.parseDouble(issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue()));
			amountAndCharges.setTolerance(tolerance);
			amountAndCharges.setAdditionalAmountInformation(issuedUndertakingFile.getNarrative_additional_amount().getText().getValue());
			Amount amount = new Amount();
			amount.setAmount(issuedUndertakingFile.getIssuedUndertaking().getBg_amt().getStringValue());
			amount.setCurrency(issuedUndertakingFile.getIssuedUndertaking().getBg_cur_code().getStringValue());
			amountAndCharges.setAmount(amount);

			amountAndCharges.setConsortium(setBgConsortium(issuedUndertakingFile));
			amountAndCharges.setCharge(setBgCharge(issuedUndertakingFile));
			localUndertaking.setAmountAndCharges(amountAndCharges);


			localUndertaking.setIncreaseDecrease(setLocalIUIncreaseDecrease(issuedUndertakingFile));
			localUndertaking.setExtension(setBgExtension(issuedUndertakingFile));
			localUndertaking.setPayment(setBgPayment(issuedUndertakingFile));
			localUndertaking.setContract(setContract(issuedUndertakingFile));
			localUndertaking.setShipment(setShipment(issuedUndertakingFile));
			// Transaction files use the Tnx details helper. This is the one call that differs from
			// the master branch.
			localUndertaking.setUndertakingDetails(setBgUndertakingTnxDetails(issuedUndertakingFile));

		}
		return localUndertaking;
	}

	/**
	 * Maps the stored issue-date type code to the API enum. "01", "02" and "03" have their own
	 * values. Every other non-null string, including the empty string, maps to OTHER. A null
	 * argument throws NullPointerException, so callers must guard against it.
	 */
	public static GeneralDetails.EffectFromEnum getEffectFromEnum(String effectFromEnum) {

		switch (effectFromEnum) {

			case "01": return GeneralDetails.EffectFromEnum.UPON_ISSUANCE;
			case "02": return GeneralDetails.EffectFromEnum.WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED;
			case "03": return GeneralDetails.EffectFromEnum.WHEN_THE_ADVANCED_PAYMENT_OCCURS;
			default:return GeneralDetails.EffectFromEnum.OTHER;
		}

	}

}
