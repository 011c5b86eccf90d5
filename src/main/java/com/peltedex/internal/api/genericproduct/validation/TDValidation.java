/*
 * Checks a term-deposit request model against the caller's accounts and entities, the bank
 * parameter tables, the deposit-type table and currency rates, and returns the failures found.
 * validateTD is the entry point. It runs the applicant, credit-account and entity checks on every
 * request, then adds further checks chosen by transaction type "01" (only with SUBMIT), "03" or
 * "13". Each check either throws ValidationFieldExceptionForRestAPI or UnauthorizedException,
 * which ends validation, or records a failure through OpenAPIUtil with the shared vf list and lets
 * later checks run. Parameter rows come from the ParameterData cache or lookup, and deposit types
 * come from a direct SQL query on a pooled connection.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.TDModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Keeps no per-request state. Everything a call uses comes in through its parameters, and the
 * instance fields below are read but never written here, so one Spring instance serves every
 * request.
 */
@Service
public class TDValidation {
	/**
	 * Constants like this one give the request field name that a failure is reported against.
	 */
	private static final String TD_AMT = "td_amt";
	private static final String ENTITY = "entity";
	private static final Logger LOG = LoggerFactory.getLogger(TDValidation.class);
	private static final String APPLICANT_ACT_ID = "applicant_act_id";
	private static final String CREDIT_ACT_ID = "credit_act_id";
	private static final String UNAUTHORIZED = "unauthorized";
	/**
	 * Placeholders bind in this order: branch code, parameter id, company id, KEY_1, DATA_1.
	 * COMPANY_ID also matches the wildcard rows '*' and '**', and DISTINCT drops repeated rows.
	 * validateDepositType joins DATA_4 and DATA_5 into a tenor key and reads DATA_6 as a currency.
	 */
	private static String sqlDeposit = "select DISTINCT DATA_4,DATA_5,DATA_6,PARM_ID from GTP_PARAM_DATA where BRCH_CODE = ? and PARM_ID = ? and"
			+ " COMPANY_ID IN ('*' , '**' ,  ? ) and KEY_1 = ? and DATA_1 = ?";
	/**
	 * Rounding mode used when validateRate rescales the submitted exchange rate. Amount rounding
	 * uses DefaultResourceProvider.ROUNDING_MODE directly.
	 */
	public int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
	/**
	 * Scale the submitted exchange rate is rounded to before its text is compared with the
	 * configured mid TT rate.
	 */
	private int RATE_SCALE_DECIMALS =
			DefaultResourceProvider.CALCULATION_UPTODECIMALPLACES;
	/**
	 * Compared as a string, so only the exact text "0" matches; "0.00" does not.
	 */
	private static final String ZERO = "0";
	private static final String YES = "Y";
	private static final String NO = "N";
	/**
	 * Formatting today's date with this pattern keeps only day, month and year, so the time of day
	 * is dropped before date comparisons.
	 */
	private static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";
	private static final String FULL_LIQUIDATION = "full_liquidation";
	private static final String MATURITY_DATE = "maturity_date";
	private static final String TD_CUR_CODE = "td_cur_code";
	private static final String VALUE_DATE = "value_date";
	private static final String FX_EXCHANHE_RATE = "fx_exchange_rate";
	private static final String FX_EXCHANHE_RATE_AMT = "fx_exchange_rate_amt";
	private static final String FX_RATE_TYPE = "fx_rates_type";
	private static final String TD_TYPE = "td_type";
	private static final String CUSTOM_TENOR = "custom_tenor";
	private static final String MATUTITY_INSTRUCTION = "maturity_instruction";
	private static final String MATUTITY_INSTRUCTION_NAME = "maturity_instruction_name";
	/**
	 * A remark of 228 characters passes and one of 229 fails, because the test is strictly greater
	 * than.
	 */
	public int REMARKS_LENGTH = 228;
	private static final String OPERATION_SUBMIT = "SUBMIT";

