package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * Base of the REST API requests: carries the userData block sent with every call. Subclasses add
 * requestData beside it.
 */
public class BaseRequest {

	@Valid
	private UserData userData;

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}
}
