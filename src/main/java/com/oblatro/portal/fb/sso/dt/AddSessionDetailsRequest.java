/*
 * Plain data holder carrying a user locator, an application ID and an OS user ID as strings; it
 * has no logic or checks, and each field stays null until its setter is called.
 */
package com.oblatro.portal.fb.sso.dt;

public class AddSessionDetailsRequest {
	private String userlocator;
	private String applicationID;
	private String oSUserID;

	public String getApplicationID() {
		return applicationID;
	}

	public String getoSUserID() {
		return oSUserID;
	}

	public String getUserlocator() {
		return this.userlocator;
	}

	public void setApplicationID(final String applicationID) {
		this.applicationID = applicationID;
	}

	public void setoSUserID(final String oSUserID) {
		this.oSUserID = oSUserID;
	}

	public void setUserlocator(final String userlocator) {
		this.userlocator = userlocator;
	}

}
