package com.oblatro.portal.treasury.services;

import com.oblatro.portal.treasury.exceptions.TreasuryException;

/**
 * This exception is thrown if no processing service exists for the given
 * service type
 * 
 */
public class TreasuryProcessingServiceException extends TreasuryException {

	/**
	 * @param message
	 *            the error message
	 */
	public TreasuryProcessingServiceException(String message) {
		// Thrown by TreasuryProcessingServiceFactory when no service matches the requested type.
		super(message);
	}

}
