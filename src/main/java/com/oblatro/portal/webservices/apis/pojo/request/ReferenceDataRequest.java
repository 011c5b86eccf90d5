/*
 * Pairs BaseRequest with a ReferenceData payload in requestData. With no @Valid on it, validating
 * the request does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class ReferenceDataRequest extends BaseRequest {
	private ReferenceData requestData;
	public ReferenceData getRequestData() {return requestData;}
	public void setRequestData(ReferenceData requestData) {this.requestData = requestData;}
}
