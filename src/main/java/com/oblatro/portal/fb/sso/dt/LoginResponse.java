package com.oblatro.portal.fb.sso.dt;

/**
 * Reply to a login call. result holds the user locator of the new session, empty when none was given.
 */
public class LoginResponse {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(final String result) {
		this.result = result;
	}
}
