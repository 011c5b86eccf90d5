/*
 * Exception for failures while retrieving an exchange rate, built either with or without the
 * request's RunData.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

/**
 * represents an Exception occurred during an exchange rate retrieval
 */
public class ExchangeRateException extends GTPException {

	public ExchangeRateException(final RunData data, final String localizedMessage, final Exception cause) {
		// The cause is passed through unwrapped, with the final flag false.
		super(data, localizedMessage, cause, false);
	}

	public ExchangeRateException(final String localizedMessage, final Exception cause) {
		super(localizedMessage, cause);
	}

}
