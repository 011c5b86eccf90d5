package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * Same shape as AccountDetailsRequest: Pagination userData plus requestData, both cascaded.
 */
public class AccountSummaryRequest 
{

	@Valid
	private Pagination userData;
	@Valid
	private AccountSummary requestData;

	
	/**
	 * @return the userData
	 */
	public Pagination getUserData() {
		return userData;
	}
	/**
	 * @param userData the userData to set
	 */
	public void setUserData(Pagination userData) {
		this.userData = userData;
	}
	/**
	 * @return the requestData
	 */
	public AccountSummary getRequestData() {
		return requestData;
	}
	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(AccountSummary requestData) {
		this.requestData = requestData;
	}
	
}
