/*
 * Validates a cheque-service request before it is processed, for both cheque book requests and
 * stop-cheque requests. validateSE is the single entry point: it always checks the entity and the
 * applicant account first, then runs the sub-product checks when the operation is SUBMIT. Those
 * checks draw limits and allowed values from parameter tables, code tables and the cheque book
 * configuration. Nearly every failure is thrown at once as a ValidationFieldExceptionForRestAPI or
 * UnauthorizedException, so only the first problem found is reported. Only the entity checks hand
 * the shared failure list to the failure helper before they throw.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.ChequeServiceModel;
import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from constants, so one bean can serve concurrent requests.
 */
@Service
public class SEValidation {
	private static final String ENTITY = "entity";
	private static final String APPLICANT_ACT_ID = "applicant_act_id";
	private static final String UNAUTHORIZED = "unauthorized";
	public static final String CHEQUE_BOOK_REQUEST_MIN = "CHEQUE_BOOK_REQUEST_MIN";
	public static final String CHEQUE_BOOK_REQUEST_MAX = "CHEQUE_BOOK_REQUEST_MAX";
	private static final String OPERATION_SUBMIT = "SUBMIT";
	/**
	 * SINGLE, MULTIPLE and RANGE are the codes compared against no_of_cheques; MULTIPLE is also
	 * the only cheque_type the stop-cheque path accepts.
	 */
	public static final String SINGLE = "01";
	public static final String RANGE = "03";
	public static final String MULTIPLE = "02";
	public static final String CHEQUE_TYPE = "cheque_type";
	public static final String STOP_CHEQUE_REASON = "stop_cheque_reason";
	public static final String CHEQUE_NUMBER = "cheque_number";
	public static final String CHEQUE_NUMBER_SEQUENCE = "cheque_number_sequence";
	public static final String CHEQUE_NUMBER_FROM = "cheque_number_from";
	public static final String CHEQUE_NUMBER_TO = "cheque_number_to";
	public static final String NO_OF_CHEQUES = "no_of_cheques";
	public static final String NO_OF_CHEQUE_BOOKS = "no_of_cheque_books";
	public static final String ADV_SEND_MODE = "adv_send_mode";
	/**
	 * Whole-string match via String.matches, so empty strings and signs such as "-5" fail.
	 */
	public static final String NUM_REGEX = "[0-9]+";
	private static final String ZERO = "0";
	public static final String INVALID_CHEQUE_NUMBER = "INVALID_CHEQUE_NUMBER";
	public static final String CHEQUE_NUMBER_LENGTH_EXCEEDED = "CHEQUE_NUMBER_LENGTH_EXCEEDED";
	/**
	 * Read once when the class loads; a non-numeric configured value makes class initialisation
	 * fail with NumberFormatException.
	 */
	private static int CHEQUE_NUMBER_LENGTH = Integer.parseInt(DefaultResourceProvider.CHEQUE_NUMBER_LENGTH);

	/**
	 * Returns the failure list when every check passes; failures are raised as exceptions rather
	 * than accumulated, so a normal return carries whatever the entity checks left in it.
	 */
	public List<ValidationFailureForRestAPI> validateSE(GenericMarkerModel markerModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		ChequeServiceModel seModel = (ChequeServiceModel) markerModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
		UserAccountSet userAccounts = user.getAccounts();

		// Entity runs before the account check, so an entity mismatch is reported ahead of an
		// account authorisation problem.
		validateEntity(data, seModel, vf, userAccounts, language);
		valiadeteAccountNumber(data, seModel, vf, userAccounts, language);
		// CQBKR path: mandatory fields are checked first so that the later parseInt on
		// no_of_cheque_books and the delivery-mode lookup never see a blank value.
		if (OPERATION_SUBMIT.equals(genericParameterModel.getOperation())
				&& "CQBKR".equals(seModel.getSub_product_code())) {
			validateMandatoryFiledsInitiation(data, seModel, vf);
			validateNumberOfChequeBooks(data, seModel);
			validateDeliveryMode(data, seModel);
		}
		// COCQS path: the mandatory-field method guarantees the field that matches the chosen
		// no_of_cheques is non-blank, which the format checks in validateChequeNumber rely on
		// before calling matches or length on it.
		if (OPERATION_SUBMIT.equals(genericParameterModel.getOperation())
				&& "COCQS".equals(seModel.getSub_product_code())) {
			validateMandatoryFiledsStopCheque(data, seModel, language);
			validateChequeNumber(data, seModel, vf);
			validateReason(data, seModel, vf, language);
		}

		return vf;
	}

