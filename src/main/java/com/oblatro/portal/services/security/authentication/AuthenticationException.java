/*
 * Exception for authentication failures, wrapping any cause into a new Exception built from the
 * cause's text plus its stack trace.
 */
package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * represents an Exception occurred during the authentication process
 */
public class AuthenticationException extends GTPException {

	public AuthenticationException(final String localizedMessage, final Throwable cause) {
		// A null cause stays null rather than being wrapped.
		super(null, 
			  localizedMessage, 
			  cause == null ? null : new Exception(cause.toString() + getStackTrace(cause)), 
			  true);
	}
	
}
