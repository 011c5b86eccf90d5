/*
 * Validates term deposit requests against the term deposit configuration and account data. The
 * maturity-instruction and deposit-type checks each fetch the configuration list from the injected
 * config service on every call and scan its deposit types. The input check collects field failures
 * into one list, starting from the entity short name check, but a past value date is raised as an
 * exception instead. The cross-currency check loads the source account's currency and passes the
 * comparison to the payments FX validation.
 */
package com.peltedex.openapi.api.termdeposit.validation;

import com.peltedex.openapi.api.account.validation.ValidateAccountInformation;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.payments.validation.PaymentsValidationUtils;
import com.peltedex.openapi.api.services.TDConfigService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.termdeposit.MaturityInstructions;
import com.peltedex.openapi.model.termdeposit.TermDepositConfiguration;
import com.peltedex.openapi.model.termdeposit.TermDepositConfigurationsList;
import com.peltedex.openapi.model.termdeposit.TermDepositTransaction;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean whose two services are field-injected, so an instance built with new has
 * null services and cannot run the configuration-based checks.
 */
@Service
public class ValidateTermDepositUtils {

	
	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	@Autowired
	TDConfigService tdConfigService;
	
	/**
	 * Field names put on ValidationFailure entries so clients can match an error to the request
	 * property that caused it.
	 */
	private static final String FROM_ACCOUNT = "fromAccountId";
	private static final String TO_ACCOUNT = "toAccountId";
	