	/**
	 * Reason is optional: a blank reason skips the lookup entirely, while a supplied one must
	 * appear among the DATA_1 values of parameter P700.
	 */
	private void validateReason(GTPRunData data, ChequeServiceModel seModel, List<ValidationFailureForRestAPI> vf, String language) throws GTPException {
		if(StringUtils.isNotBlank(seModel.getStop_cheque_reason())){
		LargeParameterKey pKey = new LargeParameterKey();
		pKey.setBrch_code("00001");
		pKey.setCompany_id("*");
		pKey.setParm_id("P700");
		
		LargeParameterDataSet list = new LargeParameterDataSet(pKey);
		Set<String> reasons = new HashSet<>();
		// Every row of every P700 entry is collected, so a reason listed in any entry is accepted.
		for (Iterator ite = list.iterator(); ite.hasNext();) {
			LargeParameterData paramData = (LargeParameterData) ite.next();
			for (int i = 0; i < paramData.getData().size(); i++) {
				String stopchequeReason = (String) ((Map) paramData.getData().get(i)).get("DATA_1");
				reasons.add(stopchequeReason);
			}
		}
		// If P700 yields no rows the set is empty and any non-blank reason is rejected.
		if(!reasons.contains(seModel.getStop_cheque_reason())){
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_STOP_CHEQUE_REASON", STOP_CHEQUE_REASON, seModel.getStop_cheque_reason(), null, null));
		}
		}
	}
	
