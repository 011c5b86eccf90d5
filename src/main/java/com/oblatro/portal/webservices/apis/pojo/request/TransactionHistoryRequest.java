/*
 * Pairs a Pagination with a TransactionHistory for one query. Only userData carries @Valid, so
 * validating this object cascades into Pagination but not into requestData.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class TransactionHistoryRequest {

	@Valid
	private Pagination userData;
	
	private TransactionHistory requestData;

	public Pagination getUserData() {
		return userData;
	}

	public void setUserData(final Pagination userData) {
		this.userData = userData;
	}

	public TransactionHistory getRequestData() {
		return requestData;
	}

	public void setRequestData(final TransactionHistory requestData) {
		this.requestData = requestData;
	}
}
