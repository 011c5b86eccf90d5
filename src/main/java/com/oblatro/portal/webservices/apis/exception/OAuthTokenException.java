package com.oblatro.portal.webservices.apis.exception;

/**
 * Thrown when an OAuth bearer token is missing, malformed, expired or issued to another client.
 * Unchecked, so it can leave servlet filters and controllers without being declared; the REST
 * exception handler turns it into a 401 response.
 */
public class OAuthTokenException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OAuthTokenException(String message) {
		super(message);
	}

	public OAuthTokenException(String message, Throwable cause) {
		super(message, cause);
	}
}
