package com.peltedex.openapi.api.services.issuedundertaking;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.Extension;
import com.peltedex.openapi.model.issuedundertaking.ExtensionAmount;
import com.peltedex.openapi.model.issuedundertaking.ExtensionOn;
import com.peltedex.openapi.model.issuedundertaking.ExtensionPeriod;
import com.peltedex.openapi.model.issuedundertaking.RegularExtension;
import com.peltedex.openapi.model.issuedundertaking.RulesApplicable;
import com.peltedex.openapi.model.issuedundertaking.TextLanguage;
import com.peltedex.openapi.model.issuedundertaking.TypeOfText;
import com.peltedex.openapi.model.issuedundertaking.UndertakingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring registers this service under the bean name "IUServiceImpl", and that name must match
 * wherever the bean is looked up by name.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	/**
	 * Builds the Cu part of the undertaking details from a transaction file. The three narrative
	 * texts are copied as stored, with no blank-to-null step, unlike the "other" narratives set by
	 * the helper methods.
	 */
	private UndertakingDetails setCuUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(issuedUndertakingFile));
		// The demand indicator is uppercased before the decode lookup, so stored values in either
		// case resolve to the same entry. It is skipped when blank, which leaves the indicator
		// unset.
		if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {
			// The decoded label goes through OpenAPIUtil.addHyphen before fromValue, so the enum
			// lookup sees that form rather than the raw decode.
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437", issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		undertakingDetails.setUndertakingText(issuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
		undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setCuTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(issuedUndertakingFile));

		return undertakingDetails;
	}

	private TypeOfText setCuTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		// If a file passes both type checks, the transaction branch runs second and its values
		// replace these. A file that passes neither gives an empty TypeOfText.
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}
			// Blank or whitespace-only details become null rather than an empty string.
			typeOfText.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue() : null);
		}
		return typeOfText;
	}

	/**
	 * Bg counterpart of setCuTypeOfText, which reads the bg_text_type fields and applies the same
	 * blank handling and the same override order.
	 */
	private TypeOfText setBgTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
				typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
			}
			typeOfText.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue() : null);
		}
		return typeOfText;
	}

	private TextLanguage setCuTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();
		// The language code comes from the shared text_language field, while the narrative comes
		// from the Cu-specific "other" field.
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue() : null);
		}
		return textLanguage;
	}

	/**
	 * Reads the same text_language field as the Cu variant; only the narrative source,
	 * text_language_other, differs.
	 */
	private TextLanguage setBgTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue() : null);
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue() : null);
		}
		return textLanguage;
	}

	/**
	 * The switch throws NullPointerException on a null code, and unlike the other lookups its
	 * callers do not check for blank first. Only the exact lowercase codes match, so "EN" or ""
	 * falls through to OTHER.
	 */
	private TextLanguage.LanguageEnum languageEnum(String lang) {
		switch (lang) {

			case "en":
				return TextLanguage.LanguageEnum.EN_UK;
			case "us":
				return TextLanguage.LanguageEnum.EN_US;
			case "ar":
				return TextLanguage.LanguageEnum.AR;
			case "fr":
				return TextLanguage.LanguageEnum.FR;

			default:
				return TextLanguage.LanguageEnum.OTHER;

		}
	}

	/**
	 * Codes are matched exactly as two-digit strings, so "1" or any unlisted code falls back to
	 * BANK_STANDARD, the same result as "01". Callers pass only non-blank codes.
	 */
	private TypeOfText.TypeEnum getTypeEnum(String type) {
		switch (type) {
			case "01":
				return TypeOfText.TypeEnum.BANK_STANDARD;
			case "02":
				return  TypeOfText.TypeEnum.OUR_WORDING_AS_ATTACHED;
			case "03":
				return  TypeOfText.TypeEnum.SAME_AS;
			case "04":
				return  TypeOfText.TypeEnum.BENEFICIARYS_WORDING_AS_ATTACHED;

			default:
				return  TypeOfText.TypeEnum.BANK_STANDARD;
		}
	}

	private RulesApplicable setCuRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue() : null);
			// The rule is set only for a non-blank code, so getBgRule never receives null or empty
			// from here, and the rule stays unset instead of becoming "NONE".
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
		}
		return rulesApplicable;
	}

	/**
	 * Maps stored rule codes and names to the rule value passed to RuleEnum.fromValue: null,
	 * empty, "09" or "NONE" give "NONE"; "06", "07", "URDG" or "URCG" give "URDG"; "03", "ISP_98"
	 * or "ISPR" give "ISPR"; any other value, including an unknown code, gives "OTHR". Both the Cu
	 * and Bg rule fields share this mapping.
	 */
	private String getBgRule(String bgRule) {
		if (bgRule == null || "".equals(bgRule) || "09".equals(bgRule) || "NONE".equals(bgRule))
			return "NONE";
		if ("07".equals(bgRule) || "URCG".equals(bgRule))
			return "URDG";
		if ("06".equals(bgRule) || "URDG".equals(bgRule))
			return "URDG";
		if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule))
			return "ISPR";
		return "OTHR";
	}

	private RulesApplicable setBgRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue() : null);
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue()))
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(getBgRule(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
		}
		return rulesApplicable;
	}

	private Extension setExtension(ProductFile productFile) {
		Extension extension = new Extension();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			// Only the exact string "Y" marks the extension as required; "y", blank or null all
			// give false.
			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));

			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));
			}

			// This check reads back the basis set just above, so the decode must run first. With a
			// blank renewal type the basis is never set and neither a regular nor a rolling
			// extension is attached.
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setMasterCuRegularExtension(masterIssuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setMasterCuRollingExtension(masterIssuedUndertakingFile));
			}

		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getCu_renew_flag().getStringValue()));

			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getCu_renewal_type().getStringValue()))));
			}

			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setTnxCuRegularExtension(issuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setTnxCuRollingExtension(issuedUndertakingFile));
			}

		}
		return extension;
	}

	/**
	 * Same flow as the Cu extension, but it reads the unprefixed renew_flag and renewal_type
	 * fields and hands off to the Bg builders.
	 */
	private Extension setBgExtension(ProductFile productFile) {
		Extension extension = new Extension();
		if(productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			extension.setIsRequired("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", masterIssuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setMasterBgRegularExtension(masterIssuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setMasterBgRollingExtension(masterIssuedUndertakingFile));
			}
		}
		if(productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			extension.setIsRequired("Y".equals(issuedUndertakingFile.getIssuedUndertaking().getRenew_flag().getStringValue()));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue())) {
				extension.setExtensionBasis(Extension.ExtensionBasisEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N442", issuedUndertakingFile.getIssuedUndertaking().getRenewal_type().getStringValue()))));
			}
			if (Extension.ExtensionBasisEnum.REGULAR.equals(extension.getExtensionBasis())){
				extension.setRegularExtension(setTnxBgRegularExtension(issuedUndertakingFile));
			}

			if (Extension.ExtensionBasisEnum.ROLLING.equals(extension.getExtensionBasis())){
				extension.setRollingExtension(setTnxBgRollingExtension(issuedUndertakingFile));
			}
		}
		return extension;
	}


	/**
	 * Fills a regular extension from the Cu fields of a master file. Enum fields are set only when
	 * their code is non-blank, while the counts, flags and dates are copied as stored.
	 */
	private RegularExtension setMasterCuRegularExtension(MasterIssuedUndertakingFile masterIssuedUndertakingFile){
		RegularExtension regularExtension = new RegularExtension();

		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))
			regularExtension.setExtensionOn(ExtensionOn.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N076", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_on_code().getStringValue()))));
		// Dates are written as a four-digit year, two-digit month and two-digit day joined by
		// hyphens, using the "en" locale.
		regularExtension.setCalendarDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renewal_calendar_date().getValue(), "en", "yyyy-MM-dd"));
		regularExtension.setExtensionFor(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_nb().getValue());
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))
			regularExtension.setExtensionPeriod(ExtensionPeriod.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N077", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_for_period().getStringValue()))));
		// As with the required flag, only an exact "Y" turns on advising the extension.
		regularExtension.setAdviseExtension("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_flag().getStringValue()));
		regularExtension.setDaysNotice(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_advise_renewal_days_nb().getValue());
		if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))
			regularExtension.setExtensionAmount(ExtensionAmount.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N075", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_renew_amt_code().getStringValue()))));
		// The notice days come from the rolling cancellation field, even though this builds the
		// regular extension.
		regularExtension.setCancellationNoticeDays(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rolling_cancellation_days().getValue());
		regularExtension.setCancellationNarrative(masterIssuedUndertakingFile.getNarrative_cancellation_cu().getText().getValue());
		regularExtension.setFinalExpiryDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_final_expiry_date().getValue(), "en", "yyyy-MM-dd"));

		return regularExtension;
	}

}
