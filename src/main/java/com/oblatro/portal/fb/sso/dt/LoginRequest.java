/*
 * Data holder for a login attempt, carrying user name, password, pass code, application ID and OS
 * user ID as plain strings with matching getters and setters.
 */
package com.oblatro.portal.fb.sso.dt;

public class LoginRequest {

	private String userName;
	/**
	 * Stored exactly as given with no checks here; password and passCode are separate fields that
	 * are set independently.
	 */
	private String password;
	private String applicationID;
	private String passCode;
	private String oSUserID;

	public String getApplicationID() {
		return applicationID;
	}

	public String getoSUserID() {
		return oSUserID;
	}

	public String getPassCode() {
		return this.passCode;
	}

	public String getPassword() {
		return password;
	}

	public String getUserName() {
		return userName;
	}

	public void setApplicationID(final String applicationID) {
		this.applicationID = applicationID;
	}

	public void setoSUserID(final String oSUserID) {
		this.oSUserID = oSUserID;
	}

	public void setPassCode(final String passCode) {
		this.passCode = passCode;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}
}
