/*
 * Abstract root of the treasury exceptions. It passes either a message or a wrapped source
 * exception straight to GTPException.
 */
package com.oblatro.portal.treasury.exceptions;

import com.oblatro.portal.common.tracer.GTPException;

public abstract class TreasuryException extends GTPException {
	
	public TreasuryException(String message) {
		super(message);
	}
	
	public TreasuryException(Exception sourceException) {
		super(sourceException);
	}
	
}
