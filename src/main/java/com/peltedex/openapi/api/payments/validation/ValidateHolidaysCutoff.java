/*
 * Validates a holiday-and-cutoff request. validateLogin rejects a missing run context on its own,
 * and validateRequestBodyParams checks the bank short name (defaulting to the user's creator
 * company), currency, issue date and amount, collecting every problem and throwing one
 * ValidationFieldException that carries them all. Only when nothing failed does it rewrite the
 * request's issue date from yyyy-MM-dd to dd/MM/yyyy, so later code sees the converted form. The
 * issue date must not be before today in the bank's time zone.
 */
package com.peltedex.openapi.api.payments.validation;

import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.payments.HolidayAndCutoffRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ValidateHolidaysCutoff {

	/**
	 * Null run data means no login; this throws at once with a single Login failure rather than
	 * returning a list.
	 */
	public void validateLogin(GTPRunData data) {

		if (data == null) {
			List<ValidationFailure> validationFailureLst = new ArrayList<> ();
			ValidationFailure validationFailure = new ValidationFailure();
			validationFailure.setField("Login");
			validationFailure.setDescription("User has not logged in");
			validationFailureLst.add(validationFailure);
			throw new ValidationFieldException(validationFailureLst);
		}

	}

	public void validateRequestBodyParams(GTPUser user,
			HolidayAndCutoffRequest holidayAndCutoffRequest) {
		List<ValidationFailure> validationFailureLst = new ArrayList<> ();
		String strBankAbbvName = holidayAndCutoffRequest.getBankShortName();
		if (strBankAbbvName == null || StringUtils.isEmpty(strBankAbbvName)) {
			// A blank bank short name is replaced by the user's creator company and written back
			// into the request, even if later checks fail.
			strBankAbbvName = user.getCreatorCompany();
			holidayAndCutoffRequest.setBankShortName(strBankAbbvName);
		}
		if (StringUtils.isEmpty(strBankAbbvName)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("bankShortName");
			vfid.setDescription("Bank Short name can't be empty or null");
			validationFailureLst.add(vfid);
		}else
		{
			ValidationFailure vfid  = null;
			GTPCompany comapny;
			try {
				comapny = GTPSecurity.getCompany(strBankAbbvName);
				// A company that exists but is not a bank is rejected; lookup errors become
				// failures carrying the exception message.
				if(!GTPSecurity.isBank(comapny)){
					vfid = new ValidationFailure();
					vfid.setField("bankShortName");
					vfid.setDescription("Please input a valid Bank short name.With this short name there is no Bank exists in our System");
					validationFailureLst.add(vfid);
				}
			} catch (CompanyNotFoundException e) {
				vfid = new ValidationFailure();
				vfid.setField("bankShortName");
				vfid.setDescription(e.getMessage());
				validationFailureLst.add(vfid);

			} catch (GTPException e) {
				vfid = new ValidationFailure();
				vfid.setField("bankShortName");
				vfid.setDescription(e.getMessage());
				validationFailureLst.add(vfid);

			}

		}

		String transferCurrency = holidayAndCutoffRequest.getCurrency();

		// The length test runs first and short-circuits. The bank-specific currency lookup runs
		// only while the list is still empty, which here means the bank name resolved, since only
		// bank failures can have been added so far.
		if (transferCurrency.length() != 3 || (validationFailureLst.size() == 0 && !(Utils.ValidateCurrencyCode(transferCurrency, strBankAbbvName)))) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Invalid Currency Code");
			vfid.setDescription("Invalid Currency Code");
			validationFailureLst.add(vfid);

		}

		if (!isValidDateFormat(holidayAndCutoffRequest.getIssueDate())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("issueDate");
			vfid.setDescription("Invalid date format for issue date.");
			validationFailureLst.add(vfid);
		} else {
			ValidationFailure vfid  = null;
			try {
				// The regex has already matched, so convertDate yields the dd/MM/yyyy form that
				// validateDates compares against today, or null after recording a failure for a
				// date that does not exist.
				String convertedIssueDate = convertDate(holidayAndCutoffRequest.getIssueDate(), validationFailureLst);
				if (convertedIssueDate != null) {
					// Compares in the bank's time zone; a past date throws and the catches below
					// turn it into an issueDate failure.
					validateDates(strBankAbbvName, convertedIssueDate);
				}
			} catch (GTPBusinessValidationException e) {
				vfid = new ValidationFailure();
				vfid.setField("issueDate");
				vfid.setDescription(e.getMessage());
				validationFailureLst.add(vfid);
			} catch (GTPException e) {
				vfid = new ValidationFailure();
				vfid.setField("issueDate");
				vfid.setDescription(e.getMessage());
				validationFailureLst.add(vfid);
			}

		}

		String transferAmt = holidayAndCutoffRequest.getAmount();

		if (!validateAmount(transferAmt)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("transferAmount");
			vfid.setDescription("Transfer Amount is not valid.");
			validationFailureLst.add(vfid);
		}

		if(validationFailureLst.size()> 0){
			throw new ValidationFieldException(validationFailureLst);
		}
		else{
			// This second conversion cannot add a failure: the first one succeeded, or its failure
			// would have made the list non-empty and thrown above.
			holidayAndCutoffRequest.setIssueDate(convertDate(holidayAndCutoffRequest.getIssueDate(), validationFailureLst));
		}

	}

	/**
	 * issueDate must already be dd/MM/yyyy, the same form today is rendered in, so ConvertTools
	 * treats both alike. A null bank name keeps the JVM default zone.
	 */
	public static void validateDates(String bankAbbvName, String issueDate)
			throws GTPBusinessValidationException, GTPException  {

		SimpleDateFormat dateFormat = new  SimpleDateFormat("dd/MM/yyyy");

		GTPCompany ownerCompany = null;
		if (bankAbbvName != null) {
			ownerCompany = GTPSecurity.getCompany(bankAbbvName);
			if (ownerCompany != null && ownerCompany.getTimeZone() != null) {
				dateFormat.setTimeZone(TimeZone.getTimeZone(ownerCompany.getTimeZone()));
			}
		}
		String currentDate = dateFormat.format(new Date(System.currentTimeMillis()));

		Date dtTransfer = ConvertTools.stringDateTimeToTimestamp(issueDate);
		Date currDate = ConvertTools.stringDateTimeToTimestamp(currentDate);


		// Only a date strictly before today throws GENERAL_DATE_ERROR_001; today passes.
		if (dtTransfer.compareTo(currDate) < 0 ) {
			throw new GTPBusinessValidationException
			 ("Issue Date cannot be less than the current date.",
                   "GENERAL_DATE_ERROR_001");		
		}

		
	}

	/**
	 * True for any text Double.parseDouble accepts, such as -1e3.
	 */
	public static boolean isNumber(String value) {

		boolean numeric = true;

		try {

			Double.parseDouble(value);

		} catch (NumberFormatException e) {

			numeric = false;

		}

		return numeric;

	}

	/**
	 * Accepts only finite values above zero: 0, -5, NaN and Infinity parse but fail, 12.50 passes,
	 * and unparseable text fails.
	 */
	public static boolean validateAmount(String value) {

		boolean numeric = true;

		try {

			Double num = Double.parseDouble(value);
			if(num <= 0 || num.isNaN() || num.isInfinite()) {
				numeric = false;				
			}

		} catch (NumberFormatException e) {

			numeric = false;

		}

		return numeric;

	}
	/**
	 * Same shape-only pattern as PaymentsValidationUtils.validateDateFormat; impossible days are
	 * caught later by the strict parse in convertDate.
	 */
	private static boolean isValidDateFormat(String date) {

		boolean valid = true;

		final String DATE_FORMAT_REGEX = "^\\d{4}\\-(0[1-9]|1[012])\\-(0[1-9]|[12][0-9]|3[01])$";

		Pattern pattern = Pattern.compile(DATE_FORMAT_REGEX);

		Matcher matchDate = pattern.matcher(date);

		if (!matchDate.matches()) {
			valid = false;
		}

		return valid;
	}
	
	/**
	 * Converts yyyy-MM-dd to dd/MM/yyyy. On a parse error it records an issueDate failure on the
	 * given list and returns null.
	 */
	private String convertDate(String inputDate, List<ValidationFailure> validationFailureLst)
	{
		SimpleDateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing rejects a day the month lacks, such as 31 in February, which the regex
		// lets through.
		fromDateFormat.setLenient(false);
		SimpleDateFormat toDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			return toDateFormat.format(fromDateFormat.parse(inputDate));
		} catch (ParseException e) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("issueDate");
			vfid.setDescription("Invalid date format for issue date.");
			validationFailureLst.add(vfid);
		}
		return null;
	}

}
