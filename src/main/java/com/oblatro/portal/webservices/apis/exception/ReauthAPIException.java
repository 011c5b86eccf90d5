/*
 * Message-only GTPException subtype; the HTTP-status variant takes the error response body text as
 * its message.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.portal.common.tracer.GTPException;

import org.springframework.web.client.HttpStatusCodeException;

public class ReauthAPIException extends GTPException {

	public ReauthAPIException(String message) {
		super(message);
	}

	public ReauthAPIException(String message, Exception e) {
		super(message);
	}

	public ReauthAPIException(HttpStatusCodeException e) {
		super(e.getResponseBodyAsString());
	}

}
