/*
 * Request body that adds a LoginChangePasswordQA payload to BaseRequest. Without @Valid, no
 * constraints inside the payload are checked.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

public class LoginChangePasswordQARequest extends BaseRequest {

	private LoginChangePasswordQA requestData;

	public LoginChangePasswordQA getRequestData() {
		return requestData;
	}

	public void setRequestData(LoginChangePasswordQA requestData) {
		this.requestData = requestData;
	}

}
