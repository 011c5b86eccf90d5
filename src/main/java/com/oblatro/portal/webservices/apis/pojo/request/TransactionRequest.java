/*
 * Carries two nested parts of a request, a Pagination and a PendingTransaction, and @Valid makes
 * bean validation cascade into each one; a null part is skipped, not rejected.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class TransactionRequest {

	@Valid
	private Pagination userData;

	@Valid
	private PendingTransaction requestData;

	public Pagination getUserData() {
		return userData;
	}

	public void setUserData(Pagination userData) {
		this.userData = userData;
	}

	public PendingTransaction getRequestData() {
		return requestData;
	}

	public void setRequestData(PendingTransaction requestData) {
		this.requestData = requestData;
	}
	
}
