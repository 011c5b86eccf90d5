/*
 * Wraps one Authorization value with a getter and a setter, and the value stays null until
 * setAuthorization is called.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Authorisation details of the logged-in user.
 */
public class UserAuthorizationDetails {

	private Authorization authorization;

	public Authorization getAuthorization() {
		return authorization;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}
}
