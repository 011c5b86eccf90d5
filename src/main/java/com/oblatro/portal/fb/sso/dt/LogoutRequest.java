/*
 * Data holder for a logout, pairing a user locator with an application ID; both stay null until
 * set.
 */
package com.oblatro.portal.fb.sso.dt;

public class LogoutRequest {
	private String userLocator;
	private String applicationID;

	public String getApplicationID() {
		return applicationID;
	}

	public String getUserLocator() {
		return userLocator;
	}

	public void setApplicationID(final String applicationID) {
		this.applicationID = applicationID;
	}

	public void setUserLocator(final String userLocator) {
		this.userLocator = userLocator;
	}

}
