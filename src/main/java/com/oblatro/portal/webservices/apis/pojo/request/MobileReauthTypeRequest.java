/*
 * Pairs BaseRequest with a MobileReauthType payload in requestData. With no @Valid on it,
 * validating the request does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class MobileReauthTypeRequest extends BaseRequest {
	private MobileReauthType requestData;
	public MobileReauthType getRequestData() {return requestData;}
	public void setRequestData(MobileReauthType requestData) {this.requestData = requestData;}
}
