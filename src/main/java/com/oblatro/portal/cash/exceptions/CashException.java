package com.oblatro.portal.cash.exceptions;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Base of the cash errors. Each subclass supplies its own message key.
 */
public abstract class CashException extends GTPException {

	/**
	 * @param loggerKey
	 *            the message key
	 */
	public CashException(final String loggerKey) {
		super(loggerKey);
	}

	/**
	 * Return the Cash specific error message.
	 *
	 * @return the error message
	 */
	public abstract String getCashErrorMessage();
}
