package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.issuedundertaking.l3.RulesApplicable;
import com.peltedex.openapi.model.issuedundertaking.l3.TextLanguage;
import com.peltedex.openapi.model.issuedundertaking.l3.TypeOfText;
import com.peltedex.openapi.model.issuedundertaking.l3.UndertakingDetails;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * The explicit bean name lets injection points that qualify by name select this implementation.
 */
@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	/**
	 * Builds the undertaking details from the Bg fields of the master record. The narrative and
	 * field getters are chained without null checks, so each one must return an object even when
	 * empty.
	 */
	private UndertakingDetails setBgUndertakingMasterDetails(MasterIssuedUndertakingFile masterIssuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setBgRulesApplicable(masterIssuedUndertakingFile));
		// The demand indicator is left unset when the stored value is blank. Otherwise the stored
		// code is decoded through the English entry of code table N437, then hyphenated by
		// addHyphen, and only then parsed, because DemandIndicatorEnum.fromValue expects that
		// final form.
		if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum
					.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N437", masterIssuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue()))));
 		}
		undertakingDetails.setUndertakingText(masterIssuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(masterIssuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(masterIssuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setGoverningLaw(
				masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails
				.setPlaceOfJurisdiction(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(masterIssuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(masterIssuedUndertakingFile));
		return undertakingDetails;
	}

	private UndertakingDetails setBgUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setBgRulesApplicable(issuedUndertakingFile));
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue())) {
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(
					OpenAPIUtil.addHyphen(Localization.getDecode("en","N437", issuedUndertakingFile.getIssuedUndertaking().getBg_demand_indicator().getStringValue()))));
		}
		undertakingDetails.setUndertakingText(issuedUndertakingFile.getNarrative_text_undertaking().getText().getValue());
		undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions().getText().getValue());
		undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getBg_govern_text().getStringValue());
		undertakingDetails.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getBg_govern_country().getStringValue());
		undertakingDetails.setTextLanguage(setBgTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setBgTypeOfText(issuedUndertakingFile));
		return undertakingDetails;
	}

	/**
	 * Builds the undertaking details from the Cu fields and the _cu narratives of a transaction
	 * file. The narrative getters are dereferenced without null checks, so each narrative and its
	 * text must be present.
	 */
	private UndertakingDetails setCuUndertakingTnxDetails(IssuedUndertakingFile issuedUndertakingFile) {
		UndertakingDetails undertakingDetails = new UndertakingDetails();
		undertakingDetails.setRulesApplicable(setCuRulesApplicable(issuedUndertakingFile));
		if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue())) {
			// Unlike the Bg paths, the stored Cu value is upper-cased before the N437 lookup.
			undertakingDetails.setDemandIndicator(UndertakingDetails.DemandIndicatorEnum.fromValue(
					OpenAPIUtil.addHyphen(Localization.getDecode("en", "N437",issuedUndertakingFile.getIssuedUndertaking().getCu_demand_indicator().getStringValue().toUpperCase()))));
		}
		undertakingDetails
				.setUndertakingText(issuedUndertakingFile.getNarrative_undertaking_terms_and_conditions_cu().getText().getValue());
				undertakingDetails.setPresentationInstructions(issuedUndertakingFile.getNarrative_presentation_instructions_cu().getText().getValue());
				undertakingDetails.setUnderlyingTransactionDetails(issuedUndertakingFile.getNarrative_underlying_transaction_details_cu().getText().getValue());
		undertakingDetails.setGoverningLaw(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_text().getStringValue());
		undertakingDetails
				.setPlaceOfJurisdiction(issuedUndertakingFile.getIssuedUndertaking().getCu_govern_country().getStringValue());

		undertakingDetails.setTextLanguage(setCuTextLanguage(issuedUndertakingFile));
		undertakingDetails.setTypeOfText(setCuTypeOfText(issuedUndertakingFile));
		return undertakingDetails;
	}

	private TypeOfText setCuTypeOfText(ProductFile productFile) {
		TypeOfText typeOfText = new TypeOfText();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
			// The enum is converted to its string form and parsed back, so TypeEnum.fromValue must
			// accept whatever toString returns. For example, "02" becomes OUR_WORDING_AS_ATTACHED.
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
			}

			// Blank details are sent as null, so whitespace-only text never reaches the API.
			typeOfText.setNarrative(
					StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()
					: null);
		}

		// These checks are two separate ifs, not an else-if chain. A file that matched both would
		// take the transaction values, because they are written last. A file matching neither
		// returns an empty TypeOfText.
		if (productFile instanceof TransactionProductFile) {
			// The cast assumes every TransactionProductFile reaching this point is an
			// IssuedUndertakingFile. Any other subtype would throw ClassCastException.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_code().getStringValue()).toString()));
		}
			typeOfText.setNarrative(
				StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getCu_text_type_details().getStringValue()
					: null);
		}
		return typeOfText;
	}

	private TypeOfText setBgTypeOfText(ProductFile productFile) {

		TypeOfText typeOfText = new TypeOfText();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
		}
			typeOfText
			.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()
					: null);
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue())) {
			typeOfText.setType(TypeOfText.TypeEnum.fromValue(getTypeEnum(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_code().getStringValue()).toString()));
		}
			
			typeOfText
			.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getBg_text_type_details().getStringValue()
					: null);
		}

		return typeOfText;
	}

	private TextLanguage setCuTextLanguage(ProductFile productFile) {

		TextLanguage textLanguage = new TextLanguage();

		// The language code is read from the shared text_language field, the same one the Bg
		// variant reads. Only the free-text narrative comes from the Cu-specific field.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// There is no blank check before this call: an empty language becomes OTHER, and a
			// null one throws inside languageEnum.
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(
					languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));

			textLanguage
					.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue())
							? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()
							: null);

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			textLanguage
					.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(
					StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue())
							? issuedUndertakingFile.getIssuedUndertaking().getCu_text_language_other().getStringValue()
							: null);

		}

		return textLanguage;
	}

	private TextLanguage setBgTextLanguage(ProductFile productFile) {
		TextLanguage textLanguage = new TextLanguage();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			textLanguage.setLanguage(TextLanguage.LanguageEnum.fromValue(
					languageEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));

			textLanguage
					.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue())
							? masterIssuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()
							: null);

		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			textLanguage
					.setLanguage(TextLanguage.LanguageEnum.fromValue(languageEnum(issuedUndertakingFile.getIssuedUndertaking().getText_language().getStringValue()).toString()));
			textLanguage.setNarrative(
					StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue())
							? issuedUndertakingFile.getIssuedUndertaking().getText_language_other().getStringValue()
							: null);
		}

		return textLanguage;
	}

	/**
	 * A switch on a String throws NullPointerException for a null argument, so callers must pass a
	 * non-null language value. Blank or unknown values are not rejected; they fall through to
	 * OTHER. Note that "us" maps to EN_US while "en" maps to EN_UK.
	 */
	private TextLanguage.LanguageEnum languageEnum(String lang) {
		switch (lang) {

		case "ar":
			return TextLanguage.LanguageEnum.AR;

		case "fr":
			return TextLanguage.LanguageEnum.FR;

		case "us":
			return TextLanguage.LanguageEnum.EN_US;

		case "en":
			return TextLanguage.LanguageEnum.EN_UK;

		default:
			return TextLanguage.LanguageEnum.OTHER;

		}
	}

	/**
	 * Codes outside "01" to "04" fall back to BANK_STANDARD rather than failing, so an
	 * unrecognised stored code is reported as bank standard. Callers only reach this when the
	 * stored code is not blank.
	 */
	private TypeOfText.TypeEnum getTypeEnum(String type) {
		switch (type) {
		case "01":
			return TypeOfText.TypeEnum.BANK_STANDARD;

		case "02":
			return TypeOfText.TypeEnum.OUR_WORDING_AS_ATTACHED;

		case "03":
			return TypeOfText.TypeEnum.SAME_AS;

		case "04":
			return TypeOfText.TypeEnum.BENEFICIARYS_WORDING_AS_ATTACHED;

		default:
			return TypeOfText.TypeEnum.BANK_STANDARD;
		}
	}

	private RulesApplicable setCuRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			// The narrative is always set (null when blank), but the rule is set only when a code
			// is stored. A missing rule therefore stays unset instead of becoming "NONE".
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())) {
				// Cu rule codes are translated with the same mapping as Bg rules.
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
			}
		}

		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getCu_rule_other().getStringValue()
					: null);
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(issuedUndertakingFile.getIssuedUndertaking().getCu_rule().getStringValue())));
			}
		}

		return rulesApplicable;
	}

	/**
	 * Maps a stored rule code or name onto the rule value the API model accepts. Null, empty, "09"
	 * and "NONE" become "NONE"; "06", "07", "URCG" and "URDG" become "URDG"; "03", "ISP_98" and
	 * "ISPR" become "ISPR"; any other input, including other numeric codes, becomes "OTHR". Both
	 * the Bg and Cu rule builders use this mapping.
	 */
	private String getBgRule(String bgRule) {

		if (bgRule == null || "".equals(bgRule) || "09".equals(bgRule) || "NONE".equals(bgRule)) {
			return "NONE";
		}

		else if ("07".equals(bgRule) || "URCG".equals(bgRule) || "06".equals(bgRule) || "URDG".equals(bgRule)) {
			return "URDG";
		}

		else if ("03".equals(bgRule) || "ISP_98".equals(bgRule) || "ISPR".equals(bgRule)) {
			return "ISPR";
		}

		else {
			return "OTHR";
		}
	}

	private RulesApplicable setBgRulesApplicable(ProductFile productFile) {
		RulesApplicable rulesApplicable = new RulesApplicable();

		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			rulesApplicable.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue())
					? masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
			}
		}

		// As in the other builders, the master and transaction branches are independent ifs. A
		// transaction file must be an IssuedUndertakingFile for the cast below to succeed.
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;

			rulesApplicable.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue())
					? issuedUndertakingFile.getIssuedUndertaking().getBg_rule_other().getStringValue()
					: null);

			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())) {
				rulesApplicable.setRule(RulesApplicable.RuleEnum.fromValue(
						getBgRule(issuedUndertakingFile.getIssuedUndertaking().getBg_rule().getStringValue())));
			}
		}

		return rulesApplicable;
	}

}
