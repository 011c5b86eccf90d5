/*
 * Request body that adds a Login payload to BaseRequest. Without @Valid, the payload's constraints
 * are not cascaded.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LoginRequest extends BaseRequest{

	private Login requestData;

	public Login getRequestData() {
		return requestData;
	}
	public void setRequestData(Login requestData) {
		this.requestData = requestData;
	}

	
	
}
