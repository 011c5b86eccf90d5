/*
 * Pairs BaseRequest with a MobileResource payload in requestData. With no @Valid on it, validating
 * the request does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class MobileResourceRequest extends BaseRequest {
	private MobileResource requestData;
	public MobileResource getRequestData() {return requestData;}
	public void setRequestData(MobileResource requestData) {this.requestData = requestData;}
}
