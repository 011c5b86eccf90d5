package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AccountDetailsRequest {

	@Valid
	private Pagination userData;
	@Valid
	private AccountDetails requestData;

	/**
	 * @return the userData
	 */
	public Pagination getUserData() {
		return userData;
	}

	/**
	 * @param userData
	 *            the userData to set
	 */
	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

	/**
	 * @return the requestData
	 */
	public AccountDetails getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData
	 *            the requestData to set
	 */
	public void setRequestData(AccountDetails requestData) {
		this.requestData = requestData;
	}
}