	/**
	 * Throws ValidationFieldException when the given code belongs to a maturity instruction that
	 * needs a credit account and creditAccountNo is blank (null, empty or whitespace, per
	 * isBlank). It returns normally otherwise, including when the configuration has no deposit
	 * types.
	 */
	public void validateMaturityInstruction(RunData data, int instructionCode, String creditAccountNo)
			throws GTPException {

		TermDepositConfigurationsList tdConfigList = tdConfigService.getTermDepositconfig(data);
		List<ValidationFailure> vf = new ArrayList<>();
		for (TermDepositConfiguration termDepositConfiguration : tdConfigList.getDepositeTypes()) {
			List<MaturityInstructions> instruction = termDepositConfiguration.getMaturityInstruction();

			for (MaturityInstructions maturityInstructions : instruction) {

				if (maturityInstructions.isCreditAccountFlag()
						&& maturityInstructions.getMaturityInstructionCode() == instructionCode && StringUtils.isBlank(creditAccountNo)) {
					ValidationFailure vfid = new ValidationFailure();
					vfid.setField(TO_ACCOUNT);
					vfid.setDescription("To account ID is mandatory for '"+ maturityInstructions.getMaturityInstruction()+"'");
					vf.add(vfid);
				}
			}
			// This check sits inside the outer loop, so it fires after the first deposit type that
			// produced a failure. Example: if types A and B both define code 2 with the credit
			// flag and the account is blank, the list holds A's failure and the call throws before
			// B is scanned.
			if (!vf.isEmpty()) {
				throw new ValidationFieldException(vf);
			}
		}
	}
	/**
	 * This method will be used for cross currency validation
	 * 
	 * @param data
	 * @param frmActId
	 * @param transferCurrency
	 * @param depositAmount
	 * @param fxExchangeRate
	 * @param fxExchangeRateAmount
	 * @param fxExchangeRateCurrenyCode
	 * @return
	 * @throws GTPException
	 */
	public boolean getCrosscurrencyValidation(GTPRunData data, String frmActId, String transferCurrency,
			String depositAmount, String fxExchangeRate, String fxExchangeRateAmount, String fxExchangeRateCurrenyCode)
					throws GTPException {
		// Loads the source account by its account_id reference. Its currency becomes the
		// from-currency and the requested transfer currency the to-currency, and the FX check's
		// boolean is returned unchanged.
		Account fromAccount = new Account();
		BulkReferencesSet fromRefer = new BulkReferencesSet();
		fromRefer.add(new BulkReference("account_id", frmActId));
		fromAccount.retrieveFromDB(fromRefer);
		String fromCurrency = fromAccount.getCur_code().getValue();
		String toCurrency = transferCurrency;
		return PaymentsValidationUtils.fxValidationForCrossCurrency(data, fromCurrency, toCurrency, depositAmount,
				fxExchangeRate, fxExchangeRateAmount, fxExchangeRateCurrenyCode);
	}
	/**
	 * This method is used to validate the input for entity short name, from
	 * account, to account, currency, term deposit amount and value date.
	 * 
	 * @param data
	 * @param request
	 * @return
	 * @throws GTPException
	 * @throws ParseException
	 */
	public List<ValidationFailure> validateInputParams(GTPRunData data,
			TermDepositTransaction request) throws GTPException, ParseException {

		// The entity short name check supplies the list that every later failure is appended to,
		// so failures come back in check order.
		List<ValidationFailure> vf = entityValidationUtils.validatateEntityShortName(data,
				request.getEntityShortName());
		String fromAccountId = request.getFromAccountId();
		// The from account's format and existence are checked separately, so a non-numeric id can
		// produce two failures for the same field.
		if (!PaymentsValidationUtils.isNumber(fromAccountId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(FROM_ACCOUNT);
			vfid.setDescription("From Account is not valid");
			vf.add(vfid);
		}
		if (!ValidateAccountInformation.validateAccountIdExist(fromAccountId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(FROM_ACCOUNT);
			vfid.setDescription("From account does not exist");
			vf.add(vfid);
		}
		String toAccountId = request.getToAccountId();
		// The to account is optional: a blank value skips both its format check and its
		// transfer-list check.
		if (!StringUtils.isBlank(request.getToAccountId())	&& !PaymentsValidationUtils
				.isNumber(toAccountId)) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField(TO_ACCOUNT);
			vfid.setDescription("To Account is not valid");
			vf.add(vfid);
		}
		if (!StringUtils.isBlank(request.getToAccountId())
				&& !PaymentsValidationUtils.checkAccountExistsinTransferList(data, request.getToAccountId())) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription("To account ID does not exist for Term Deposit create");
			vf.add(vfid);
		}
		String termCurrency = request.getTermDeposit().getCurrency();
		// Only the length is checked, so any three-character string passes as a currency code.
		if (termCurrency.length() != 3) {

			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Invalid Currency Code");
			vfid.setDescription("Invalid Currency Code");
			vf.add(vfid);
		}
		if (!OpenAPIUtil.isValidAmount(request.getTermDeposit().getAmount())) {

			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("Amount");
			vfid.setDescription("Deposit Amount is not valid.");
			vf.add(vfid);
		}
		String transferDate = request.getValueDate();
		// Date order is checked only when the format is valid. A past date does not go into the
		// failure list; it surfaces as the GTPBusinessValidationException thrown by validateDates.
		if (!(PaymentsValidationUtils.validateDateFormat(transferDate))) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("");
			vfid.setDescription("Invalid date format for term deposit date");
			vf.add(vfid);
		} else {
			validateDates(transferDate);
		}
		return vf;
	}
	/**
	 * This method is used to check that the value date is not before the
	 * current date.
	 * 
	 * @param valueDate
	 * @throws GTPException
	 * @throws ParseException
	 */
	public void validateDates(String valueDate) throws GTPException, ParseException {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting the current time and parsing it back drops the time of day, leaving midnight
		// today. A value date equal to today therefore compares equal and passes, while yesterday
		// compares lower and throws with GENERAL_DATE_ERROR_003.
		Date currDate = sdf.parse(sdf.format(new Date()));
		Date termDepositDate = sdf.parse(valueDate);
		if (valueDate != null && termDepositDate.compareTo(currDate) < 0) {
			throw new GTPBusinessValidationException("Transfer Date cannot be less than the current date",
					"GENERAL_DATE_ERROR_003");
		}
	}
	/**
	 * This method is used for validating the deposit type
	 * 
	 * @param data
	 * @param depositType
	 * @return
	 * @throws GTPException
	 */
	public boolean validateTDDepositType(RunData data, String depositType)
			throws GTPException {
		
		boolean isDepositTypeValid = false;
		// The result is true if any config name equals depositType exactly, which is
		// case-sensitive. The loop keeps scanning after a match, and an empty list of deposit
		// types yields false.
		TermDepositConfigurationsList tdConfigList = tdConfigService.getTermDepositconfig(data);
		for (TermDepositConfiguration termDepositConfiguration : tdConfigList.getDepositeTypes()) {
			if (termDepositConfiguration.getName().equals(depositType)) {
				isDepositTypeValid = true;
			}
		}
		return isDepositTypeValid;
	}
}
