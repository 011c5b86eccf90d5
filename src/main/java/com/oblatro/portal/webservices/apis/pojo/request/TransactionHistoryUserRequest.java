/*
 * Wraps a TransactionHistoryUser on top of BaseRequest. @Valid cascades validation into it, and a
 * null requestData is skipped.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class TransactionHistoryUserRequest extends BaseRequest{
	@Valid
	private TransactionHistoryUser requestData;
	public TransactionHistoryUser getRequestData() {
		return requestData;
	}
	public void setRequestData(TransactionHistoryUser requestData) {
		this.requestData = requestData;
	}

}
