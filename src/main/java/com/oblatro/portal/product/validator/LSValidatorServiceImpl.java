/*
 * Checks a license product file's issue date, validity period and currencies, raising a
 * GTPBusinessValidationException with an LS_ERROR_ code on the first failure. validate runs the
 * date check, then the validity checks, then the currency check. The validity check needs both a
 * number and a period code, or neither. When both dates are given, the valid-to date must equal
 * the valid-from date moved forward by that period, using a shared map from period codes to
 * Calendar fields.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.ls.common.License;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LSValidatorServiceImpl
 */
public class LSValidatorServiceImpl extends TurbineBaseService implements
		LSValidatorService {

	/** Logger */
	private static final Logger			LOG	= LoggerFactory
													.getLogger(LSValidatorServiceImpl.class);

	/** Validity Period */
	protected final Map validityPeriod					= new HashMap();

	/**
	 * The order is fixed: an issue-date error is reported before any validity or currency error.
	 */
	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		LOG.info("Start validate");
		validateDates(file);
		validateValidityDetails(file);
		validateCurrency(file);
		LOG.info("END validate");
	}

	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {
	}

	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
	}

	/**
	 * validateCurrency
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateCurrency(final TransactionProductFile file) throws GTPBusinessValidationException {
		LOG.info("Validate Currency : START");
		// The file must be a LicenseProductFile, while the other checks read the License through
		// getProduct instead.
		LicenseProductFile lsFile = (LicenseProductFile) file;
		License ls = lsFile.getLicense();
		// The additional amount counts as present only when its field is not flagged null and its
		// value is non-null; the same holds for the additional currency.
		final boolean isAdditionalAmtValid = (!ls.getAdditional_amt().isNull())
				&& (ls.getAdditional_amt().getValue() != null);
		final boolean isAdditionalCurCodeValid = (!ls.getAdditional_cur_code()
				.isNull())
				&& (ls.getAdditional_cur_code().getValue() != null);

		// When the additional amount or its currency is missing, no currency is compared. Example:
		// license USD, additional USD and total EUR fail the second comparison and give
		// LS_ERROR_007.
		if (isAdditionalAmtValid
				&& isAdditionalCurCodeValid
				&& ((!ls.getLs_cur_code().getValue().equals(ls
						.getAdditional_cur_code().getValue())) || (!ls
						.getAdditional_cur_code().getValue().equals(ls
								.getTotal_cur_code().getValue())))) {
			LOG.error("LS_ERROR_007 : Invalid Transaction Currency. The License Amount Currency, Additional Amount Currency and Total Amount Currency should be same.");
			throw new GTPBusinessValidationException(
					"Invalid Transaction Currency. The License Amount Currency, Additional Amount Currency and Total Amount Currency should be same.",
					"LS_ERROR_007");
		}
		LOG.info("Validate Currency : END");
	}

	/**
	 * validateDates
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateDates(final TransactionProductFile file)
			throws GTPBusinessValidationException {
		LOG.info("Validate Dates : START");
		final License ls = (License) file.getProduct();
		// Today is truncated to the start of the day before the comparison.
		final Date sysDate = DateUtils.truncate(new Date(), Calendar.DATE);
		final Date issDate = ls.getIss_date().getValue();
		// A null issue date passes, and an issue date later than the start of today throws
		// LS_ERROR_011.
		if (issDate != null
				&& (issDate.compareTo(sysDate) > 0)) {
			LOG.error("LS_ERROR_011 : Invalid Issue date. Issue date should be less than or equal to current date/system date");
			throw new GTPBusinessValidationException(
					"Invalid Issue date. Issue date should be less than or equal to current date/system date",
					"LS_ERROR_011");
		}
		LOG.info("Validate Dates : END");
	}

	/**
	 * validateValidityDetails
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateValidityDetails(final TransactionProductFile file)
			throws GTPBusinessValidationException {
		LOG.info("Validate Validity Details : START");
		final License ls = (License) file.getProduct();

		String validForPeriod = ls.getValid_for_period().getValue();
		// Both calendars default to the current time when their date is null, but they are only
		// compared when both dates are set.
		final Calendar validFromDate = Calendar.getInstance();
		if (ls.getValid_from_date().getValue() != null) {
			validFromDate.setTime(ls.getValid_from_date().getValue());
		}
		final Calendar validToDate = Calendar.getInstance();
		if (ls.getValid_to_date().getValue() != null) {
			validToDate.setTime(ls.getValid_to_date().getValue());
		}

		// The number-and-period pairing is checked even when either date is missing.
		validateValidityPeriod(ls, validForPeriod);

		// Without a validity number or either date, the valid-to date is not derived or compared.
		if (ls.getValid_for_nb().getValue() != null && ls.getValid_from_date().getValue() != null
				&& ls.getValid_to_date().getValue() != null) {
			// The number is taken as an int and added as a count of the chosen period unit.
			final int validForNb = ls.getValid_for_nb().getValue().intValue();
			validateValidToDate(validForPeriod, validFromDate, validToDate,
					validForNb);
		}

		LOG.info("Validate Validity Details : END");

	}

	/**
	 * validateValidityPeriod
	 * @param ls
	 * @param validForPeriod
	 * @throws GTPBusinessValidationException
	 */
	protected void validateValidityPeriod(final License ls, String validForPeriod) throws GTPBusinessValidationException {
		// Number and period must both be present or both be absent. Example: a number of 3 with an
		// empty period, or a period with no number, gives LS_ERROR_003.
		if (((ls.getValid_for_nb().getValue() == null) && StringUtils
				.isNotEmpty(validForPeriod))
				|| ((ls.getValid_for_nb().getValue() != null) && StringUtils
						.isEmpty(validForPeriod))) {
			LOG.error("LS_ERROR_003 : Invalid Validity Period. Validity Period should have both Number and Period.");
			throw new GTPBusinessValidationException(
					"Invalid Validity Period. Validity Period should have both Number and Period.",
					"LS_ERROR_003");
		}
	}

	/**
	 * validateValidToDate
	 * @param validForPeriod
	 * @param validFromDate
	 * @param validToDate
	 * @param validForNb
	 * @throws GTPBusinessValidationException
	 */
	protected void validateValidToDate(String validForPeriod,
			final Calendar validFromDate, final Calendar validToDate,
			final int validForNb) throws GTPBusinessValidationException {
		// Fills the shared map on every call, mapping 01 to days, 02 to weeks, 03 to months and 04
		// to years.
		validityPeriod.put("01", Calendar.DAY_OF_MONTH);
		validityPeriod.put("02", Calendar.WEEK_OF_MONTH);
		validityPeriod.put("03", Calendar.MONTH);
		validityPeriod.put("04", Calendar.YEAR);
		// Moves the caller's validFromDate in place. Example: period 03 with number 2 moves it
		// forward two months.
		validFromDate.add(
				((Integer) this.validityPeriod.get(validForPeriod))
						.intValue(), validForNb);
		// The calendars are compared as full instants, so the time of day on both dates counts as
		// well as the date.
		if (validToDate.compareTo(validFromDate) != 0) {
			LOG.error("LS_ERROR_004 : Incorrect Valid To Date. Valid To date should be sum of Valid From date and the validity period");
			throw new GTPBusinessValidationException(
					"Incorrect Valid To Date. Valid To date should be sum of Valid From date and the validity period",
					"LS_ERROR_004");
		}
	}
}
