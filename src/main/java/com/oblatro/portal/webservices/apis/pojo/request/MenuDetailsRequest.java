/*
 * Wraps a UserData object as userData, with @Valid cascading validation into it.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class MenuDetailsRequest {

	@Valid
	private UserData userData;

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}
}
