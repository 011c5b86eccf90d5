package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Outcome of a logout: the localised logged-out message.
 */
public class LogoutResponseData extends ResultData {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
