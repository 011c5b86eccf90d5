/*
 * Holds a Pagination userData, which @Valid validates in turn, together with a provider name
 * string for a syndicated news request.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class SyndicatedNewsRequestData {

	@Valid
	private Pagination userData;
	
	@Valid
	private String providerName;

	public Pagination getUserData() {
		return userData;
	}

	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
}
