/*
 * Checks an MT103 transfer request and returns the collected field failures, building on the list
 * that EntityValidationUtils produces for the entity short name. Each check appends its own
 * ValidationFailure rather than stopping, so one call can report several problems. The from
 * account must be numeric and exist, and the destination must be numeric and resolve to an MT103
 * beneficiary. Currency, the optional charge account, amount and date format are then checked in
 * turn. Only a well-formed date in the past is reported differently: validateDates throws instead
 * of appending.
 */
package com.peltedex.openapi.api.payments.validation;

import com.peltedex.openapi.api.account.validation.ValidateAccountInformation;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.peltedex.openapi.model.payments.Mt103TransferRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tools.ValidationUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MT103ValidatorUtils {
	
	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	
	private static final String FROM_ACCOUNT = "fromAccountId";
	private static final String TO_ACCOUNT = "toAccountId";
	private static final String CHARGE_ACCOUNT = "chargeAccountId";
	private static final String INVALID_CURRENCY = "Invalid Currency Code";
	
	public List<ValidationFailure> validateInputParams(GTPRunData data, Mt103TransferRequest mt103TransferRequest) throws GTPException, ParseException {

		// Later failures are appended to this returned list in place, so it must accept additions.
		List<ValidationFailure> vf = entityValidationUtils.validatateEntityShortName(data, mt103TransferRequest.getEntityShortName());
		ValidationFailure vfid;

		String fromAccountId = mt103TransferRequest.getFromAccountId();

		if (!PaymentsValidationUtils.isNumber(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACCOUNT);
			vfid.setDescription("From Account is not valid");
			vf.add(vfid);
		}

		if (!ValidateAccountInformation.validateAccountIdExist(fromAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(FROM_ACCOUNT);
			vfid.setDescription("From account does not exist");
			vf.add(vfid);
		}

		String toAccountId = mt103TransferRequest.getToAccountId();


		if (!PaymentsValidationUtils.isNumber(toAccountId)) {
			vfid = new ValidationFailure();
			vfid.setField(TO_ACCOUNT);
			vfid.setDescription("To Account is not valid");
			vf.add(vfid);
		}
		
		// Looks up the destination as an MT103 beneficiary using the run data; a null result means
		// no such beneficiary and is reported as unauthorized access.
		Beneficiary beneficiary = OpenAPIUtil.getBeneficiaryFromAccId(data, "MT103", mt103TransferRequest.getToAccountId());
		if (PaymentsValidationUtils.checkAccountExistsinBeneficiary(beneficiary)) {
			vfid = new ValidationFailure();
			vfid.setField(TO_ACCOUNT);
			vfid.setDescription("Unauthorized access to this account");
			vf.add(vfid);
		}
		
		ValidationUtils.genericCurrencyValidator(vf, mt103TransferRequest.getTransferCurrency());
		
		String chargedAccount = mt103TransferRequest.getChargeAccountId();

		// The charge account is optional: null skips the check, while any non-null value must
		// parse as a number.
		if (chargedAccount != null && !PaymentsValidationUtils.isNumber(chargedAccount)) {
			vfid = new ValidationFailure();
			vfid.setField(CHARGE_ACCOUNT);
			vfid.setDescription("Charged account id is not valid");
			vf.add(vfid);
		}

		String transferCurr = mt103TransferRequest.getTransferCurrency();

		if (transferCurr.length() != 3) {
			vfid = new ValidationFailure();
			vfid.setField(INVALID_CURRENCY);
			vfid.setDescription(INVALID_CURRENCY);
			vf.add(vfid);
		}

		String transferAmt = mt103TransferRequest.getTransferAmount();

		if (!OpenAPIUtil.isValidAmount(transferAmt)) {
			vfid = new ValidationFailure();
			vfid.setField("transferAmount");
			vfid.setDescription("Transfer Amount is not valid.");
			vf.add(vfid);
		}

		String transferDate = mt103TransferRequest.getTransferDate();

		if (!PaymentsValidationUtils.validateDateFormat(transferDate)) {
			vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription("Invalid date format for transfer date");
			vf.add(vfid);

		} else {
			// Runs only when the regex matched. A past date throws here, so the failures gathered
			// so far in vf are not returned.
			validateDates(transferDate);
		}

		return vf;
	}
	
public static void validateDates(String valueDate) throws GTPException, ParseException {

	SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	
	// Formatting and reparsing today drops the time of day in the JVM default zone, so a transfer
	// dated today compares equal rather than earlier.
	Date currDate = sdf.parse(sdf.format(new Date()));
	// SimpleDateFormat is lenient by default, so a day the regex lets through but the month lacks,
	// such as 31 in February, rolls into the next month instead of failing.
	Date termDepositDate = sdf.parse(valueDate);
	

	// Only a date strictly before today throws GENERAL_DATE_ERROR_003; today itself passes.
	if (valueDate != null && termDepositDate.compareTo(currDate) < 0 ) {
		throw new GTPBusinessValidationException
			 ("Transfer Date cannot be less than the current date",
              "GENERAL_DATE_ERROR_003");
	}
}
}
