/*
 * Data holder for a session lookup result: a presence flag, an OS user ID, SessionIdentifier
 * entries and application user names.
 */
package com.oblatro.portal.fb.sso.dt;

public class SessionAvailabilityResponse {

	/**
	 * Held as a String rather than a boolean, so callers must compare its text.
	 */
	private String sessionPresent;
	private String osUserID;
	private SessionIdentifier[] sessionIdentifiers;
	private String[] appUserNames;

	public String[] getAppUserNames() {
		return appUserNames;
	}

	public String getOsUserID() {
		return osUserID;
	}

	public SessionIdentifier[] getSessionIdentifiers() {
		return sessionIdentifiers;
	}

	public String getSessionPresent() {
		return sessionPresent;
	}

	/**
	 * Arrays are stored and returned by reference, so a caller's later changes to a passed or
	 * returned array show through this object.
	 */
	public void setAppUserNames(final String[] appUserNames) {
		this.appUserNames = appUserNames;
	}

	public void setOsUserID(final String osUserID) {
		this.osUserID = osUserID;
	}

	public void setSessionIdentifiers(
			final SessionIdentifier[] sessionIdentifiers) {

		this.sessionIdentifiers = sessionIdentifiers;
	}

	public void setSessionPresent(final String sessionPresent) {
		this.sessionPresent = sessionPresent;
	}
}
