/*
 * Technical-failure counterpart in this package, passing an error code and message, or a cause,
 * straight to TreasuryTechnicalException.
 */
package com.oblatro.portal.opics.exceptions;

import com.oblatro.portal.treasury.exceptions.TreasuryTechnicalException;

public class OpicsTechnicalException extends TreasuryTechnicalException {

	public OpicsTechnicalException(final TreasuryTechnicalException.ERROR_CODE errorCode, final String message) {
		super(errorCode, message);
	}

	/**
	 * @param e
	 */
	public OpicsTechnicalException(final Exception e) {
		super(e);
	}
}
