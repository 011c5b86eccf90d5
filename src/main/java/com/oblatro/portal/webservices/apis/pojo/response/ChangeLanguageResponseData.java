package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Outcome of a language change: status 1 when the language is set, 0 otherwise, the language now
 * in use, a message when nothing changed and a new security token.
 */
public class ChangeLanguageResponseData extends ResultData {

	private int status;

	private String userLanguage;

	private String message;

	private String token;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserLanguage() {
		return userLanguage;
	}

	public void setUserLanguage(String userLanguage) {
		this.userLanguage = userLanguage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
