/*
 * A GTPException subtype that only carries a message.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.portal.common.tracer.GTPException;

public class SessionInvalidException extends GTPException {

	public SessionInvalidException(String message) {
		super(message);
	}
}
