package com.oblatro.portal.cash.exceptions;

public class CashTechnicalException extends CashException {

	/**
	 * Instantiates a new cash technical exception.
	 *
	 * @param status
	 *            the status
	 */
	public CashTechnicalException(final int status) {
		// The status is not kept, so every technical error reports the same key.
		super("ERROR.CASH.TECHNICALERROR");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.cash.exceptions.CashException#getCashErrorMessage()
	 */
	@Override
	public String getCashErrorMessage() {
		return "ERROR.CASH.TECHNICALERROR";
	}
}
