/*
 * Unlike the BaseRequest-based wrappers, this request extends nothing and carries two payloads:
 * paging in userData and the PendingTransaction in requestData. @Valid on each cascades validation
 * into both, and a null one is skipped rather than rejected.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class PendingTransactionRequest {

	@Valid
	private Pagination userData;
	public Pagination getUserData() {return userData;}
	public void setUserData(Pagination userData) {this.userData = userData;}
	
	@Valid
	private PendingTransaction requestData;
    public PendingTransaction getRequestData() {
        return requestData;
    }
    public void setRequestData(PendingTransaction requestData) {
        this.requestData = requestData;
    }
}
