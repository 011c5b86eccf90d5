/*
 * Wraps a PendingTransactionReturn. @Valid on requestData is what makes validating this request
 * check the payload's required fields, and a null payload is not itself rejected.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class PendingTransactionReturnRequest extends BaseRequest {
	@Valid
	private PendingTransactionReturn requestData;
	public PendingTransactionReturn getRequestData() {return requestData;}
	public void setRequestData(PendingTransactionReturn requestData) {this.requestData = requestData;}
}
