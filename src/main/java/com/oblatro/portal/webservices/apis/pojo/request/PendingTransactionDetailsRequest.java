/*
 * Pairs BaseRequest with a PendingTransactionDetails payload in requestData. Without @Valid, the
 * request's validation does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class PendingTransactionDetailsRequest extends BaseRequest {
	private PendingTransactionDetails requestData;
	public PendingTransactionDetails getRequestData() {return requestData;}
	public void setRequestData(PendingTransactionDetails requestData) {this.requestData = requestData;}
}
