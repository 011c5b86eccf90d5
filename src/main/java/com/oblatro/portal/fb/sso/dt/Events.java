package com.oblatro.portal.fb.sso.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One event of a LoginErrorResponse; its message is the text shown to the user. Other properties
 * of the event are not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Events {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}
}
