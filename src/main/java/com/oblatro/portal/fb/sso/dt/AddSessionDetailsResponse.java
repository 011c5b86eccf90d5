package com.oblatro.portal.fb.sso.dt;

/**
 * Reply to an add-session-details call. result is "SUCCESSFULL" when the session details were stored.
 */
public class AddSessionDetailsResponse {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(final String result) {
		this.result = result;
	}
}
