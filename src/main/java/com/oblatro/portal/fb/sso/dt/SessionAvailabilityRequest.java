/*
 * Data holder for a session lookup, keyed by OS user name, session type and application ID.
 */
package com.oblatro.portal.fb.sso.dt;

public class SessionAvailabilityRequest {

	private String osUserName;
	private String sessionType;
	private String applicationId;

	public String getApplicationId() {
		return applicationId;
	}

	public String getOsUserName() {
		return osUserName;
	}

	public String getSessionType() {
		return sessionType;
	}

	public void setApplicationId(final String applicationId) {
		this.applicationId = applicationId;
	}

	public void setOsUserName(final String osUserName) {
		this.osUserName = osUserName;
	}

	public void setSessionType(final String sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Yields brace-wrapped name=value pairs, e.g. {osUserName=u1, sessionType=null,
	 * applicationId=a1} when sessionType was never set.
	 */
	@Override
	public String toString() {
		return "{osUserName=" + osUserName + ", sessionType=" + sessionType
				+ ", applicationId=" + applicationId + "}";
	}
}