	/**
	 * Runs validateEmptyFieldsOfApplicant, validateCreditAccFields and validateEntityId for every
	 * request; a throw there stops all type-specific checks. Type "01" without SUBMIT, and any
	 * type other than "01", "03" or "13", gets only these common checks. The returned list holds
	 * the failures that were recorded rather than thrown.
	 */
	public List<ValidationFailureForRestAPI> validateTD(GenericMarkerModel markerModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// The cast assumes the marker model is a TDModel; any other subtype fails here with
		// ClassCastException.
		TDModel tdModel = (TDModel) markerModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		UserAccountSet userAccounts = user.getAccounts();
		// Runs first so that applicant id and amount are known to be present before later checks
		// read them, for example when validateEntityId parses the applicant id.
		validateEmptyFieldsOfApplicant(data, tdModel, vf, language);
		validateCreditAccFields(data, tdModel, vf, userAccounts, language);
		validateEntityId(data, tdModel, vf, userAccounts, language);

		// Type "03": the applicant account must be of type "05" with a maturity amount equal to
		// td_amt, a credit account is needed unless the instruction is "01", and the instruction
		// code must be in the cached P654 list.
		if ("03".equals(genericParameterModel.getTnxtype())) {
			validateTermDepositAccFields(data, tdModel, vf, userAccounts, language);
			validateEmptyFieldsOfCreditAcc(data, tdModel, vf, language);
			validateMaturityInstruction(data, tdModel);
		}

		// validateMandatoryFieldsForInitiation must come first, because later steps call equals or
		// concat on td_type, currency, term code and term number and would otherwise hit nulls.
		if ("01".equals(genericParameterModel.getTnxtype())
				&& OPERATION_SUBMIT
						.equals(genericParameterModel.getOperation())) {
			validateMandatoryFieldsForInitiation(data, tdModel);
			valiadteApplicantAccid(data, tdModel, vf, userAccounts, language);
			validateMaturityInstruction(data, tdModel);
			validateMaturityInstructionName(data, tdModel, vf, language);
			validateDepositTypeForInitiation(data, tdModel, vf, language);
			validateRate(data, tdModel, vf, language);
			validateRemarks(data, tdModel, vf);
			validateValueDate(data, tdModel, vf);
			validateEmptyFieldsOfCreditAcc(data, tdModel, vf, language);
		}

		// Type "13" always checks the applicant account; amount, maturity date and remarks are
		// checked only on SUBMIT.
		if ("13".equals(genericParameterModel.getTnxtype())) {
			validateTermDepositAccFields(data, tdModel, vf, userAccounts, language);
			if (OPERATION_SUBMIT
					.equals(genericParameterModel.getOperation())) {
				validateAvailableAmountAndMaturityDate(data, tdModel, userAccounts, vf);
				validateRemarks(data, tdModel, vf);
			}
		}

		return vf;
	}

	/**
	 * The applicant id must match one of the user's accounts whose type is not "05". A blank id
	 * never throws, and an id that matches only a type "05" account raises UnauthorizedException.
	 */
	private void valiadteApplicantAccid(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, UserAccountSet userAccounts, String language)
			throws UnauthorizedException {
		Account applicantAccount =
				userAccounts.getAccounts().values()
						.stream().filter(acc -> acc.getAccount_id().getStringValue()
								.equals(tdModel.getApplicant_act_id()))
						.filter(acc -> !acc.getAccount_type().getStringValue()
								.equals("05"))
						.findAny().orElse(null);
		if (StringUtils.isNotBlank(tdModel.getApplicant_act_id()) && Objects.isNull(applicantAccount)) {
			throw new UnauthorizedException(UNAUTHORIZED, "accountno", tdModel.getApplicant_act_id());
		}

	}

