/*
 * Checks a loan increase or repayment request on submit and collects every problem found as a
 * validation failure in one list. validateLNIncreaseRepayment is the entry point. For tnx type
 * "13" it runs the maturity-date, interest and payment checks; otherwise it runs the amd-date
 * checks. Each check appends to the same list through OpenAPIUtil.addFailureDetailsForRestAPI. The
 * date checks share one dd/MM/yyyy SimpleDateFormat made per call. The business-day checks load
 * request fields into the run data's parameters before asking LoanUtils for the validated business
 * date.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.LnIncreaseRepaymentModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/*
 * This class LnIncreaseRepaymentValidation contains all validations
 * related with LN increase repayment transaction.
 * 
 */
@Service
public class LnIncreaseRepaymentValidation {

	private static final String MATURITY_DATE = "maturity_date";
	private static final String AMD_DATE = "amd_date";
	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String EMPTY_STRING = "";
	private static final String OPERATION_SUBMIT = "SUBMIT";
	private static final String EFFECTIVE_DATE_ERROR_MSG = "Error while parsing effective date";
	private static final String PAYMENT_TYPE = "partialPayment";

	private static final Logger LOG = LoggerFactory.getLogger(LnIncreaseRepaymentValidation.class);

	/**
	 * Any operation other than SUBMIT (compared case-insensitively) skips every check and returns
	 * an empty list. The model must be a LnIncreaseRepaymentModel, or the cast throws
	 * ClassCastException.
	 */
	public List<ValidationFailureForRestAPI> validateLNIncreaseRepayment(Object objectModel, GenericParameterModel genericParameterModel, GTPRunData data) {

		LnIncreaseRepaymentModel lnIModel = (LnIncreaseRepaymentModel) objectModel;
		// A new formatter per call keeps concurrent requests from sharing a SimpleDateFormat,
		// which is not thread-safe.
		SimpleDateFormat sdfo = new SimpleDateFormat(DATE_FORMAT);

		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();

		if (OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation())) {
			if ("13".equals(genericParameterModel.getTnxtype())) {
				// The blank check runs first. When maturity_date is empty, the comparisons below
				// fail to parse and add nothing, provided the LoanUtils lookup itself succeeds, so
				// only MATURITY_DATE_BLANK is reported.
				validateMaturityDate(lnIModel, vf, data);
				validateMaturityDateWithLoanMaturityDate(lnIModel, vf, data, sdfo);
				validateMaturityDateWithRepricingDate(lnIModel, vf, data, sdfo);
				validateMaturityDateWithBusinessDate(lnIModel, vf, data, sdfo);
				validateIntrestPaymentAMT(lnIModel, vf, data);
				validatePaymentMandatory(lnIModel, vf, data);

			} else {
				// Same ordering as the maturity branch: an empty amd_date yields only
				// AMD_DATE_BLANK, because the later checks swallow the parse failure.
				validateAmdDate(lnIModel, vf, data);
				validateAmdDateWithLoanMaturityDate(lnIModel, vf, data, sdfo);
				validateAmdDateWithRepricingDate(lnIModel, vf, data, sdfo);
				validateAmdDatWitheBusinessDay(lnIModel, vf, data, sdfo);
			}
		}
		return vf;
	}

	private void validateIntrestPaymentAMT(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		try {
			// Runs only for sub type "16" with interest_payment_selected exactly "true"; any other
			// value skips the interest check.
			if ("16".equals(lnIModel.getSub_tnx_type_code()) && "true".equals(lnIModel.getInterest_payment_selected())) {
				// When partial payment is allowed and chosen, the amount must be present and no
				// larger than the total due. For example, due 100 and paid 120 gives compareTo -1
				// and TOTAL_INTEREST_DUE_GTR, while paid 80 passes.
				if ((DefaultResourceProvider.PARTIAL_INTEREST_PAYMENT_ALLOWED)
						&& (PAYMENT_TYPE.equals(lnIModel.getInterest_payment_type()))) {
					if (EMPTY_STRING.equals(lnIModel.getInterest_payment_amount())) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "INTEREST_PAYMENT_AMOUNT_ERROR",
								"interest_payment_amount", "Interest_payment_amount", vf, null);
					} else if (toAmount(lnIModel.getTotal_interest_due())
							.compareTo(toAmount(lnIModel.getInterest_payment_amount())) < 0) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_INTEREST_DUE_GTR", "total_interest_due",
								"InterestPaymentAmount_TotalInterestDue", vf, null);
					}
				} else {
					// Otherwise the payment must equal the total due. compareTo ignores scale, so
					// "100" and "100.00" match, while "99.99" adds TOTAL_INTEREST_DUE_EQL.
					if (toAmount(lnIModel.getInterest_payment_amount())
							.compareTo(toAmount(lnIModel.getTotal_interest_due())) != 0) {
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_INTEREST_DUE_EQL", "total_interest_due",
								"totalInterestDue_InterestPaymentAmount", vf, null);
					}
				}
			}
		} 
		catch (Exception e) {
			// A null or unparsable amount reaching toAmount ends here; it is logged and no failure
			// is recorded.
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
		}
	}

	/**
	 * Drops thousands separators before parsing, so "1,250.50" becomes 1250.50. Any other
	 * non-numeric text, including an empty string, makes BigDecimal throw NumberFormatException.
	 */
	private static BigDecimal toAmount(String amount) {
		return new BigDecimal(amount.replace(",", EMPTY_STRING));
	}

	/**
	 * The two checks are exclusive on PRINCIPAL_PAYMENT_MANDATORY. When it is off, principal and
	 * interest amounts may not both be empty. When it is on, the principal amount alone is
	 * required. This runs for every sub type.
	 */
	public void validatePaymentMandatory(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String inp_amt = lnIModel.getInterest_payment_amount();
		String tnx_amt = lnIModel.getTnx_amt();
		if(!DefaultResourceProvider.PRINCIPAL_PAYMENT_MANDATORY && EMPTY_STRING.equals(tnx_amt) && EMPTY_STRING.equals(inp_amt)) {
			// In this branch both amounts are empty, so the value passed is always "-".
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INTEREST_PAYMENT_AMOUNT_TNX_AMT_BLANK",
					"tnx_amt_Interest_payment_amount", new StringBuilder(tnx_amt).append("-").append(inp_amt).toString(), vf, null);

		} 
		if((DefaultResourceProvider.PRINCIPAL_PAYMENT_MANDATORY && EMPTY_STRING.equals(tnx_amt))){
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TNX_AMT_BLANK", "tnx_amt",
					tnx_amt, vf, null);
		}
	}


	private void validateAmdDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String amdDateToValidate = lnIModel.getAmd_date();

		// Only the exact empty string counts as blank; whitespace passes here and is left to the
		// parse-based checks.
		if (amdDateToValidate.equals(EMPTY_STRING))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMD_DATE_BLANK", AMD_DATE, amdDateToValidate, vf, null);

	}


	private void validateAmdDatWitheBusinessDay(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		// These fields go into the shared run data for LoanUtils.getBusinessDayValidatedDate to
		// read. The name field of the first dateValues entry it returns is taken as the business
		// date.
		data.getParameters().add("boFacilityId", lnIModel.getBo_facility_id());
		data.getParameters().add("pricingOptionName", lnIModel.getPricing_option());
		data.getParameters().add("currency", lnIModel.getLn_cur_code());
		data.getParameters().add("dealId", lnIModel.getBo_deal_id());
		data.getParameters().add("dateToValidate", lnIModel.getAmd_date());

		String amdDateToValidate = lnIModel.getAmd_date();
		// This lookup sits outside the try, so an exception from it, or from an empty dateValues
		// array, reaches the caller.
		String businessDateValidation = LoanUtils.getBusinessDayValidatedDate(data).getJSONArray("dateValues")
				.getJSONObject(0).get("name").toString();
		try {
			Date amdDate = sdfo.parse(amdDateToValidate);
			Date businessDate = sdfo.parse(businessDateValidation);

			// Formatting today and parsing it back drops the time of day. An amd date of today
			// therefore passes, while yesterday adds LN_INCREASE_EFFECTIVE_DATE_VALIDATION_ERROR
			// with today's date as the message argument.
			String currentDate = sdfo.format(new Date());

			if (amdDate.before(sdfo.parse(currentDate))) {
				String[] args = new String[1];
				args[0] = currentDate;
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "LN_INCREASE_EFFECTIVE_DATE_VALIDATION_ERROR", AMD_DATE,
						amdDateToValidate, vf, args);
			} else if (!(amdDate.equals(businessDate))) {
				// A date that is not in the past must still equal the business date from the
				// lookup.
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMD_DATE", AMD_DATE, amdDateToValidate, vf, null);
			}
		}

		catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
			// validateAmdDate already reported an empty date, so only non-empty unparsable input
			// adds INVALID_AMD_DATE here.
			if (!EMPTY_STRING.equals(amdDateToValidate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMD_DATE", AMD_DATE, amdDateToValidate, vf, null);
		}
	}


	private void validateAmdDateWithRepricingDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		String amdDateToValidate = lnIModel.getAmd_date();
		String repricingDateToValidate = lnIModel.getRepricing_date();

		try {
			Date effectiveDate = sdfo.parse(amdDateToValidate);
			Date repricingDate = sdfo.parse(repricingDateToValidate);

			// Equal dates pass; only a strictly later amd date fails, and the failure carries the
			// repricing date as its value. A blank or unparsable date on either side is logged and
			// skipped.
			if (effectiveDate.after(repricingDate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMD_DATE_GREATER_REPRICING_DATE", AMD_DATE,
						lnIModel.getRepricing_date(), vf, null);

		} catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
		}

	}


	private void validateAmdDateWithLoanMaturityDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		String amdDateToValidate = lnIModel.getAmd_date();
		String loanMaturityDateToValidate = lnIModel.getLn_maturity_date();

		try {
			Date effectiveDate = sdfo.parse(amdDateToValidate);
			Date loanMaturityDate = sdfo.parse(loanMaturityDateToValidate);

			// Same strict-after rule against the loan maturity date, which is reported as the
			// failure value.
			if (effectiveDate.after(loanMaturityDate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMD_DATE_GREATER_MATURITY_DATE", AMD_DATE,
						lnIModel.getLn_maturity_date(), vf, null);

		} catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
		}

	}


	private void validateMaturityDateWithBusinessDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		// Same lookup as the amd business-day check, but with the maturity date as dateToValidate.
		data.getParameters().add("boFacilityId", lnIModel.getBo_facility_id());
		data.getParameters().add("pricingOptionName", lnIModel.getPricing_option());
		data.getParameters().add("currency", lnIModel.getLn_cur_code());
		data.getParameters().add("dealId", lnIModel.getBo_deal_id());
		data.getParameters().add("dateToValidate", lnIModel.getMaturity_date());

		String maturityDateToValidate = lnIModel.getMaturity_date();
		String businessDateValidation = LoanUtils.getBusinessDayValidatedDate(data).getJSONArray("dateValues")
				.getJSONObject(0).get("name").toString();

		try {
			Date maturityDate = sdfo.parse(maturityDateToValidate);
			Date businessDate = sdfo.parse(businessDateValidation);

			String currentDate = sdfo.format(new Date());

			// Today passes and an earlier date adds the DRAWDOWN error with today's date as
			// argument. Any later date must match the business date exactly.
			if (maturityDate.before(sdfo.parse(currentDate))) {
				String[] args = new String[1];
				args[0] = currentDate;
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "LN_MATURITY_EFFECTIVE_DATE_VALIDATION_ERROR_DRAWDOWN",
						MATURITY_DATE, maturityDateToValidate, vf, args);
			} else if (!(maturityDate.equals(businessDate))) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MATURITY_DATE", MATURITY_DATE,
						maturityDateToValidate, vf, null);
			}
		}

		catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
			// validateMaturityDate already reported an empty date, so only non-empty unparsable
			// input adds INVALID_MATURITY_DATE.
			if (!EMPTY_STRING.equals(maturityDateToValidate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MATURITY_DATE", MATURITY_DATE,
						maturityDateToValidate, vf, null);
		}
	}


	private void validateMaturityDateWithLoanMaturityDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		String maturityDateToValidate = lnIModel.getMaturity_date();
		String loanMaturityDateToValidate = lnIModel.getLn_maturity_date();

		try {
			Date maturityDate = sdfo.parse(maturityDateToValidate);
			Date loanMaturityDate = sdfo.parse(loanMaturityDateToValidate);

			// Strictly later fails and equal passes; the failure value is the loan maturity date,
			// not the entered one.
			if (maturityDate.after(loanMaturityDate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MATURITY_DATE_GREATER_LOAN_MATURITY_DATE", MATURITY_DATE,
						lnIModel.getLn_maturity_date(), vf, null);

		} catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
		}

	}

	/*
	 * Flags a maturity date that is later than the repricing date
	 */
	private void validateMaturityDateWithRepricingDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data, SimpleDateFormat sdfo) {
		String maturityDateToValidate = lnIModel.getMaturity_date();
		String repricingDateToValidate = lnIModel.getRepricing_date();

		try {
			Date maturityDate = sdfo.parse(maturityDateToValidate);
			Date repricingDate = sdfo.parse(repricingDateToValidate);

			// Equal dates pass, and the failure value is the repricing date rather than the
			// maturity date.
			if (maturityDate.after(repricingDate))
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "MATURITY_DATE_GREATER_REPRICING_DATE", MATURITY_DATE,
						lnIModel.getRepricing_date(), vf, null);

		} catch (Exception e) {
			LOG.error(EFFECTIVE_DATE_ERROR_MSG, e);
		}

	}


	private void validateMaturityDate(LnIncreaseRepaymentModel lnIModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		String maturityDateToValidate = lnIModel.getMaturity_date();

		// Only the exact empty string counts as blank here.
		if (maturityDateToValidate.equals(EMPTY_STRING))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "MATURITY_DATE_BLANK", MATURITY_DATE, maturityDateToValidate, vf, null);

	}
}
