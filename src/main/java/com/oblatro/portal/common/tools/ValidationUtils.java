package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

import com.oblatro.portal.common.localization.Localization;
import com.peltedex.openapi.model.validation.ValidationFailure;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class ValidationUtils {

	// Boolean type value specified by radio button group
	public static final List<String> TWO_RADIO_BUTTON_VALUES = Arrays.asList(
			new String[] { "01", "02" });

	public static final String WEB_ADDRESS_REGEX = "^[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
	
	public static final String VALIDATE_ABBV_NAME_WITHOUT_SPACE = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ/-?.,+_";
	
	public static final String VALIDATE_PHONE_NUMBER = "^((\\+)?[1-9]{1,4})?([-\\s\\/])?((\\(\\d{1,4}\\))|\\d{1,4})(([-\\s\\/])?[0-9]{1,6}){2,6}(\\s?[0-9]{1,6})?$";

	public static boolean isValidOperationForCompanyProvisioning(
			String operationType, String companyType) {
		boolean isValid = false;

		// Get list of valid operations for the specified company type
		if (DefaultResourceProvider.ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING
				.containsKey(companyType)) {
			List<String> allowedOperations = (List<String>) DefaultResourceProvider.ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING
					.get(companyType);
			if (allowedOperations.contains(operationType)) {
				isValid = true;
			}
		}

		return isValid;
	}

	public static boolean validateBICCode(String bicCode) {
		if (!bicCode.matches(DefaultResourceProvider.BIC_CHARSET)) {
			return false;
		}
		return true;
	}

	public static boolean validateCurrency(String currency) {
		try {
			if (CurrencyData.containsIsoCode(currency)) {
				return true;
			}
		} catch (UnknownCurrencyException ex) {
			return false;
		}
		return false;
	}

	public static boolean validateLegalIdType(String legalIdType) {
        // LEGAL_ID_TYPES is a ";"-separated list, and the match is exact and case-sensitive.
        String[] legalIds = DefaultResourceProvider.LEGAL_ID_TYPES.split(";");
        if (!Arrays.asList(legalIds).contains(legalIdType)) {
               return false;
        }
        return true;

	}
	
	public static boolean validatePhoneNumber(String phoneNumber) {

		// The regex allows an optional "+" with 1 to 4 digits from 1 to 9, an area part with or
		// without parentheses, then 2 to 6 digit groups, optionally separated by "-", space or
		// "/".
		if (!phoneNumber.matches(VALIDATE_PHONE_NUMBER))
			return false;

		return true;
	}
	
	public static boolean validateStringHasNoSpaces(String data) {

        // If no char in Availabel Charset data.charAt(i), then flag false
        boolean isValid = true;
        for (int i = 0; i < data.length(); i++) {
               // Space is not in the allowed set, so any space fails. An empty string passes.
               if (VALIDATE_ABBV_NAME_WITHOUT_SPACE.indexOf(data.charAt(i)) < 0) {
                     isValid = false;
                     break;
               }
        }
        return isValid;
  }

	public static boolean validateTimezone(String timezone) {

		boolean isValid = true;
		if ("GMT".equals(timezone)) {
			isValid = true;
		} else {
			// getTimeZone returns GMT for an unknown ID, so a GMT result for any input other than
			// "GMT" marks it unknown.
			TimeZone tz = TimeZone.getTimeZone(timezone);
			if ("GMT".equals(tz.getID())) {
				isValid = false;
			}
		}
		return isValid;
	}

	public static boolean validateTwoChoiceRadioButton(String value) {
		if (!TWO_RADIO_BUTTON_VALUES.contains(value)) {
			return false;
		}
		return true;

	}
	
	public static boolean validateWebAddress(String webAddress) {
		// matches() must cover the whole string: a name, a dot, 2 to 5 letters or slashes, then
		// optional path characters, e.g. "example.com/a?b=1".
		if (!webAddress.matches(WEB_ADDRESS_REGEX)) {
			return false;
		}
		return true;
	}

	/** Field name of the failures on a currency. */
	private static final String CURRENCY_FIELD = "currency";

	/** Field name of the failures on an amount. */
	private static final String AMOUNT_FIELD = "amount";

	/** Amount of the API requests: an optional minus, 1 to 18 digits and up to 3 decimals. */
	private static final String AMOUNT_REGEX = "-?[0-9]{1,18}(\\.[0-9]{1,3})?";

	/**
	 * Checks a currency of an API request: it must be a three letter code known to the portal.
	 * A failure is added to the list otherwise.
	 *
	 * @param failures the failures of the request, to which a failure is added
	 * @param currency the currency code
	 */
	public static void genericCurrencyValidator(List<ValidationFailure> failures, String currency) {
		if (currency == null || currency.length() != 3 || !validateCurrency(currency)) {
			final ValidationFailure failure = new ValidationFailure();
			failure.setField(CURRENCY_FIELD);
			failure.setFieldValue(currency);
			failure.setDescription(Localization.getString("en", "CURRENCY_INVALID"));
			failures.add(failure);
		}
	}

	/**
	 * Checks an amount of an API request: it must be a number of at most 18 digits and 3
	 * decimals. A failure is added to the list otherwise.
	 *
	 * @param failures the failures of the request, to which a failure is added
	 * @param amount the amount
	 */
	public static void genericAmountValidator(List<ValidationFailure> failures, String amount) {
		if (amount == null || !amount.matches(AMOUNT_REGEX)) {
			final ValidationFailure failure = new ValidationFailure();
			failure.setField(AMOUNT_FIELD);
			failure.setFieldValue(amount);
			failure.setDescription(Localization.getString("en", "AMOUNT_INVALID"));
			failures.add(failure);
		}
	}
}
