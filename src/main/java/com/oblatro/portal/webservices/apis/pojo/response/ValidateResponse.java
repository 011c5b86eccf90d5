package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.http.HttpStatus;

public class ValidateResponse {

	/**
	 * @return the response
	 */
	public HttpStatus getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(HttpStatus response) {
		this.response = response;
	}

	/**
	 * Jackson writes an enum by its name by default, so HttpStatus.OK is sent as "OK", not as the
	 * number 200.
	 */
	@JsonProperty("response")
	private HttpStatus response;
	
}