	/**
	 * Called only after validateTermDepositAccFields, which has already thrown if the applicant
	 * account is absent, so the lookup here finds it without filtering by type. Missing credit
	 * account, liquidation flag or maturity date, and a currency mismatch, throw at once. The
	 * amount and maturity checks after them only record failures.
	 */
	private void validateAvailableAmountAndMaturityDate(GTPRunData data, TDModel tdModel,
			UserAccountSet userAccounts, List<ValidationFailureForRestAPI> vf)
			throws GTPException {
		Account termDepositAccount =
				userAccounts.getAccounts().values().stream()
						.filter(acc -> acc.getAccount_id().getStringValue()
								.equals(tdModel.getApplicant_act_id()))
						.findAny().orElse(null);
		if (StringUtils.isBlank(tdModel.getCredit_act_id())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MISSING_ACTION_CREDIT_ACT_ID", CREDIT_ACT_ID, null, null, null));
		}

		if (StringUtils.isBlank(tdModel.getFull_liquidation())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"FULL_LIQUIDATION_CANNOT_BE_EMPTY", FULL_LIQUIDATION, null, null, null));
		}

		if (StringUtils.isBlank(tdModel.getMaturity_date())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MATURITY_DATE_CANNOT_BE_EMPTY", MATURITY_DATE, null, null, null));
		}
		// The applicant account currency must equal the deposit currency; this path does no
		// conversion.
		String accountCurrency = tdModel.getApplicant_act_cur_code();
		if (!accountCurrency.equals(tdModel.getTd_cur_code())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_CURRENCY_CODE", TD_CUR_CODE, tdModel.getTd_cur_code(), null, null));
		}

		// Recorded rather than thrown, so the principal and date checks below still run.
		if (ZERO.equals(tdModel.getTd_amt()))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TD_AMT_CANNOT_BE_ZERO", TD_AMT,
					tdModel.getTd_amt(), vf, null);
		// For full liquidation the amount must equal the principal as text, so "1000" against a
		// principal of "1000.00" is recorded as changed.
		if (YES.equals(tdModel.getFull_liquidation()) && !tdModel.getTd_amt()
				.equals(termDepositAccount.getPrincipal_amount().getStringValue())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TD_AMT_CANNOT_BE_CHANGED", TD_AMT,
					tdModel.getTd_amt(), vf, null);
		}

		// Both amounts are compared as decimal numbers, so either may carry a fractional part.
		if (NO.equals(tdModel.getFull_liquidation()) && new BigDecimal(
				tdModel.getTd_amt()).compareTo(new BigDecimal(
						termDepositAccount.getPrincipal_amount().getStringValue())) > 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"TD_AMT_CANNOT_BE_GREATER_THAN_AVAILABLE_AMT", TD_AMT, tdModel.getTd_amt(),
					vf, null);
		}

		// Converts the account end date from ISO into the internal format, so both it and the
		// maturity date pass through the same string-to-date converter.
		String endDate =
				ConvertTools.stringIsoDateToInternalDate(termDepositAccount.getEnd_date().getStringValue());

		// Throws when the end date has passed, so in that case the unchanged-maturity check below
		// is never reached.
		checkIfMaturityDateHasPassed(data, tdModel, vf, endDate);

		// Any difference between the requested maturity date and the account end date is recorded,
		// since only an exact match (compareTo of zero) passes.
		if (OpenAPIUtil.convertStringToDate(tdModel.getMaturity_date())
				.compareTo(OpenAPIUtil.convertStringToDate(endDate)) != 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "MATURITY_DATE_CANNOT_BE_CHANGED",
					MATURITY_DATE, tdModel.getMaturity_date(), vf, null);
		}
	}

	/**
	 * An end date before today throws MATUTITY_DATE_HAS_CROSSED. An end date equal to today
	 * passes, because both sides carry only day, month and year.
	 */
	private void checkIfMaturityDateHasPassed(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String endDate) throws GTPException {
		String currDate = getCurrentDateInInternalDateFormat();
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate);
		Date enddateInInternalFormat = OpenAPIUtil.convertStringToDate(endDate);
		if (enddateInInternalFormat.compareTo(currentDate) < 0) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MATUTITY_DATE_HAS_CROSSED", MATURITY_DATE, tdModel.getMaturity_date(), null, null));
		}

	}

	/**
	 * A blank value date is skipped. A value date of today passes, and a value date of yesterday
	 * records VALUE_DATE_CANNOT_BE_LESS_THAN_CURRENT_DATE without throwing.
	 */
	private void validateValueDate(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf) throws GTPException {
		String currDate = getCurrentDateInInternalDateFormat();
		Date valDate = null;
		if (StringUtils.isNotBlank(tdModel.getValue_date())) {
			valDate = OpenAPIUtil.convertStringToDate(tdModel.getValue_date());
		}
		Date currentDate = OpenAPIUtil.convertStringToDate(currDate);
		if (valDate != null && valDate.compareTo(currentDate) < 0) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"VALUE_DATE_CANNOT_BE_LESS_THAN_CURRENT_DATE", VALUE_DATE,
					tdModel.getValue_date(), vf, null);
		}
	}

	/**
	 * Builds a new SimpleDateFormat on each call because the class keeps mutable state and is not
	 * meant to be shared across threads. It formats in the JVM default time zone.
	 */
	private String getCurrentDateInInternalDateFormat() {
		SimpleDateFormat sdf = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * Blank remarks are skipped; otherwise REMARKS_LENGTH is the inclusive upper bound on
	 * character count.
	 */
	private void validateRemarks(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf) {
		if (StringUtils.isNotBlank(tdModel.getRemarks())) {
			if (tdModel.getRemarks().length() > REMARKS_LENGTH) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "REMARKS_LENGTH_EXCEEDED",
						tdModel.getRemarks(), null, vf, null);
			}
		}
	}

	/**
	 * The empty-field check runs first and throws if currencies differ and the FX fields are
	 * missing, so a non-null rate reaches the comparison below. Rate checking happens only when a
	 * rate is present and the two currencies differ.
	 */
	private void validateRate(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language)
			throws GTPBusinessValidationException {
		validateEmptyFieldsForExchangeRate(data, tdModel, vf, language);
		String termDepositCurrency = tdModel.getTd_cur_code();
		String toAccountCurrency = tdModel.getApplicant_act_cur_code();
		// A null exchange rate skips all rate checking, even when currencies differ.
		boolean isFxApplicable = !(tdModel.getFx_exchange_rate() == null);
		if (isFxApplicable && !termDepositCurrency.equals(toAccountCurrency)) {
			// setScale pads or rounds, so "1.2" and "1.20" produce the same text, which must then
			// equal the mid TT rate string exactly.
			String newexchangeRate =
					new BigDecimal(tdModel.getFx_exchange_rate()).setScale(RATE_SCALE_DECIMALS,
							ROUNDING_MODE).toString();
			Rate midRate = getMidRate(termDepositCurrency, toAccountCurrency,
					tdModel.getIssuing_bank_abbv_name(), data);
			if (!midRate.getMid_tt_rate().getStringValue().equals(newexchangeRate)) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"INVALID_EXCHANGE_RATE", FX_EXCHANHE_RATE, tdModel.getFx_exchange_rate(),
								null, null));
			}
			// Recomputes the converted amount from td_amt and the mid rate. The submitted amount
			// is also rounded to 2 places, and compareTo ignores scale. Example: td_amt 1000, rate
			// 1.25, rate type 1 gives 1250.00, and a submitted "1250" becomes 1250.00 and passes.
			BigDecimal calculatedFxExchangeRateAmount =
					getCalculatedFxRateAmount(tdModel, midRate, midRate.getMid_tt_rate().getValue());
			if (StringUtils.isNotEmpty(tdModel.getFx_exchange_rate_amt())
					&& calculatedFxExchangeRateAmount.compareTo(new BigDecimal(
							tdModel.getFx_exchange_rate_amt()).setScale(2,
									DefaultResourceProvider.ROUNDING_MODE)) != 0) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"INVALID_EXCHANGE_AMT", FX_EXCHANHE_RATE_AMT, tdModel.getFx_exchange_rate_amt(),
								null, null));
			}
		}
	}

	/**
	 * Applies only when the deposit currency differs from the applicant account currency. Checks
	 * run in a fixed order (rate type blank, rate type not "01", rate blank, rate amount blank),
	 * and the first one hit throws.
	 */
	private void validateEmptyFieldsForExchangeRate(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language) {
		if (!tdModel.getTd_cur_code().equals(tdModel.getApplicant_act_cur_code())) {
			if (StringUtils.isBlank(tdModel.getFx_rates_type()))
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"FX_RATE_TYPE_CANNOT_BE_EMPTY", FX_RATE_TYPE, null, null, null));
			if (StringUtils.isNotBlank(tdModel.getFx_rates_type())
					&& !"01"
							.equals(tdModel.getFx_rates_type()))
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"FX_RATE_TYPE_NOT_SUPPORTED", FX_RATE_TYPE, null, null, null));
			if ((StringUtils.isNotBlank(tdModel.getFx_rates_type())
					&& StringUtils.isBlank(tdModel.getFx_exchange_rate())))
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"FX_EXCHANGE_RATE_CANNOT_BE_EMPTY", FX_EXCHANHE_RATE, null, null, null));
			if ((StringUtils.isNotBlank(tdModel.getFx_rates_type())
					&& StringUtils.isBlank(tdModel.getFx_exchange_rate_amt())))
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"FX_EXCHANGE_RATE_AMOUNT_CANNOT_BE_EMPTY", FX_EXCHANHE_RATE_AMT, null, null,
								null));
		}

	}

	/**
	 * Rate types 1 and 3 give td_amt × rate and type 2 gives td_amt ÷ rate, each at 2 decimal
	 * places. Example: 1000 with type 2 and rate 0.8 gives 1250.00.
	 */
	private BigDecimal getCalculatedFxRateAmount(TDModel tdModel, Rate midRate, BigDecimal value) {
		BigDecimal calculatedFxRateamount = null;
		int rateType = midRate.getRateType();
		// A non-numeric td_amt throws NumberFormatException here.
		BigDecimal bdec = new BigDecimal(tdModel.getTd_amt());
		// rate types 1 and 3 multiply, rate type 2 divides
		if (rateType == 1 || rateType == 3) {
			calculatedFxRateamount =
					bdec.multiply(value).setScale(2, DefaultResourceProvider.ROUNDING_MODE);
		} else if (rateType == 2) {
			// Passing a scale to divide prevents the ArithmeticException that a non-terminating
			// quotient would cause; for example, 1000 ÷ 3 gives 333.33.
			calculatedFxRateamount =
					bdec.divide(value, 2, DefaultResourceProvider.ROUNDING_MODE);
		}
		return calculatedFxRateamount;
	}

	/**
	 * Turns the listed lookup failures into a GTPBusinessValidationException with code
	 * FT_ERROR_099. Other runtime exceptions from the lookup pass through unchanged.
	 */
	private Rate getMidRate(String termDepositCurrency, String toAccountCurrency,
			String issuing_bank_abbv_name, GTPRunData data)
			throws GTPBusinessValidationException {
		Rate rate = null;
		try {
			rate =
					CurrencyData.getRate(termDepositCurrency, toAccountCurrency, issuing_bank_abbv_name);
			return rate;
		} catch (GTPException | UnknownCurrencyException | RateNotFoundException
				| ValidationFieldExceptionForRestAPI e) {
			throw new GTPBusinessValidationException("RATE_NOT_CONFIGURED_FOR_THE_CURRENCY",
					"FT_ERROR_099", e);
		}

	}

	/**
	 * The deposit type is always checked; tenor limits are checked only when custom_tenor is "Y".
	 */
	private void validateDepositTypeForInitiation(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language)
			throws GTPBusinessValidationException {
		validateDepositType(data, tdModel, vf, language);
		if (YES.equals(tdModel.getCustom_tenor())) {
			validateCustomtenor(data, tdModel, vf);
		}
	}

	/**
	 * A custom tenor must use term code "D"; otherwise INVALID_TENOR_DETAILS is thrown with the
	 * number and code joined, such as "3M". The first P708 row supplies a flag in DATA_1 and
	 * inclusive limits in DATA_4 and DATA_5. With limits 7 and 365, a term of 5 records
	 * MIN_CUSTOM_TENOR_DAYS, 400 records MAX_CUSTOM_TENOR_DAYS_EXCEEDED, and 7 passes.
	 */
	private void validateCustomtenor(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf) {
		if (!tdModel.getValue_date_term_code().equals("D")) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_TENOR_DETAILS", tdModel.getValue_date_term_number()
									.concat(tdModel.getValue_date_term_code()),
							null, null, null));
		}
		try {
			ParameterKey paramKeys = new ParameterKey();
			paramKeys.setBrch_code("00001");
			paramKeys.setCompany_id("**");
			paramKeys.setParm_id("P708");
			List<ParameterData> paramDataList =
					ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);
			// No P708 rows, or a flag other than "Y", means no day limits are applied.
			if (!paramDataList.isEmpty()) {
				String isCustomTenor = paramDataList.get(0).getData("DATA_1");
				String minNumDays = paramDataList.get(0).getData("DATA_4");
				String maxNumDays = paramDataList.get(0).getData("DATA_5");
				if (YES.equals(isCustomTenor) && Integer
						.parseInt(tdModel.getValue_date_term_number()) < Integer.parseInt(minNumDays)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIN_CUSTOM_TENOR_DAYS",
							tdModel.getValue_date_term_number(), null, vf, null);
				}
				if (YES.equals(isCustomTenor) && Integer
						.parseInt(tdModel.getValue_date_term_number()) > Integer.parseInt(maxNumDays)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MAX_CUSTOM_TENOR_DAYS_EXCEEDED", tdModel.getValue_date_term_number(), null,
							vf, null);
				}
			}
		} catch (GTPException e) {
			// A cache failure is logged and swallowed, so the request continues without tenor
			// limits.
			LOG.error("Error while fetching param data for p708 from cache ", e);
		}

	}

	/**
	 * Reads the P653 rows for the issuing bank and deposit type. With no rows it throws
	 * INVALID_DEPOSIT_DETAILS. For a non-custom tenor, the tenor key must exist and the currency
	 * must be in its list. When custom_tenor is "Y", both the tenor and currency checks are
	 * skipped here.
	 */
	private void validateDepositType(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language)
			throws GTPBusinessValidationException {
		GTPUser user = (GTPUser) data.getUser();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		// tenor (term number + term code) -> allowed currencies
		Map<String, List<String>> map = new HashMap<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(sqlDeposit);
			List<Object> values = new ArrayList<>();
			values.add("00001");
			values.add("P653");
			// The user's company id is bound as an Integer; a non-numeric value throws, and the
			// catch below wraps it.
			values.add(Integer.valueOf(user.getCompanyId()));
			values.add(tdModel.getIssuing_bank_abbv_name());
			values.add(tdModel.getTd_type());
			// Value order must match the placeholder order in sqlDeposit.
			Utils.bindValueToPreparedStatement(pstmt, values);
			rset = pstmt.executeQuery();
			ResultSetMetaData md = rset.getMetaData();
			int columns = md.getColumnCount();
			while (rset.next()) {
				for (int i = 1; i <= columns; i++) {
					// The key is DATA_4 followed by DATA_5; for example "3" and "M" give "3M", and
					// DATA_6 is added to that key's currency list.
					map.computeIfAbsent(rset.getString(1).concat(rset.getString(2)),
							k -> new ArrayList<>()).add(rset.getString(3));
				}
			}
		} catch (Exception e) {
			LOG.error("Error While retriving deposit type details", e);
			throw new GTPBusinessValidationException("Error While retriving deposit type details", e);
		} finally {
			// Runs on both success and failure, so the pooled connection, statement and result set
			// are always released.
			Utils.closeResources(con, pstmt, rset);
		}

		if (map.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_DEPOSIT_DETAILS", tdModel.getTd_type(), null, null, null));
		}

		String key = tdModel.getValue_date_term_number().concat(tdModel.getValue_date_term_code());
		if (NO.equals(tdModel.getCustom_tenor()) && !map.containsKey(key)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_TENOR_DETAILS", tdModel.getValue_date_term_number()
									.concat(tdModel.getValue_date_term_code()),
							null, null, null));
		}

		List<String> currencyArray = map.get(key);
		// A null or empty currency list for the tenor accepts any deposit currency.
		if (NO.equals(tdModel.getCustom_tenor()) && (currencyArray != null && !currencyArray.isEmpty()
				&& !currencyArray.contains(tdModel.getTd_cur_code()))) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_CURRENCY_CODE",
							tdModel.getTd_cur_code(),
							null, null, null));
		}
	}

	/**
	 * Fields are checked in a fixed order, and only the first blank one is reported, because each
	 * check throws.
	 */
	private void validateMandatoryFieldsForInitiation(GTPRunData data, TDModel tdModel) {
		if (StringUtils.isBlank(tdModel.getTd_type()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"DEPOSIT_TYPE_CANNOT_BE_EMPTY", TD_TYPE, null, null, null));

		if (StringUtils.isBlank(tdModel.getTd_cur_code()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"TD_CUR_CODE_CANNOT_BE_EMPTY", TD_CUR_CODE, null, null, null));

		if (StringUtils.isBlank(tdModel.getTd_amt()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"TD_AMT_CANNOT_BE_EMPTY", TD_AMT, null, null, null));

		if (StringUtils.isBlank(tdModel.getValue_date()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"VALUE_DATE_CANNOT_BE_EMPTY", VALUE_DATE, null, null, null));

		if (StringUtils.isBlank(tdModel.getCustom_tenor()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"CUSTOM_TENOR_CANNOT_BE_EMPTY", CUSTOM_TENOR, null, null, null));

		if (StringUtils.isBlank(tdModel.getMaturity_instruction()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MATURITY_INSTRUCTION_CANNOT_BE_EMPTY", MATUTITY_INSTRUCTION, null, null,
							null));

		if (StringUtils.isBlank(tdModel.getMaturity_instruction_name()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"MATURITY_INSTRUCTION_NAME_CANNOT_BE_EMPTY", MATUTITY_INSTRUCTION_NAME,
							null, null, null));

		if (StringUtils.isBlank(tdModel.getValue_date_term_code()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"VALUE_DATE_TERM_CODE_CANNOT_BE_EMPTY", "value_date_term_code", null, null,
							null));

		if (StringUtils.isBlank(tdModel.getValue_date_term_number()))
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"VALUE_DATE_TERM_NUMBER_CANNOT_BE_EMPTY", "value_date_term_number", null,
							null, null));
	}

	/**
	 * Collects the DATA_4 instruction codes from cached P654 rows for the user's owner bank into a
	 * set. The instruction must be one of them unless the action is SaveTDUpdate. If the cache
	 * lookup fails, the set stays empty, so every instruction then fails outside SaveTDUpdate.
	 */
	private void validateMaturityInstruction(GTPRunData data, TDModel tdModel) {
		GTPUser user = (GTPUser) data.getUser();
		Set<String> maturityInsSet = new HashSet<>();
		try {
			ParameterKey paramKeys = new ParameterKey();
			paramKeys.setBrch_code("00001");
			paramKeys.setCompany_id("*");
			paramKeys.setParm_id("P654");
			paramKeys.addKey("KEY_1",
					user.getOwnerBankAbbvname());
			List<ParameterData> paramDataList =
					ParameterData.retrieveBestMatchParameterSetFromCache(paramKeys);
			for (ParameterData p : paramDataList) {
				maturityInsSet.add(p.getData("DATA_4"));
			}
		} catch (GTPException e) {
			LOG.error("Error while fetching param data for p654 from cache ", e);
		}
		List<String> maturityInsList = new ArrayList<>(maturityInsSet);
		if (!data.getAction().equals("SaveTDUpdate")) {
			if (!maturityInsList.contains(tdModel.getMaturity_instruction())) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data,
								"INVALID_MATURITY_INSTRUCTION_CODE", MATUTITY_INSTRUCTION, null, null, null));
			}
		}
	}

	/**
	 * Uses the uncached parameter lookup with the user's company and the issuing bank. A row
	 * matches when DATA_1 equals td_type and DATA_4 equals the instruction. The trimmed name must
	 * then equal the localized text for "P654_" plus the code as an integer; for example, DATA_4
	 * "02" gives key "P654_2".
	 */
	private void validateMaturityInstructionName(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language)
			throws GTPBusinessValidationException {
		GTPUser user = (GTPUser) data.getUser();
		boolean isValid = false;
		String maturityInstructionName = tdModel.getMaturity_instruction_name();
		String maturityInstruction = tdModel.getMaturity_instruction();
		try {
			ParameterKey catKey = new ParameterKey();
			catKey.setParm_id("P654");
			catKey.setBrch_code("00001");
			catKey.setCompany_id(user.getCompanyId());
			catKey.addKey("KEY_1", tdModel.getIssuing_bank_abbv_name());
			List list = ParameterData.retrieveBestMatchParameterSet(catKey);
			for (Object element : list) {
				ParameterData cat = (ParameterData) element;
				String maturityInstCode = cat.getData().get("DATA_4") == null ? null : String.valueOf(cat.getData().get("DATA_4"));
				int maturityInstCodeValue = 0;
				if (maturityInstCode != null) {
					// A non-numeric DATA_4 throws NumberFormatException, which the GTPException
					// catch below does not handle.
					maturityInstCodeValue = Integer.valueOf(maturityInstCode);
				}
				String maturityInstLocalizedVal =
						Localization.getString(language, "P654_" + maturityInstCodeValue);
				if (tdModel.getTd_type().equals(cat.getData().get("DATA_1"))
						&& maturityInstruction.equals(cat.getData().get("DATA_4"))) {
					if (maturityInstructionName != null
							&& maturityInstructionName.trim().equals(maturityInstLocalizedVal)) {
						isValid = true;
						break;
					}
				}
			}
		} catch (GTPException e) {
			LOG.error("Error While retriving maturity instruction details", e);
			throw new GTPBusinessValidationException(
					"Error While retriving maturity instruction details", e);
		}
		// Recorded rather than thrown, so the remaining initiation checks still run.
		if (!isValid) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"INVALID_MATIRITY_INSTRUCTION_NAME", MATUTITY_INSTRUCTION_NAME,
					tdModel.getMaturity_instruction_name(), vf, null);
		}
	}

	/**
	 * For a user without entities, the entity field must be absent. For a user with entities, it
	 * must be non-empty, name one of the user's entities, and that entity must hold the applicant
	 * account. Each failure is recorded and then thrown.
	 */
	private void validateEntityId(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, UserAccountSet userAccounts, String language) {
		GTPUser user = (GTPUser) data.getUser();
		Entity entity;
		boolean hasAccount = false;
		try {
			// A GTPException in this block is logged and the request is rejected with an entity
			// failure.
			List<Entity> listEntity = data.getGtpUser().getEntities();
			checkEntityForNonEntityUser(data, tdModel, vf, language, listEntity);
			if (!listEntity.isEmpty()) {
				// Looks up the entity before the empty check below. A GTPException from this
				// lookup lands in the catch, which reports ENTITY_CANNOT_BE_NULL for a blank
				// entity and ENTITY_DOES_NOT_EXIST otherwise.
				entity =
						Entity.retrieveFromAbbvName(tdModel.getEntity(), String.valueOf(user.getCompanyId()));
				if (Objects.isNull(tdModel.getEntity()) || tdModel.getEntity().isEmpty()) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							Localization.getGTPString(language, "ENTITY_CANNOT_BE_NULL"), ENTITY, null, vf,
							null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
				Entity ent = listEntity.stream()
						.filter(ent1 -> ent1.getAbbv_name().getStringValue().equals(tdModel.getEntity()))
						.findAny().orElse(null);
				if (Objects.isNull(ent)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							Localization.getGTPString(language, "ENTITY_DOES_NOT_EXIST"), ENTITY, null, vf,
							null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
				// Uses the entity id from the looked-up entity, and parses the applicant id as an
				// Integer, so a non-numeric id throws NumberFormatException.
				hasAccount = EntityAccountSet.checkEntityHasAccount(
						Integer.valueOf(entity.getEntity_id().getStringValue()),
						Integer.valueOf(tdModel.getApplicant_act_id()), userAccounts);
				if (!hasAccount) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							Localization.getGTPString(language, "ENTITY_NOT_AVAILABLE_FOR_ACCOUNT"), ENTITY,
							null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			}

		} catch (GTPException e) {
			LOG.error("Exception while fetching entity Id and validating ", e);
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, StringUtils.isBlank(tdModel.getEntity())
							? "ENTITY_CANNOT_BE_NULL" : "ENTITY_DOES_NOT_EXIST"), ENTITY, null, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

	/**
	 * A user with no entities fails on any non-null entity value, the empty string included.
	 */
	private void checkEntityForNonEntityUser(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language, List<Entity> listEntity) {
		if (listEntity.isEmpty()
				&& (Objects.nonNull(tdModel.getEntity()) || "".equals(tdModel.getEntity()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, "ENTITY_IS_NOT_NEEDED"), ENTITY, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

	/**
	 * A non-blank credit account id must match one of the user's accounts that is not type "05"; a
	 * blank id passes. The exception carries the raw request parameter, not the model's value.
	 */
	private void validateCreditAccFields(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, UserAccountSet userAccounts, String language)
			throws UnauthorizedException {
		Account creditAccount =
				userAccounts.getAccounts().values().stream()
						.filter(
								acc -> acc.getAccount_id().getStringValue().equals(tdModel.getCredit_act_id()))
						.filter(acc -> !acc.getAccount_type().getStringValue()
								.equals("05"))
						.findAny().orElse(null);
		if (StringUtils.isNotBlank(tdModel.getCredit_act_id()) && Objects.isNull(creditAccount)) {
			throw new UnauthorizedException(UNAUTHORIZED, "accountno",
					data.getParameters().getString(CREDIT_ACT_ID));
		}

	}

	/**
	 * The applicant account must belong to the user, or UnauthorizedException is thrown. It must
	 * be type "05", or ONLY_TERM_DEPOSIT_ACC is thrown.
	 */
	private void validateTermDepositAccFields(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, UserAccountSet userAccounts, String language)
			throws UnauthorizedException {
		Account termDepositAccount =
				userAccounts.getAccounts().values().stream()
						.filter(
								acc -> acc.getAccount_id().getStringValue().equals(tdModel.getApplicant_act_id()))
						.findAny().orElse(null);
		if (Objects.isNull(termDepositAccount))
			throw new UnauthorizedException(UNAUTHORIZED, "accountno",
					data.getParameters().getString(APPLICANT_ACT_ID));
		if (!termDepositAccount.getAccount_type().getStringValue()
				.equals("05")) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, "ONLY_TERM_DEPOSIT_ACC"), APPLICANT_ACT_ID, null,
					vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// Reads the model's own tnx_type_code, not the transaction type validateTD switches on.
		// For "03", td_amt must equal the maturity amount as text, so "500" against "500.00"
		// fails.
		if (("03".equals(tdModel.getTnx_type_code())) && !(termDepositAccount.getMaturity_amount().getStringValue().equals(tdModel.getTd_amt()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, "MATURITY_AMT_ERROR"), TD_AMT, null, vf,
					null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

	/**
	 * The applicant id is checked before the amount, and only the first missing field is reported,
	 * because each throws.
	 */
	private void validateEmptyFieldsOfApplicant(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language) {
		if (Objects.isNull(tdModel.getApplicant_act_id()) || tdModel.getApplicant_act_id().isEmpty()) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, "MISSING_ACTION_APPL_ACT_ID"), APPLICANT_ACT_ID,
					null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);

		}

		if (Objects.isNull(tdModel.getTd_amt()) || tdModel.getTd_amt().isEmpty()) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					Localization.getGTPString(language, "MISSING_TD_AMT"), TD_AMT, null, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

	}

	/**
	 * Nothing is checked when the action is SaveTDUpdate.
	 */
	private void validateEmptyFieldsOfCreditAcc(GTPRunData data, TDModel tdModel,
			List<ValidationFailureForRestAPI> vf, String language) {
		if (!data.getAction().equals("SaveTDUpdate")) {
			// A credit account is required unless the maturity instruction is "01" or the action
			// is SaveTDUpdate. A null instruction also requires a credit account.
			if (!"01".equals(tdModel.getMaturity_instruction())) {
				if (StringUtils.isBlank(tdModel.getCredit_act_id())) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							Localization.getGTPString(language, "MISSING_ACTION_CREDIT_ACT_ID"), CREDIT_ACT_ID,
							null, vf, null);
					throw new ValidationFieldExceptionForRestAPI(vf);
				}
			}
		}

	}

}
