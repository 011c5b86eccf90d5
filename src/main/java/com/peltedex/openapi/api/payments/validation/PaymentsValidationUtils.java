/*
 * Static validation helpers for transfer requests. Two validateInputParams overloads gather field
 * failures for requests keyed by a sub-product code and for domestic requests, and the smaller
 * checks they share (numeric ids, yyyy-MM-dd shape) are public for other validators such as the
 * MT103 one. Failures are collected in a fresh list and returned, while validateDates signals a
 * past date by throwing GTPBusinessValidationException. Account checks reach outside this class,
 * through ValidateAccountInformation or a direct query on GTP_MASTER_ACCOUNT via the pooled
 * connection broker. The remaining methods answer single yes/no questions about account details,
 * beneficiaries and FX quotes.
 */
package com.peltedex.openapi.api.payments.validation;

import com.peltedex.openapi.api.account.validation.ValidateAccountInformation;
import com.peltedex.openapi.api.fxrates.ConvertedRateService;
import com.peltedex.openapi.api.services.AccountsAndBalancesService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.peltedex.openapi.model.payments.DomesticTransferRequest;
import com.peltedex.openapi.model.payments.TransferRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PaymentsValidationUtils {
	
	
	@Autowired
	OpenApiRunData openApiRunData;
    
	private PaymentsValidationUtils() {
	}

	private static final Logger LOG = LoggerFactory.getLogger(PaymentsValidationUtils.class);

	private static final String FROM_ACC = "fromAccountId";
	private static final String TO_ACC = "toAccountId";
	private static final String INVALID_CURRENCY = "Invalid Currency Code";

	public static List<ValidationFailure> validateInputParams(TransferRequest transferRequest, String subProductCode)
			throws GTPException {

		List<ValidationFailure> vf = new ArrayList<>();
		ValidationFailure vfid;

		// Every check runs even after an earlier one fails, so a bad from account can yield both
		// the not-valid and the does-not-exist failures.
		String fromAccountId = transferRequest.getFromAccountId();

		if (!isNumber(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACC);
			vfid.setDescription("From Account is not valid");
			vf.add(vfid);
		}

		if (!ValidateAccountInformation.validateAccountIdExist(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACC);
			vfid.setDescription("From account does not exist");
			vf.add(vfid);
		}

		String toAccountId = transferRequest.getToAccountId();

		if (!isNumber(toAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("To Account is not valid");
			vf.add(vfid);
		}
		// && binds tighter than ||, so this reads (INT and not found by
		// ValidateAccountInformation) or (TPT and not found in GTP_MASTER_ACCOUNT); any other
		// sub-product code skips the destination existence check. For example, TPT with an id
		// absent from the table adds one failure.
		if (("INT".equals(subProductCode)) && !ValidateAccountInformation.validateAccountIdExist(toAccountId)
					|| "TPT".equals(subProductCode) && !validateStaticAccount(toAccountId)) {
				vfid = new ValidationFailure();
				vfid.setField(TO_ACC);
				vfid.setDescription("To account does not exist");
				vf.add(vfid);
			

		}

		String transferDate = transferRequest.getTransferDate();

		// Only the yyyy-MM-dd shape is checked; whether the date lies in the past is left to
		// validateDates, which this method does not call.
		if (!validateDateFormat(transferDate)) {
			vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription("Invalid date format for transfer date.");
			vf.add(vfid);
		}

		String transferAmt = transferRequest.getTransferAmount();

		if (!OpenAPIUtil.isValidAmount(transferAmt)) {
			vfid = new ValidationFailure();
			vfid.setField("transferAmount");
			vfid.setDescription("Transfer Amount is not valid.");
			vf.add(vfid);
		}

		return vf;

	}

	/**
	 * Same checks as the sub-product overload, except the destination is always looked up in
	 * GTP_MASTER_ACCOUNT and the currency must be exactly three characters long.
	 */
	public static List<ValidationFailure> validateInputParams(DomesticTransferRequest transferRequest)
			throws GTPException {

		List<ValidationFailure> vf = new ArrayList<>();
		ValidationFailure vfid;

		String fromAccountId = transferRequest.getFromAccountId();

		if (!isNumber(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACC);
			vfid.setDescription("From Account is not valid");
			vf.add(vfid);
		}

		if (!ValidateAccountInformation.validateAccountIdExist(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACC);
			vfid.setDescription("From account does not exist");
			vf.add(vfid);
		}

		String toAccountId = transferRequest.getToAccountId();

		if (!isNumber(toAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("To Account is not valid");
			vf.add(vfid);
		}
		
		if ((!validateStaticAccount(toAccountId))) {
			vfid = new ValidationFailure();
			vfid.setField(TO_ACC);
			vfid.setDescription("To account does not exist");
			vf.add(vfid);
		}

		String transferDate = transferRequest.getTransferDate();

		if (!validateDateFormat(transferDate)) {
			vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription("Invalid date format for transfer date.");
			vf.add(vfid);
		}

		String transferAmt = transferRequest.getTransferAmount();

		if (!OpenAPIUtil.isValidAmount(transferAmt)) {
			vfid = new ValidationFailure();
			vfid.setField("transferAmount");
			vfid.setDescription("Transfer Amount is not valid.");
			vf.add(vfid);
		}

		String transferCurrency = transferRequest.getTransferCurrency();

		// Only the length is checked, so any three characters such as ab1 pass; the transfer
		// currency must be non-null.
		if (transferCurrency.length() != 3) {
			vfid = new ValidationFailure();
			vfid.setField(INVALID_CURRENCY);
			vfid.setDescription(INVALID_CURRENCY);
			vf.add(vfid);

		}

		return vf;

	}

	/**
	 * Throws GTPBusinessValidationException when the transfer date is before today in the owning
	 * bank's time zone; a null bank name or a company without a time zone keeps the JVM default
	 * zone.
	 */
	public static void validateDates(String bankAbbvName, String transferDate) throws GTPException {

		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

		GTPCompany ownerCompany = null;
		if (bankAbbvName != null) {
			ownerCompany = GTPSecurity.getCompany(bankAbbvName);
		}
		if (ownerCompany != null && ownerCompany.getTimeZone() != null) {
			sdf1.setTimeZone(TimeZone.getTimeZone(ownerCompany.getTimeZone()));
		}
		// Today is rendered as dd/MM/yyyy with no time, then both strings pass through the same
		// ConvertTools conversion, so transferDate is compared on equal terms only when it uses
		// that same form.
		String currentDate = sdf1.format(new Date(System.currentTimeMillis()));

		Date currDate = ConvertTools.stringDateTimeToTimestamp(currentDate);

		Date transDate = null;

		transDate = ConvertTools.stringDateTimeToTimestamp(transferDate);

		// A null conversion result skips the check; a transfer dated today is equal and passes.
		if (transDate != null && currDate.compareTo(transDate) > 0) {
			throw new GTPBusinessValidationException("Transfer Date cannot be less than the current date.",
					"GENERAL_DATE_ERROR_003");
		}
	}

	/**
	 * True for any text Double.parseDouble accepts, including signs, decimals, exponents and
	 * surrounding whitespace. A null value is not a number.
	 */
	public static boolean isNumber(String value) {

		if (value == null) {
			return false;
		}
		boolean numeric = true;

		try {

			Double.parseDouble(value);

		} catch (NumberFormatException e) {

			numeric = false;

		}

		return numeric;

	}

	/**
	 * Checks shape only: months 01-12 and days 01-31, so a day the month lacks, such as 31 in
	 * February, still matches. Pattern.matcher rejects a null date with NullPointerException, so
	 * callers must pass a value.
	 */
	public static boolean validateDateFormat(String date) {

		boolean valid = true;

		final String dateFormatRegex = "^\\d{4}\\-(0[1-9]|1[012])\\-(0[1-9]|[12][0-9]|3[01])$";

		Pattern pattern = Pattern.compile(dateFormatRegex);

		Matcher matchDate = pattern.matcher(date);

		if (!matchDate.matches()) {
			valid = false;
		}

		return valid;
	}

 /**
  * True only when GTP_MASTER_ACCOUNT holds a row with this account id. Any exception, including a
  * failed connection, is logged and yields false, so it reads the same as a missing account.
  */
 private static boolean validateStaticAccount(String staticAccountId) {
	 boolean valid = false;
	 
	  String sb = "Select a.account_id from GTP_MASTER_ACCOUNT a where a.account_id = ?";
	  Connection connection = null;
	  PreparedStatement statement = null;
	  ResultSet resultSet=null;

	  try {
	   connection = PoolBrokerService.getConnection();
	   StringBuilder query = new StringBuilder();
	   query.append(sb);
	   statement = connection.prepareStatement(query.toString());
	   statement.setString(1, staticAccountId);
	   resultSet = statement.executeQuery();
	   if (resultSet.next()) {
	    valid = true;
	   }
	   return valid;
	  } catch (Exception e) {
	   LOG.error(e.getMessage());
	  } finally {
	   // Reached on both the early return and the exception path.
	   Utils.closeResources(connection, statement, resultSet);
	  }

	  return valid;

	 }
 
 /**
  * True only when the account details service returns JSON with both an id and a number;
  * org.json's opt yields null for a missing key, so an absent field counts as not found.
  */
 public static boolean checkAccountExistsinTransferList(GTPRunData data, String accId) throws GTPException {
	 
	 AccountsAndBalancesService service = new AccountsAndBalancesService();
	   JSONObject accRes = service.getAccountDetails(data, accId);
	   boolean accountExist = false;
	   if (accRes != null && accRes.opt("id") != null && accRes.opt("number") != null) {
	    accountExist = true;
	   }
	   return accountExist;
 }

 // Returns true when no beneficiary was found for the account.
 public static boolean checkAccountExistsinBeneficiary(Beneficiary beneficiary) {
		if (beneficiary == null) {
			return true;
		}
		return false;
	}
 
 /**
  * Fetches a fresh converted rate for the deposit amount and accepts the client's quote only when
  * converted amount, source currency and board rate all equal the service's strings exactly, so
  * 1.5 and 1.50 differ. getString throws JSONException if any of these keys is missing.
  */
 public static boolean fxValidationForCrossCurrency(GTPRunData data, String fromCurrency, String toCurrency,
			String depositAmount, String fxExchangeRate, String fxExchangeRateAmount, String fxExchangeRateCurrenyCode) throws GTPException {
	  
	 ConvertedRateService convertedRateService = new ConvertedRateService();
	   JSONObject jsonObject = convertedRateService.getConvertedRate(data, fromCurrency, toCurrency, depositAmount);
	   if (jsonObject.getString("convertedAmount").equals(fxExchangeRateAmount)	&&
			   	jsonObject.getString("fromCurrency").equals(fxExchangeRateCurrenyCode) 	&&
			   		jsonObject.getString("boardExchangeRate").equals(fxExchangeRate) ) {
	    return true;
	   } else {
	    return false;
	   }
	 }
}
