/*
 * Pairs BaseRequest with a SecureEmailInitiate payload in requestData. With no @Valid on it,
 * validating the request does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class SecureEmailInitiateRequest extends BaseRequest {
	private SecureEmailInitiate requestData;
	public SecureEmailInitiate getRequestData() {return requestData;}
	public void setRequestData(SecureEmailInitiate requestData) {this.requestData = requestData;}
}
