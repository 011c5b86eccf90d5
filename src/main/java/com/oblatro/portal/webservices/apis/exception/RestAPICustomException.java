/*
 * Checked exception whose constructors only forward to Exception. RestAPIExceptionHandler
 * recognises it and copies its message into an error object.
 */
package com.oblatro.portal.webservices.apis.exception;

public class RestAPICustomException extends Exception {

	public RestAPICustomException() {
		super();
	}

	/**
	 * Lets the caller turn off suppression and stack-trace capture.
	 */
	public RestAPICustomException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public RestAPICustomException(String message, Throwable cause) {
		super(message, cause);
	}

	public RestAPICustomException(String message) {
		super(message);
	}

	public RestAPICustomException(Throwable cause) {
		super(cause);
	}

	
}
