package com.oblatro.portal.fb.sso.dt;

/**
 * Reply to a logout call. result is "OK" when the session was closed.
 */
public class LogoutResponse {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(final String result) {
		this.result = result;
	}
}