	/**
	 * Dispatches on no_of_cheques; each branch only reads the field the mandatory-field checks
	 * required for that mode.
	 */
	private void validateChequeNumber(GTPRunData data, ChequeServiceModel seModel, List<ValidationFailureForRestAPI> vf) throws GTPException {
		// Format is checked before length, so "12A" reports INVALID_CHEQUE_NUMBER even when it is
		// also too long.
		if (SINGLE.equals(seModel.getNo_of_cheques()) && !seModel.getCheque_number().matches(NUM_REGEX)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					INVALID_CHEQUE_NUMBER, CHEQUE_NUMBER, seModel.getCheque_number(), null, null));
		}
		if (SINGLE.equals(seModel.getNo_of_cheques()) && seModel.getCheque_number().length() > CHEQUE_NUMBER_LENGTH) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					CHEQUE_NUMBER_LENGTH_EXCEEDED, CHEQUE_NUMBER, seModel.getCheque_number(), null, null));
		}
		Map<String, String> chequeConfigMap = FundTransferUtils.getChequeBookMinMaxConfiguration();
		// The count of comma-separated entries is compared with the configured cheque book
		// maximum; with a maximum of 10, "1,2,3,4,5,6,7,8,9,10,11" has 11 entries and fails.
		if (MULTIPLE.equals(seModel.getNo_of_cheques()) && seModel.getCheque_number_sequence().split(",").length > Integer.parseInt(chequeConfigMap.get(CHEQUE_BOOK_REQUEST_MAX))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MAX_NUMBER_OF_STOPCHEQUE_EXCEEDED", CHEQUE_NUMBER_SEQUENCE, seModel.getCheque_number_sequence(), null, null));
		}
		// Allows digits, commas, spaces and slashes, so "101, 102" passes here.
		final String regex = "[0-9, /,]+";
		if (MULTIPLE.equals(seModel.getNo_of_cheques()) && !seModel.getCheque_number_sequence().matches(regex)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_CHEQUE_NUMBER_SEQUENCE", CHEQUE_NUMBER_SEQUENCE, seModel.getCheque_number_sequence(), null, null));
		}
		// Duplicate and length checks run only after the sequence passed the count and character
		// checks above.
		if (MULTIPLE.equals(seModel.getNo_of_cheques())) {
			validateDuplicateChequeNumbersInSequence(data, seModel, vf);
			validateCheckNumberLength(data, seModel, vf);
		}
		// Format and ordering checks run before validateRange, which parses both ends and must not
		// receive non-digits.
		if (RANGE.equals(seModel.getNo_of_cheques())) {
			validateWhenNoOfChequeTypeIsRange(data, seModel);
			validateRange(data, seModel);
		}
	}

	/**
	 * Collects every entry that occurs more than once, comparing entries exactly as split; for
	 * "5,7,5" the set is [5] and the request fails.
	 */
	private void validateDuplicateChequeNumbersInSequence(GTPRunData data, ChequeServiceModel seModel, List<ValidationFailureForRestAPI> vf) {
		final String[] chequeNumbers = seModel.getCheque_number_sequence().split(",");
		// Collections.frequency rescans the whole array for each entry, which is quadratic but
		// bounded by the maximum entry count checked earlier.
		Set<String> duplicates = Arrays.asList(chequeNumbers).stream()
				.filter(i -> Collections.frequency(Arrays.asList(chequeNumbers), i) > 1)
				.collect(Collectors.toSet());
		if (duplicates.isEmpty() && duplicates.size() <= 0) {
			return;
		}
		// The reported value is the set's toString, such as "[5]", not the original sequence.
		throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
				"DUPLICATE_CHEQUE_NUMBERS", CHEQUE_NUMBER_SEQUENCE, duplicates.toString(), null, null));
	}

	/**
	 * Digit checks come first so that the parseInt calls below cannot meet letters or signs.
	 */
	private void validateWhenNoOfChequeTypeIsRange(GTPRunData data, ChequeServiceModel seModel) {
		if (!seModel.getCheque_number_from().matches(NUM_REGEX)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					INVALID_CHEQUE_NUMBER, CHEQUE_NUMBER_FROM, seModel.getCheque_number_from(), null, null));
		}
		if (!seModel.getCheque_number_to().matches(NUM_REGEX)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					INVALID_CHEQUE_NUMBER, CHEQUE_NUMBER_TO, seModel.getCheque_number_to(), null, null));
		}
		// String comparison, so only exactly "0" is rejected here; "00" passes this check.
		if (ZERO.equals(seModel.getCheque_number_from())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_FROM_CANNOT_BE_ZERO", CHEQUE_NUMBER_FROM, seModel.getCheque_number_from(), null,
					null));
		}
		// Length checks run after these parses, so a digits-only value too large for int throws
		// NumberFormatException before reaching them.
		final int chequeNumberFrom = Integer.parseInt(seModel.getCheque_number_from());
		final int chequeNumberTo = Integer.parseInt(seModel.getCheque_number_to());
		if (chequeNumberFrom > chequeNumberTo) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_FROM_GREATER_THAN_CHEQUE_NO_TO", CHEQUE_NUMBER_FROM,
					seModel.getCheque_number_from(), null, null));
		}
		// Numeric order has already been checked, so this rejects a one-cheque range such as "5"
		// to "5"; a range needs at least two cheques.
		if (seModel.getCheque_number_from().equals(seModel.getCheque_number_to())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_FROM_AND_TO_CANNOT_BE_SAME", CHEQUE_NUMBER_TO, seModel.getCheque_number_to(), null,
					null));
		}
		if (seModel.getCheque_number_to().length() > CHEQUE_NUMBER_LENGTH) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					CHEQUE_NUMBER_LENGTH_EXCEEDED, CHEQUE_NUMBER_TO, seModel.getCheque_number_to(), null, null));
		}
		if (seModel.getCheque_number_from().length() > CHEQUE_NUMBER_LENGTH) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					CHEQUE_NUMBER_LENGTH_EXCEEDED, CHEQUE_NUMBER_FROM, seModel.getCheque_number_from(), null, null));
		}
	}

	/**
	 * Accepts any no_of_cheques code present in code table C100 for the user's language; only the
	 * map keys matter, the stored value is just the language.
	 */
	private void validateNumberOfCheques(GTPRunData data, ChequeServiceModel seModel, String language) throws GTPException {
		ArrayList<CodeData> codeDataList = (ArrayList<CodeData>) CodeData.getAllCodeDataList().get("C100");
		Map<String, String> noOfCheques = new HashMap<>();
		codeDataList.stream().forEach(c -> {
			if (c.getLanguage().equals(language)) {
				noOfCheques.put(c.getCode_val(), language);
			}
		});
		// When C100 has no entries for that language the map is empty and any value is accepted.
		if (!noOfCheques.isEmpty() && !noOfCheques.containsKey(seModel.getNo_of_cheques())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_NO_OF_CHEQUES", NO_OF_CHEQUES, seModel.getNo_of_cheques(), null, null));
		}

	}

	/**
	 * Each comma-separated entry is measured as written, so a space left after a comma counts
	 * toward the length.
	 */
	private void validateCheckNumberLength(GTPRunData data, ChequeServiceModel seModel, List<ValidationFailureForRestAPI> vf) {
		final String[] chequeNumbers = seModel.getCheque_number_sequence().split(",");
		for (final String chequeNo : chequeNumbers ) {
			if(chequeNo.length() > CHEQUE_NUMBER_LENGTH) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						CHEQUE_NUMBER_LENGTH_EXCEEDED, CHEQUE_NUMBER_SEQUENCE, chequeNo, null, null));
			}
		}
	}

	/**
	 * The limit is DATA_1 of the best-matching P996 entry; if there is no entry the limit stays 0
	 * and every range fails.
	 */
	private void validateRange(GTPRunData data, ChequeServiceModel seModel) throws GTPException {
		int cheque_number_range = 0;
		ParameterKey catKey = new ParameterKey();
		catKey.setBrch_code("00001");
		catKey.setParm_id("P996");
		catKey.setCompany_id("**");
		List list = ParameterData.retrieveBestMatchParameterSet(catKey);
		Iterator itr = list.iterator();
		// Only the best-matching parameter entry defines the allowed range
		if (itr.hasNext()) {
			ParameterData paramData = (ParameterData) itr.next();
			cheque_number_range = Integer.valueOf((paramData.getData("DATA_1")));
		}
		// The count is inclusive of both ends: from 100 to 149 gives 149 - 100 + 1 = 50, which
		// fails when DATA_1 is 25.
		int chequeComputedRange = Integer.valueOf(seModel.getCheque_number_to())
				- Integer.valueOf(seModel.getCheque_number_from()) + 1;
		if (chequeComputedRange > cheque_number_range) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_OUT_OF_RANGE", "Cheque_number_out_of_range", String.valueOf(chequeComputedRange), null,
					null));
		}
	}

	/**
	 * Enforces which fields must and must not be present for the chosen no_of_cheques, in a fixed
	 * order so that the first missing or surplus field is reported.
	 */
	private void validateMandatoryFiledsStopCheque(GTPRunData data, ChequeServiceModel seModel, String language) throws GTPException {

		if (StringUtils.isBlank(seModel.getCheque_type())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_TYPE_REQUIRED", CHEQUE_TYPE, null, null, null));
		}
		if (!MULTIPLE.equals(seModel.getCheque_type())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_TYPE_NOT_SUPPORTED", CHEQUE_TYPE, null, null, null));
		}
		if (StringUtils.isBlank(seModel.getNo_of_cheques())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"NO_OF_CHEQUES_CANNOT_BE_EMPTY", NO_OF_CHEQUES, null, null, null));
		}
		// Runs after the blank check so that the C100 lookup always compares a real code.
		validateNumberOfCheques(data, seModel, language);

		if (SINGLE.equals(seModel.getNo_of_cheques()) && StringUtils.isBlank(seModel.getCheque_number())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_REQUIRED", CHEQUE_NUMBER, null, null, null));
		}
		// Surplus-field checks test for null rather than blank, so even an empty string in a field
		// that does not belong to the chosen mode fails.
		if (!SINGLE.equals(seModel.getNo_of_cheques()) && null != seModel.getCheque_number()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_NOT_REQUIRED", CHEQUE_NUMBER, seModel.getCheque_number(), null, null));
		}
		if (MULTIPLE.equals(seModel.getNo_of_cheques()) && StringUtils.isBlank(seModel.getCheque_number_sequence())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_SEQUENCE_REQUIRED", CHEQUE_NUMBER_SEQUENCE, null, null, null));
		}
		if (!MULTIPLE.equals(seModel.getNo_of_cheques()) && null != seModel.getCheque_number_sequence()) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"CHEQUE_NUMBER_SEQUENCE_NOT_REQUIRED", CHEQUE_NUMBER_SEQUENCE,
					seModel.getCheque_number_sequence(), null, null));
		}

		// For RANGE both ends are required; for every other mode neither end may be sent.
		if (RANGE.equals(seModel.getNo_of_cheques())) {
			if (StringUtils.isBlank(seModel.getCheque_number_from())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"CHEQUE_NUMBER_FROM_REQUIRED", CHEQUE_NUMBER_FROM, null, null, null));
			}
			if (StringUtils.isBlank(seModel.getCheque_number_to())) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"CHEQUE_NUMBER_TO_REQUIRED", CHEQUE_NUMBER_TO, null, null, null));
			}
		}
		if (!RANGE.equals(seModel.getNo_of_cheques())) {
			if (null != seModel.getCheque_number_from()) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"CHEQUE_NUMBER_FROM_NOT_REQUIRED", CHEQUE_NUMBER_FROM, seModel.getCheque_number_from(), null,
						null));
			}
			if (null != seModel.getCheque_number_to()) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"CHEQUE_NUMBER_TO_NOT_REQUIRED", CHEQUE_NUMBER_TO, seModel.getCheque_number_to(), null, null));
			}
		}
	}

	/**
	 * Presence checks only; the count's bounds and the delivery mode's allowed values are checked
	 * afterwards by the callers' next steps.
	 */
	private void validateMandatoryFiledsInitiation(GTPRunData data, ChequeServiceModel seModel,
			List<ValidationFailureForRestAPI> vf) {
		if (StringUtils.isBlank(seModel.getNo_of_cheque_books())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"NO_OF_CHEQUEBOOKS_CANNOT_BE_EMPTY", NO_OF_CHEQUE_BOOKS, null, null, null));
		}
		if (StringUtils.isBlank(seModel.getAdv_send_mode())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"DELIVERY_MODE_REQUIRED", ADV_SEND_MODE, null, null, null));
		}

	}

	/**
	 * Allowed delivery modes come from flags DATA_1 to DATA_3 of the first P999 entry keyed by
	 * sub-product code; each "Y" enables one mode code.
	 */
	private void validateDeliveryMode(GTPRunData data, ChequeServiceModel seModel) throws GTPException {
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P999");
		keys.setCompany_id("**");
		keys.addKey("KEY_2", seModel.getSub_product_code());
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
		// Collect the delivery modes enabled in the parameter entry
		Map<String, String> map = new HashMap<>();
		if (!paramDataList.isEmpty()) {
			if ("Y".equals(paramDataList.get(0).getData("DATA_1"))) {
				map.put("03", "Y");
			}
			if ("Y".equals(paramDataList.get(0).getData("DATA_2"))) {
				map.put("04", "Y");
			}
			if ("Y".equals(paramDataList.get(0).getData("DATA_3"))) {
				map.put("08", "Y");
			}
		}
		// With no entry, or with no flag set, the map is empty and any delivery mode passes.
		if (!map.isEmpty() && !map.containsKey(seModel.getAdv_send_mode())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_DELIVERY_MODE", ADV_SEND_MODE, seModel.getAdv_send_mode(), null, null));
		}
		// Reaching this point with "08" means that mode is enabled, because a disabled "08" was
		// already rejected above.
		if (!map.isEmpty() && "08".equals(seModel.getAdv_send_mode())) {
			validateBranchCode(data, seModel);
		}
	}

	/**
	 * Blank checks run before the length limits, so length is never called on a null value.
	 */
	private void validateBranchCode(GTPRunData data, ChequeServiceModel seModel) {
		if (StringUtils.isBlank(seModel.getCollecting_branch_code())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTING_BRANCH_CODE_CANNOT_BE_EMPTY", "collecting_branch_code", null, null, null));
		}
		if (StringUtils.isBlank(seModel.getCollecting_bank_code())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTING_BANK_CODE_CANNOT_BE_EMPTY", "collecting_bank_code", null, null, null));
		}
		if (StringUtils.isBlank(seModel.getCollectors_name())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTORS_NAME_CANNOT_BE_EMPTY", "collectors_name", null, null, null));
		}
		if (StringUtils.isBlank(seModel.getCollectors_id())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTORS_ID_CANNOT_BE_EMPTY", "collectors_id", null, null, null));
		}
		// Identifier is limited to 20 characters and name to 35; a 21-character identifier fails
		// even when the name is valid.
		if (seModel.getCollectors_id().length() > 20) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTORS_ID_LENGTH_EXCEEDED", "collectors_id", seModel.getCollectors_id(), null, null));
		}
		if (seModel.getCollectors_name().length() > 35) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"COLLECTORS_NAME_LENGTH_EXCEEDED", "collectors_name", seModel.getCollectors_name(), null, null));
		}
	}

	/**
	 * The requested count must lie within the configured min and max inclusive; with min 1 and max
	 * 5, "6" fails MAX_CHEQUE_BOOK_REQUEST. A non-numeric count throws NumberFormatException.
	 */
	private void validateNumberOfChequeBooks(GTPRunData data, ChequeServiceModel seModel) throws GTPException {
		Map<String, String> chequeConfigMap = FundTransferUtils.getChequeBookMinMaxConfiguration();
		if (Integer.parseInt(seModel.getNo_of_cheque_books())< Integer.parseInt(chequeConfigMap.get(CHEQUE_BOOK_REQUEST_MIN))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MIN_CHEQUE_BOOK_REQUEST", NO_OF_CHEQUE_BOOKS, seModel.getNo_of_cheque_books(), null, null));
		}
		if (Integer.parseInt(seModel.getNo_of_cheque_books()) > Integer.parseInt(chequeConfigMap.get(CHEQUE_BOOK_REQUEST_MAX))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MAX_CHEQUE_BOOK_REQUEST", NO_OF_CHEQUE_BOOKS, seModel.getNo_of_cheque_books(), null, null));
		}
	}

	/**
	 * Looks up the applicant account among the user's own accounts, skipping type "05", then
	 * requires the bank to report it active.
	 */
	private void valiadeteAccountNumber(GTPRunData data, ChequeServiceModel seModel,
			List<ValidationFailureForRestAPI> vf, UserAccountSet userAccounts, String language)
			throws UnauthorizedException, GTPBusinessValidationException {
		if (StringUtils.isBlank(seModel.getApplicant_act_id())) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MISSING_ACTION_APPL_ACT_ID", APPLICANT_ACT_ID, null, null, null));
		}
		Account applicantAccount = userAccounts.getAccounts().values().stream()
				.filter(acc -> acc.getAccount_id().getStringValue().equals(seModel.getApplicant_act_id())
						&& !acc.getAccount_type().getStringValue().equals("05"))
				.findAny().orElse(null);
		// The error value is read from the raw request parameters rather than from the model.
		if (StringUtils.isNotBlank(seModel.getApplicant_act_id()) && Objects.isNull(applicantAccount)) {
			throw new UnauthorizedException(UNAUTHORIZED, "accountno",
					data.getParameters().getString(APPLICANT_ACT_ID));
		}
		// Reached only when applicantAccount is non-null, because the preceding checks throw for a
		// blank id or no match.
		final boolean isAccActive = FundTransferUtils.checkAccountStatus(applicantAccount.getAccount_no().getValue());
		if (!isAccActive) {
			throw new UnauthorizedException("INACTIVE_DEBIT_ACCOUNT_ERROR",APPLICANT_ACT_ID,
					seModel.getApplicant_act_id());
		}
	}

	/**
	 * Users without entities must not send one; users with entities must name one of their own,
	 * and it must hold the applicant account.
	 */
	private void validateEntity(GTPRunData data, ChequeServiceModel seModel, List<ValidationFailureForRestAPI> vf,
			UserAccountSet userAccounts, String language) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		List<Entity> listEntity = data.getGtpUser().getEntities();
		// Runs before the entity list is consulted, so a non-entity user sending an entity fails
		// here.
		checkEntityForNonEntityUser(data, seModel, vf, language, listEntity);
		if (!listEntity.isEmpty()) {
			// Resolved from the abbreviated name and company before the name is checked for null
			// or emptiness; its id is used only in the account ownership check below.
			Entity entity = Entity.retrieveFromAbbvName(seModel.getEntity(), String.valueOf(user.getCompanyId()));
			if (Objects.isNull(seModel.getEntity()) || seModel.getEntity().isEmpty()) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data,
						Localization.getGTPString(language, "ENTITY_CANNOT_BE_NULL"), ENTITY, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
			// Membership is decided by abbreviated name among the user's entities, not by the
			// lookup above.
			Entity ent = listEntity.stream()
					.filter(ent1 -> ent1.getAbbv_name().getStringValue().equals(seModel.getEntity())).findAny()
					.orElse(null);
			if (Objects.isNull(ent)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data,
						Localization.getGTPString(language, "ENTITY_DOES_NOT_EXIST"), ENTITY, null, vf, null);
				throw new ValidationFieldExceptionForRestAPI(vf);
			}
			// Both ids are parsed with Integer.valueOf, so the applicant account id must be
			// numeric when this check runs.
			if (StringUtils.isNotBlank(seModel.getApplicant_act_id())) {
				boolean hasAccount = EntityAccountSet.checkEntityHasAccount(
						Integer.valueOf(entity.getEntity_id().getStringValue()),
						Integer.valueOf(seModel.getApplicant_act_id()), userAccounts);
				if (!hasAccount) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							Localization.getGTPString(language, "ENTITY_NOT_AVAILABLE_FOR_ACCOUNT"), ENTITY, null, vf,
							null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}

			}

		}

	}

	/**
	 * Failure messages are localised into the user's language before being attached to the list.
	 */
	private void checkEntityForNonEntityUser(GTPRunData data, ChequeServiceModel seModel,
			List<ValidationFailureForRestAPI> vf, String language, List<Entity> listEntity) {
		// Fails whenever the entity field is non-null, including an empty string, for a user with
		// no entities.
		if (listEntity.isEmpty() && (Objects.nonNull(seModel.getEntity()) || "".equals(seModel.getEntity()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, Localization.getGTPString(language, "ENTITY_IS_NOT_NEEDED"),
					ENTITY, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}
}
