/*
 * Data holder describing one session by application ID, IP address, tGT and user name.
 */
package com.oblatro.portal.fb.sso.dt;

public class SessionIdentifier {
	/**
	 * These fields have package access, so classes in this package can read or write them without
	 * the accessors.
	 */
	String applicationID;
	String ipAddress;
	String tGT;
	String userName;

	public String getApplicationID() {
		return applicationID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String gettGT() {
		return tGT;
	}

	public String getUserName() {
		return userName;
	}

	public void setApplicationID(final String applicationID) {
		this.applicationID = applicationID;
	}

	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void settGT(final String tGT) {
		this.tGT = tGT;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

}
