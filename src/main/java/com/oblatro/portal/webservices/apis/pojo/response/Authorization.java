/*
 * Holds a list of AuthorizationItems. Under the default singleton scope, component scanning
 * creates one shared instance, and the list is stored and returned by reference without copying.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class Authorization {

	private List<AuthorizationItems> authorizationItems;

	/**
	 * @return the authorizationItems
	 */
	public List<AuthorizationItems> getAuthorizationItems() {
		return authorizationItems;
	}

	/**
	 * @param authorizationItems
	 *            the authorizationItems to set
	 */
	public void setAuthorizationItems(List<AuthorizationItems> authorizationItems) {
		this.authorizationItems = authorizationItems;
	}

	/**
	 * The List prints each AuthorizationItems element through its own toString.
	 */
	@Override
	public String toString() {
		return "Authorization [authorizationItems=" + authorizationItems + "]";
	}

}
