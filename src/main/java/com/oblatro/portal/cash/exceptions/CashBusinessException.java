package com.oblatro.portal.cash.exceptions;

import java.util.HashMap;

/**
 * Business error for status codes above 20. The status is turned into a message key through
 * MAPPING_CASH_QUOTE.
 */
public class CashBusinessException extends CashException {

	/**
	 * Bean business code mapping
	 */

	/** The Constant ERROR_COUNTER_CURRENCY_DATE_NOT_VALID. */
	private static final String ERROR_COUNTER_CURRENCY_DATE_NOT_VALID = "ERROR.CASH.ERROR_COUNTER_CURRENCY_DATE_NOT_VALID";

	/** The Constant ERROR_CURRENCY_DATE_NOT_VALID. */
	private static final String ERROR_CURRENCY_DATE_NOT_VALID = "ERROR.CASH.ERROR_CURRENCY_DATE_NOT_VALID";

	/** The Constant ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR. */
	private static final String ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR = "ERROR.CASH.ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR";

	/** The Constant ERROR_DATE_NOT_VALID. */
	private static final String ERROR_DATE_NOT_VALID = "ERROR.CASH.ERROR_DATE_NOT_VALID";

	/** The Constant ERROR_RATE_NO_LONGER_VALID. */
	private static final String ERROR_RATE_NO_LONGER_VALID = "ERROR.CASH.ERROR_RATE_NO_LONGER_VALID";

	/** The Constant ERROR_CODE_CURRENCY_INVALID. */
	private static final String ERROR_CODE_CURRENCY_INVALID = "ERROR.CASH.ERROR_COUNTER_CURRENCY_DATE_NOT_VALID";

	/** The Constant ERROR_FIELD_CURRENCY. */
	private static final String ERROR_FIELD_CURRENCY = "ERROR.CASH.ERROR_COUNTER_CURRENCY_DATE_NOT_VALID";

	/** The Constant ERROR_FIELD_CTR_CURRENCY. */
	private static final String ERROR_FIELD_CTR_CURRENCY = "ERROR.CASH.ERROR_COUNTER_CURRENCY_DATE_NOT_VALID";

	/** The Constant ERROR_TRANSACTION_IS_NOT_IN_VALIDE_STATE. */
	private static final String ERROR_TRANSACTION_IS_NOT_IN_VALIDE_STATE = "ERROR.CASH.ERROR_COUNTER_CURRENCY_DATE_NOT_VALID";


	/** The Constant MAPPING_CASH_QUOTE. */
	private static final HashMap MAPPING_CASH_QUOTE = new HashMap();
	static {
		// Keys are autoboxed to Integer, which matches the autoboxed int passed to get. A key
		// stored as another numeric type would never be found.
		MAPPING_CASH_QUOTE.put(35, ERROR_COUNTER_CURRENCY_DATE_NOT_VALID);
		MAPPING_CASH_QUOTE.put(34, ERROR_CURRENCY_DATE_NOT_VALID);
		MAPPING_CASH_QUOTE.put(36, ERROR_DATE_INVALID_FOR_CURRENCY_CALENDAR);
		MAPPING_CASH_QUOTE.put(33, ERROR_DATE_NOT_VALID);
		MAPPING_CASH_QUOTE.put(28, ERROR_RATE_NO_LONGER_VALID);
	}

	/** The bean status. */
	private int beanStatus;

	/**
	 * Instantiates a new cash business exception.
	 */
	public CashBusinessException() {
		// beanStatus stays 0, which has no entry in the mapping, so getCashErrorMessage returns
		// null.
		super("CashException");
	}

	/**
	 * Instantiates a new cash business exception.
	 *
	 * @param status
	 *            the status
	 */
	public CashBusinessException(final int status) {
		super("CashException");
		this.beanStatus = status;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.exceptions.CashException#getCashErrorMessage()
	 */
	@Override
	public String getCashErrorMessage() {

		// Returns null for any status not mapped above, e.g. 21 or 30.
		return (String) MAPPING_CASH_QUOTE.get(this.beanStatus);
	}
}
