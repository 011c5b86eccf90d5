/*
 * Pairs BaseRequest with a LoginTermsAndConditions payload in requestData. requestData has no
 * @Valid, so validating this request does not check inside the payload.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LoginTermsAndConditionsRequest extends BaseRequest {
	
	private LoginTermsAndConditions requestData;
	public LoginTermsAndConditions getRequestData() {return requestData;}
	public void setRequestData(LoginTermsAndConditions requestData) {this.requestData = requestData;}
}
