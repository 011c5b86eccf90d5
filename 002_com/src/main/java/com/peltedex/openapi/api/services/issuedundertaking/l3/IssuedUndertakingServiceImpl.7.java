package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.l3.AlternateApplicant;
import com.peltedex.openapi.model.issuedundertaking.l3.Amount;
import com.peltedex.openapi.model.issuedundertaking.l3.AmountAndCharges;
import com.peltedex.openapi.model.issuedundertaking.l3.Beneficiary;
import com.peltedex.openapi.model.issuedundertaking.l3.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.LocalUndertaking;
import com.peltedex.openapi.model.issuedundertaking.l3.Tolerance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * The explicit bean name is what name-based injection or qualifiers must use, so renaming it
 * breaks those lookups.
 */
@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	/**
	 * Builds the alternate applicant from either a master or a transaction undertaking file. If
	 * the file is neither kind, an empty AlternateApplicant with no fields set is returned.
	 */
	private AlternateApplicant setAlternateApplicantDetails(ProductFile productFile) {

		AlternateApplicant alternateApplicant = new AlternateApplicant();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// Only "Y", in any letter case, sets isRequired to true. "N", blank or any other value
			// gives false, and equalsIgnoreCase returns false for a null argument.
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(
					masterIssuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()) ? true
							: false);
			alternateApplicant.setName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			// The address is assembled from line 1, line 2, dom and line 4, in that order, which
			// is the order setAddress receives them everywhere in this class.
			alternateApplicant.setAddress(setAddress(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getAlt_applicant_address_line_1().toString(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2()
							.getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4()
							.getStringValue()));
			alternateApplicant.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		if (productFile instanceof TransactionProductFile) {
			// Precondition: any TransactionProductFile passed here must also be an
			// IssuedUndertakingFile, or this cast throws ClassCastException.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			alternateApplicant.setIsRequired("Y".equalsIgnoreCase(
					issuedUndertakingFile.getIssuedUndertaking().getFor_account().getStringValue()) ? true
							: false);
			alternateApplicant.setName(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_name().toString());
			alternateApplicant.setAddress(setAddress(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_1().toString(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_address_line_4()
							.getStringValue()));
			alternateApplicant.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getAlt_applicant_country().getStringValue());
		}

		return alternateApplicant;
	}

	/**
	 * Copies beneficiary name, short name, address, country, BEI code and contact details from
	 * either file kind. For any other ProductFile the Beneficiary is returned empty.
	 */
	private Beneficiary constructBeneficiaryDetails(ProductFile productFile) {
		Beneficiary beneficiaryDetailsObject = new Beneficiary();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			beneficiaryDetailsObject
					.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());

			beneficiaryDetailsObject.setShortName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());

			beneficiaryDetailsObject.setAddress(
					setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1()
							.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2()
									.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4()
									.getStringValue()));

			beneficiaryDetailsObject.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());

			beneficiaryDetailsObject
					.setBeiCode(masterIssuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());

			beneficiaryDetailsObject.setContactName(
					masterIssuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());

			beneficiaryDetailsObject.setContactAddress(
					setAddress(masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1()
							.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2()
									.getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
							masterIssuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4()
									.getStringValue()));
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			beneficiaryDetailsObject
					.setName(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_name().getStringValue());

			beneficiaryDetailsObject.setShortName(
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_abbv_name().getStringValue());

			beneficiaryDetailsObject.setAddress(
					setAddress(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_1()
							.getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_2()
									.getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_dom().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_address_line_4()
									.getStringValue()));

			beneficiaryDetailsObject.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_country().getStringValue());

			beneficiaryDetailsObject
					.setBeiCode(issuedUndertakingFile.getIssuedUndertaking().getBei_code().getStringValue());

			beneficiaryDetailsObject
					.setContactName(issuedUndertakingFile.getIssuedUndertaking().getContact_name().getStringValue());

			beneficiaryDetailsObject.setContactAddress(
					setAddress(issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_1().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_2().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_dom().getStringValue(),
							issuedUndertakingFile.getIssuedUndertaking().getContact_address_line_4()
									.getStringValue()));
		}

		return beneficiaryDetailsObject;
	}

	/**
	 * Builds general details, amounts and charges, and the sub-sections for one file. If the file
	 * matches neither branch, an empty LocalUndertaking is returned.
	 */
	private LocalUndertaking setLocalUndertaking(ProductFile productFile) {
		LocalUndertaking localUndertaking = new LocalUndertaking();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			GeneralDetails generalDetails = new GeneralDetails();

			// The blank check also guards against null, which the lookup below cannot take. When
			// the code is blank, typeOfUndertaking stays unset.
			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue())) {
				// The type code goes through typeOfUndertakingEnum, is decoded in English under
				// C082, and is hyphenated. fromValue must accept the result, so a change to the
				// decode text or to addHyphen changes which enum constant is chosen.
				generalDetails.setTypeOfUndertaking((GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "C082", typeOfUndertakingEnum(masterIssuedUndertakingFile
								.getIssuedUndertaking().getBg_type_code().getStringValue()).toString()
								)))));
			}

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue())) {
				// This round-trips through the enum. It relies on toString() yielding the value
				// that EffectFromEnum.fromValue accepts.
				generalDetails.setEffectFrom((GeneralDetails.EffectFromEnum.fromValue(getEffectFromEnum(masterIssuedUndertakingFile
						.getIssuedUndertaking().getIss_date_type_code().getStringValue()).toString())));
			}

			// A blank or null value sets the effective date explicitly to null instead of passing
			// it to the converter.
			generalDetails.setEffectiveDate(
					StringUtils
							.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details()
									.getStringValue())
											? ConvertTools.stringDateToIsoDateString(masterIssuedUndertakingFile
													.getIssuedUndertaking().getIss_date_type_details()
													.getStringValue())
											: null);

			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue())) {
				// The raw expiry type code is decoded directly under N025, without the enum step
				// used for the type of undertaking. The hyphenated decode must match an
				// ExpiryTypeEnum value.
				generalDetails.setExpiryType((GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(
						"en", "N025",
						masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()
								)))));
			}

			// There is no blank guard here, unlike the coded fields above. Dates are formatted
			// with pattern yyyy-MM-dd in the "en" locale, for example a four-digit year, two-digit
			// month and two-digit day.
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile
					.getIssuedUndertaking().getApprox_expiry_date().getValue(), "en", "yyyy-MM-dd"));

			generalDetails.setExpiryEvent(
					masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());

			localUndertaking.setGeneralDetails(generalDetails);

			AmountAndCharges amountAndCharges = new AmountAndCharges();

			// The tolerance object is always attached, even when both percentages are blank and it
			// carries no values.
			Tolerance tolerance = new Tolerance();
			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue())) {
				// Double.valueOf accepts decimals and intValue truncates toward zero, so "2.75"
				// becomes 2 and "-1.5" becomes -1. A non-numeric, non-blank value throws
				// NumberFormatException.
				tolerance.setMaxPercentAmountTolerance(Double.valueOf(
						masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct()
								.getStringValue()).intValue());
			}
			if (StringUtils.isNotBlank(
					masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue())) {
				// Same truncation as the positive tolerance, so "0.9" becomes 0. A non-numeric
				// value throws NumberFormatException.
				tolerance.setMinPercentAmountTolerance(Double.valueOf(
						masterIssuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct()
								.getStringValue()).intValue());
			}
			amountAndCharges.setTolerance(tolerance);

			// The narrative is read from the file itself, not from getIssuedUndertaking(), unlike
			// the other amount fields.
			amountAndCharges.setAdditionalAmountInformation(
					masterIssuedUndertakingFile.getNarrative_additional_amount().getText().getValue());

			Amount amount = new Amount();
			// Amount and currency are copied as strings without parsing, so their format is
			// whatever the file holds.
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

			// This is the only call that differs between the two branches. Master files use the
			// master details builder, and transaction files use the transaction one at the
			// matching step below.
			localUndertaking.setUndertakingDetails(setBgUndertakingMasterDetails(masterIssuedUndertakingFile));

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			GeneralDetails generalDetails = new GeneralDetails();

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue())) {
				generalDetails.setTypeOfUndertaking((GeneralDetails.TypeOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "C082",
								typeOfUndertakingEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code()
										.getStringValue()).toString()
								)))));
			}

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code().getStringValue())) {
				generalDetails.setEffectFrom((GeneralDetails.EffectFromEnum
						.fromValue(getEffectFromEnum(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_code()
								.getStringValue()).toString())));
			}

			generalDetails.setEffectiveDate(
					StringUtils
							.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getIss_date_type_details()
									.getStringValue())
											? ConvertTools.stringDateToIsoDateString(issuedUndertakingFile
													.getIssuedUndertaking().getIss_date_type_details()
													.getStringValue())
											: null);

			if (StringUtils
					.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue())) {
				generalDetails.setExpiryType((GeneralDetails.ExpiryTypeEnum.fromValue(OpenAPIUtil.addHyphen(
						Localization.getDecode("en", "N025",
								issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()
								)))));
			}

			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString(
					issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString(issuedUndertakingFile
					.getIssuedUndertaking().getApprox_expiry_date().getValue(), "en", "yyyy-MM-dd"));

			generalDetails.setExpiryEvent(
					issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());

			localUndertaking.setGeneralDetails(generalDetails);

			AmountAndCharges amountAndCharges = new AmountAndCharges();

			Tolerance tolerance = new Tolerance();
			if (StringUtils.isNotBlank(
					issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct().getStringValue())) {
				tolerance.setMaxPercentAmountTolerance(Double.valueOf(
						issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_positive_pct()
								.getStringValue()).intValue());
			}
			if (StringUtils.isNotBlank(
					issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct().getStringValue())) {
				tolerance.setMinPercentAmountTolerance(Double.valueOf(
						issuedUndertakingFile.getIssuedUndertaking().getBg_tolerance_negative_pct()
								.getStringValue()).intValue());
			}
			amountAndCharges.setTolerance(tolerance);

			amountAndCharges.setAdditionalAmountInformation(
					issuedUndertakingFile.getNarrative_additional_amount().getText().getValue());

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

			localUndertaking.setUndertakingDetails(setBgUndertakingTnxDetails(issuedUndertakingFile));

		}

		return localUndertaking;
	}

	/**
	 * This is public and static so it can be called without a service instance. It maps "01", "02"
	 * and "03" to fixed constants and everything else to OTHER.
	 */
	public static GeneralDetails.EffectFromEnum getEffectFromEnum(String effectFromEnum) {

		// Switching on a null String throws NullPointerException, so callers must pass a non-null
		// code. Any unmatched value, including an empty or blank string, maps to OTHER.
		switch (effectFromEnum) {

		case "01":
			return GeneralDetails.EffectFromEnum.UPON_ISSUANCE;

		case "02":
			return GeneralDetails.EffectFromEnum.WHEN_THE_UNDERLYING_CONTRACT_IS_SIGNED;

		case "03":
			return GeneralDetails.EffectFromEnum.WHEN_THE_ADVANCED_PAYMENT_OCCURS;

		default:
			return GeneralDetails.EffectFromEnum.OTHER;
		}
	}
}
