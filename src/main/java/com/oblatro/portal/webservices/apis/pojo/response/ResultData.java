package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Base of the REST API responses. response carries the success or failure marker
 * (REST_API_SUCCESS / REST_API_FAILED) and errorMessage the reason of a failure; both stay null
 * until set.
 */
public class ResultData {

	private String response;
	private String errorMessage;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
