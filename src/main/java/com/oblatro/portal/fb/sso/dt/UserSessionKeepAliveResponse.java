package com.oblatro.portal.fb.sso.dt;

/**
 * Reply to a keep-alive call. Unlike the other replies it reports success in status, as "SUCCESSFULL".
 */
public class UserSessionKeepAliveResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}
}
