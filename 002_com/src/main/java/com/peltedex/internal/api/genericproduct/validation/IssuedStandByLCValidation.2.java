package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.Items;
import com.peltedex.internal.api.genericproduct.model.NarrativeModel;
import com.peltedex.internal.api.genericproduct.model.SIModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Validates the narrative fields of an SI model. Every failure is added to the supplied list
 * rather than thrown.
 */
@Service
public class IssuedStandByLCValidation {

	/**
	 * The flags are static, so exactly one of the four branches runs for a given configuration.
	 * Every check appends to vf instead of throwing, so one request can collect several failures.
	 */
	private void validateNarrativesForAmendment(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData gtpRunData) throws GTPException {
		// With extended narratives on and code words off, the plain narrative strings are
		// validated and the amend models are ignored.
		if (DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
				validateIndividualNarrativesWhenSwiftEnabledCodeWordsDisabled(siModel, vf, gtpRunData);
			}
		}
		if (DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE
				&& DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
			HashMap<String, NarrativeModel> lcamendNarratives = processAmendNarrativesFromModel(siModel);
			validateNarartiveVerb(lcamendNarratives, vf, gtpRunData);
			int totalWordCount = getOverallCountAllowedForAmendWithCodeWords(lcamendNarratives);
			validateOverallCountAllowedForAmend(siModel, vf, gtpRunData, totalWordCount, lcamendNarratives);
			validateAmendNarrativesWhenSwiftEnabled(lcamendNarratives, vf, gtpRunData);
		}
		// With both flags off, per-field row limits come from the product configuration instead of
		// the fixed 800-row cap.
		if (!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
				validateIndividualNarrativesWhenSwiftDisabledCodeWordsDisabled(siModel, vf, gtpRunData);
			}
		}
		if (!DefaultResourceProvider.SWIFT_EXTENDED_NARRATIVE_ENABLE) {
			if (DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) {
				HashMap<String, NarrativeModel> lcamendNarratives = processAmendNarrativesFromModel(siModel);
				validateNarartiveVerb(lcamendNarratives, vf, gtpRunData);
				int totalWordCount = getOverallCountAllowedForAmendWithCodeWords(lcamendNarratives);
				validateOverallCountAllowedForAmend(siModel, vf, gtpRunData, totalWordCount, lcamendNarratives);
				validateIndividualCountForAmendWhenCodeWordsEnabledAndSwiftDisabled(siModel, vf, gtpRunData);
			}
		}
	}

	private void validateIndividualCountForAmendWhenCodeWordsEnabledAndSwiftDisabled(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		// Integer.parseInt throws NumberFormatException if any of these four keys is missing from
		// the "SI" configuration.
		Map<String, String> maxLinesAllowed = OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("SI");
		int goodsDescMax = Integer.parseInt(maxLinesAllowed.get("Goods_description"));
		int docsReqMax = Integer.parseInt(maxLinesAllowed.get("Documents_required"));
		int addCondMax = Integer.parseInt(maxLinesAllowed.get("Additional_Conditions"));
		int splPaymentBeneMax = Integer.parseInt(maxLinesAllowed.get("Spcl_pymt_bene"));

		validateGoodsDescription(siModel, goodsDescMax, vf, data);
		validateDocumentsRequired(siModel, docsReqMax, vf, data);
		validateAdditionalConditions(siModel, addCondMax, vf, data);
		validateSpecialBene(siModel, splPaymentBeneMax, vf, data);
	}

	private void validateSpecialBene(SIModel siModel, int splPaymentBeneMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		NarrativeModel splBeneModel = siModel.getAmend_narrative_special_beneficiary();
		int splBeneCount = getOverallCountForNarrative(splBeneModel);
		String splBeneString = getAllTextValuesFromNarrative(splBeneModel);
		checkAmendNarrativeWithCodeWordslength(splBeneCount, splBeneString, splPaymentBeneMax, vf, data,
				"amend_narrative_special_beneficiary");
	}

	private void checkAmendNarrativeWithCodeWordslength(int overallWordCount, String splBeneString,
			int maxRowsAllowedFromDb, List<ValidationFailureForRestAPI> vf, GTPRunData data, String fieldName) {
		String narrativeArray[] = null;
		// The length limit allows 65 characters per row plus one newline between rows, so maxRows
		// 10 gives 10 * 65 + 9 = 659. The count passed in adds each item's verb length to its text
		// length.
		if (overallWordCount > (maxRowsAllowedFromDb * 65 + maxRowsAllowedFromDb - 1)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NARRATIVE_MAX_LENGTH_EXCEEDED", fieldName, null, vf, null);
		}
		// Item texts are joined with no separator, so rows come only from newlines inside the
		// texts. An absent or empty narrative splits to one empty row, and trailing newlines add
		// no rows because split drops trailing empty strings.
		narrativeArray = splBeneString.split("\n");
		if (narrativeArray.length > maxRowsAllowedFromDb) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_NARRATIVE_MAX_ROWS_ALLOWED_EXCEEDED", fieldName,
					null, vf, null);
		}
		validateNumberOfColumnsForAmend(narrativeArray, vf, data, fieldName);
	}

	private void validateAdditionalConditions(SIModel siModel, int addCondMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		NarrativeModel addConditionsModel = siModel.getAmend_narrative_additional_instructions();
		int goodsCount = getOverallCountForNarrative(addConditionsModel);
		String goodsString = getAllTextValuesFromNarrative(addConditionsModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, addCondMax, vf, data,
				"amend_narrative_additional_instructions");
	}

	private void validateDocumentsRequired(SIModel siModel, int docsReqMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		NarrativeModel docsRequiredModel = siModel.getAmend_narrative_documents_required();
		int goodsCount = getOverallCountForNarrative(docsRequiredModel);
		String goodsString = getAllTextValuesFromNarrative(docsRequiredModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, docsReqMax, vf, data,
				"amend_narrative_documents_required");
	}

	private void validateGoodsDescription(SIModel siModel, int goodsDescMax, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		NarrativeModel goodsDescModel = siModel.getAmend_narrative_description_goods();
		int goodsCount = getOverallCountForNarrative(goodsDescModel);
		String goodsString = getAllTextValuesFromNarrative(goodsDescModel);
		checkAmendNarrativeWithCodeWordslength(goodsCount, goodsString, goodsDescMax, vf, data,
				"amend_narrative_description_goods");
	}

	/**
	 * A null model yields an empty string. Item texts are appended in list order with no
	 * separator.
	 */
	private String getAllTextValuesFromNarrative(NarrativeModel narrativemModel) {
		StringBuilder test = new StringBuilder();
		if (narrativemModel != null) {
			for (Items item : narrativemModel.getItems()) {
				test = test.append(item.getText());
			}
		}
		return test.toString();

	}

	/**
	 * A null model counts as 0, so an absent amend field passes the length check.
	 */
	private int getOverallCountForNarrative(NarrativeModel narrativemModel) {
		int count = 0;
		if (narrativemModel != null) {
			for (Items item : narrativemModel.getItems()) {

				count = count + item.getVerb().length() + item.getText().length();
			}
		} else {
			return count;
		}
		return count;
	}

	/**
	 * Blank narratives are left out of the map, so they are skipped by both the cumulative and the
	 * per-field checks. The cumulative check runs first.
	 */
	private void validateIndividualNarrativesWhenSwiftEnabledCodeWordsDisabled(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String goodsDesc = siModel.getNarrative_description_goods();
		String docsReq = siModel.getNarrative_documents_required();
		String addInstructions = siModel.getNarrative_additional_instructions();
		String specialPayBene = siModel.getNarrative_special_beneficiary();
		HashMap<String, String> narrativeMap = new HashMap<String, String>();
		if (StringUtils.isNotBlank(siModel.getNarrative_description_goods())) {
			narrativeMap.put("narrative_description_goods", siModel.getNarrative_description_goods());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_documents_required())) {
			narrativeMap.put("narrative_documents_required", siModel.getNarrative_documents_required());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_additional_instructions())) {
			narrativeMap.put("narrative_additional_instructions", siModel.getNarrative_additional_instructions());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_special_beneficiary())) {
			narrativeMap.put("narrative_special_beneficiary", siModel.getNarrative_special_beneficiary());
		}
		List<String> lcNarratives = Arrays.asList(goodsDesc, docsReq, addInstructions, specialPayBene);
		List<String> narratives = new ArrayList<String>();
		for (String narrative : lcNarratives) {
			if (StringUtils.isNotBlank(narrative)) {
				narratives.add(narrative);
			}
		}
		valdateOverallCountWhenSwiftEnabledCodewordsDisabled(siModel, narrativeMap, vf, data);
		for (Map.Entry<String, String> entry : narrativeMap.entrySet()) {
			// A single narrative longer than 52799 characters fails, independent of the cumulative
			// check above.
			if (entry.getValue().length() > 52799) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_LENGTH_EXCEEDED", entry.getKey(),
						entry.getValue(), vf, null);
			}
			String[] inputArray = entry.getValue().split("\n");
			// Each narrative is capped at 800 rows. Column widths are then checked row by row.
			if (inputArray.length > 800) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INDIVIDUAL_MAX_ROWS_ALLOWED_EXCEEDED", entry.getKey(),
						entry.getValue(), vf, null);
			}
			validateNumberOfColumns(entry.getKey(), inputArray, vf, data);
		}
	}

	private void valdateOverallCountWhenSwiftEnabledCodewordsDisabled(SIModel siModel,
			HashMap<String, String> narratives, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		int maxLengthInputted = 0;
		StringBuilder completeNarrativeString = new StringBuilder();
		int count = narratives.size();
		// Six characters are added for each non-blank narrative. Three narratives of 20000
		// characters give 60000 + 18 = 60018, which is within the 65000 limit.
		int additionalVerbCount = narratives.size() * 6;
		for (Map.Entry<String, String> entry : narratives.entrySet()) {

			// Values are concatenated with no newline between them, so the last row of one
			// narrative and the first row of the next count as one row toward the 1000-row total.
			// HashMap iteration order decides both the concatenation and the field list in the
			// failure.
			completeNarrativeString.append(entry.getValue());
			maxLengthInputted += entry.getValue().length();
		}
		StringBuilder narrativeFields = new StringBuilder();
		for (Map.Entry<String, String> entry : narratives.entrySet()) {

			narrativeFields.append(entry.getKey());
			narrativeFields.append(",");
		}

		if ((maxLengthInputted + additionalVerbCount) > 65000) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUMULATIVE_LENGTH_ALLOWED_EXCEEDED",
					narrativeFields.toString(), null, vf, null);
		}
		String[] narrativeInputArray = completeNarrativeString.toString().split("\n");
		if (narrativeInputArray.length > 1000) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_ALLOWED_EXCEEDED",
					narrativeFields.toString(), null, vf, null);
		}
		// The Z-character check applies only when adv_send_mode is "01". A failure reports the
		// field name and its value.
		if (StringUtils.isNotBlank(siModel.getAdv_send_mode()) && "01".equals(siModel.getAdv_send_mode())) {
			for (Map.Entry<String, String> entry : narratives.entrySet()) {
				if (!(OpenAPIUtil.isValidNameOrAddressNonSwift(entry.getValue(),
						DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "Z_CHARACTER_VALIDATION_FAILED", entry.getKey(),
							entry.getValue(), vf, null);
				}

			}
		}
	}

	/**
	 * The cumulative check runs first, then each non-blank field is checked against its configured
	 * row limit.
	 */
	private void validateIndividualNarrativesWhenSwiftDisabledCodeWordsDisabled(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException {
		Map<String, String> maxLinesAllowed = OpenAPIUtil.getProductNarrativeFieldMaxLinesConfiguration("SI");
		int goodsDescMax = Integer.parseInt(maxLinesAllowed.get("Goods_description"));
		int docsReqMax = Integer.parseInt(maxLinesAllowed.get("Documents_required"));
		int addCondMax = Integer.parseInt(maxLinesAllowed.get("Additional_Conditions"));
		int splBeneMax = Integer.parseInt(maxLinesAllowed.get("Spcl_pymt_bene"));
		String goodsDesc = siModel.getNarrative_description_goods();
		String docsReq = siModel.getNarrative_documents_required();
		String addInstructions = siModel.getNarrative_additional_instructions();
		String specialPayBene = siModel.getNarrative_special_beneficiary();
		HashMap<String, String> narrativeMap = new HashMap<String, String>();
		if (StringUtils.isNotBlank(siModel.getNarrative_description_goods())) {
			narrativeMap.put("narrative_description_goods", siModel.getNarrative_description_goods());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_documents_required())) {
			narrativeMap.put("narrative_documents_required", siModel.getNarrative_documents_required());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_additional_instructions())) {
			narrativeMap.put("narrative_additional_instructions", siModel.getNarrative_additional_instructions());
		}
		if (StringUtils.isNotBlank(siModel.getNarrative_special_beneficiary())) {
			narrativeMap.put("narrative_special_beneficiary", siModel.getNarrative_special_beneficiary());
		}
		List<String> lcNarratives = Arrays.asList(goodsDesc, docsReq, addInstructions, specialPayBene);
		List<String> narratives = new ArrayList<String>();
		for (String narrative : lcNarratives) {
			if (StringUtils.isNotBlank(narrative)) {
				narratives.add(narrative);
			}
		}
		valdateOverallCountWhenSwiftEnabledCodewordsDisabled(siModel, narrativeMap, vf, data);
		validateNarriveDescriptionGoodsCodeWordsDisabled(siModel, vf, data, goodsDescMax);
		validateNarriveDocsRequiredCodeWordsDisabled(siModel, vf, data, docsReqMax);
		validateNarriveAdditionalInstructionsCodeWordsDisabled(siModel, vf, data, addCondMax);
		validateNarriveSpecialBenificiaryCodeWordsDisabled(siModel, vf, data, splBeneMax);
	}

	private void validateNarriveSpecialBenificiaryCodeWordsDisabled(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int splBeneMax) {
		String[] splBeneArray = null;
		if (StringUtils.isNotBlank(siModel.getNarrative_special_beneficiary())) {
			String specialBene = siModel.getNarrative_special_beneficiary();
			splBeneArray = siModel.getNarrative_special_beneficiary().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(splBeneArray, splBeneMax, specialBene, data, vf,
					"narrative_special_beneficiary");
			validateNumberOfColumns("narrative_special_benificiary", splBeneArray, vf, data);

		}
	}

	private void validateNarriveAdditionalInstructionsCodeWordsDisabled(SIModel siModel,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int addCondMax) {
		String[] addCondArray = null;
		if (StringUtils.isNotBlank(siModel.getNarrative_additional_instructions())) {
			String addInstructions = siModel.getNarrative_additional_instructions();
			addCondArray = siModel.getNarrative_additional_instructions().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(addCondArray, addCondMax, addInstructions, data, vf,
					"narrative_additional_instructions");
			validateNumberOfColumns("narrative_additional_instructions", addCondArray, vf, data);
		}
	}

	private void validateNarriveDocsRequiredCodeWordsDisabled(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, int docsReqMax) {
		String[] docsArray = null;
		if (StringUtils.isNotBlank(siModel.getNarrative_documents_required())) {
			String docsRequired = siModel.getNarrative_documents_required();
			docsArray = siModel.getNarrative_documents_required().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(docsArray, docsReqMax, docsRequired, data, vf,
					"narrative_documents_required");
			validateNumberOfColumns("narative_documents_required", docsArray, vf, data);
		}
	}

	private void validateNarriveDescriptionGoodsCodeWordsDisabled(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, int goodsDescMax) {
		String[] goodsArray = null;
		if (StringUtils.isNotBlank(siModel.getNarrative_description_goods())) {
			String goodsDesc = siModel.getNarrative_description_goods();
			goodsArray = siModel.getNarrative_description_goods().split("\n");
			validateNarrativeIndividualNarrativesCodeWordsDisabled(goodsArray, goodsDescMax, goodsDesc, data, vf,
					"narrative_description_goods");
			validateNumberOfColumns("narrative_description_goods", goodsArray, vf, data);
		}
	}

	private void validateNarrativeIndividualNarrativesCodeWordsDisabled(String[] narrariveArray,
			int maxRowsAllowedFromDb, String narrative, GTPRunData data, List<ValidationFailureForRestAPI> vf,
			String fieldName) {
		// The 6 added here matches the 6 per narrative added to the cumulative total. With maxRows
		// 10 the cap is 650, so a 644-character narrative passes and a 645-character one fails.
		if (narrative.length() + 6 > (maxRowsAllowedFromDb * 65)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NARRATIVE_MAX_LENGTH_EXCEEDED", fieldName, null, vf, null);
		}
		if (narrariveArray != null) {
			if (narrariveArray.length > maxRowsAllowedFromDb) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MAX_ROWS_FOR_GOODS_DESC_EXCEEDED", fieldName, narrative,
						vf, null);
			}
		}
	}

	private int getOverallCountAllowedForAmendWithCodeWords(HashMap<String, NarrativeModel> amendNarratives) {
		int totalWordCount = 0;
		for (Map.Entry<String, NarrativeModel> narrative : amendNarratives.entrySet()) {
			for (Items i : narrative.getValue().getItems()) {
				// Only items whose verb and text are both non-blank count toward the cumulative
				// amend total. The per-field count in getOverallCountForNarrative counts every
				// item and needs a non-null verb and text on each.
				if (StringUtils.isNotBlank(i.getVerb()) && StringUtils.isNotBlank(i.getText())) {
					totalWordCount = totalWordCount + i.getVerb().length() + i.getText().length();
				}
			}
		}
		return totalWordCount;

	}

	/**
	 * Only non-null amend models are included. The map keys are the field names reported in
	 * failures.
	 */
	private HashMap<String, NarrativeModel> processAmendNarrativesFromModel(SIModel siModel) {

		HashMap<String, NarrativeModel> narrativeMap = new HashMap<String, NarrativeModel>();
		if ((siModel.getAmend_narrative_additional_instructions()) != null) {
			narrativeMap.put("amend_narrative_additional_instructions",
					siModel.getAmend_narrative_additional_instructions());
		}
		if ((siModel.getAmend_narrative_description_goods()) != null) {
			narrativeMap.put("amend_narrative_description_goods", siModel.getAmend_narrative_description_goods());
		}
		if ((siModel.getAmend_narrative_documents_required()) != null) {
			narrativeMap.put("amend_narrative_documents_required", siModel.getAmend_narrative_documents_required());
		}
		if ((siModel.getAmend_narrative_special_beneficiary()) != null) {
			narrativeMap.put("amend_narrative_special_beneficiary", siModel.getAmend_narrative_special_beneficiary());
		}
		return narrativeMap;
	}

	private void validateOverallCountAllowedForAmend(SIModel siModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data, int totalWordCount, HashMap<String, NarrativeModel> lcamendNarratives) {
		StringBuilder completeNarrativeString = new StringBuilder();
		StringBuilder fieldName = new StringBuilder();

		for (Map.Entry<String, NarrativeModel> narrative : lcamendNarratives.entrySet()) {
			fieldName.append(narrative.getKey());
			fieldName.append(",");
		}

		// The amend cumulative limit is 65999, while the plain-narrative limit at the cumulative
		// check is 65000 plus the verb allowance.
		if (totalWordCount > 65999) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUMULATIVE_LENGTH_ALLOWED_EXCEEDED", fieldName.toString(),
					null, vf, null);
		}
		String[] narrativeInputArray = null;

		narrativeInputArray = (completeNarrativeString.toString()).split("\n");
		if (narrativeInputArray.length > 1000) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_MAX_ROWS_ALLOWED_EXCEEDED", fieldName.toString(),
					null, vf, null);
		}
		// The Z-character check runs only when adv_send_mode is "01". It checks the joined item
		// texts only, not the verbs.
		if (StringUtils.isNotBlank(siModel.getAdv_send_mode()) && "01".equals(siModel.getAdv_send_mode())) {
			for (Map.Entry<String, NarrativeModel> narrative : lcamendNarratives.entrySet()) {
				StringBuilder sb = new StringBuilder();
				for (Items i : narrative.getValue().getItems()) {
					sb = sb.append(i.getText());
				}
				if (!(OpenAPIUtil.isValidNameOrAddressNonSwift(sb.toString(),
						DefaultResourceProvider.SWIFT_VALIDATION_REGEX_ZCHAR))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "Z_CHARACTER_VALIDATION_FAILED", narrative.getKey(),
							null, vf, null);
				}

			}
		}
	}
}
