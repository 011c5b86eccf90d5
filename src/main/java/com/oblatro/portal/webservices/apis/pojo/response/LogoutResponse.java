/*
 * Carries a single Spring HttpStatus under the JSON key "response"; unlike its neighbours it does
 * not extend ResultData.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.springframework.http.HttpStatus;

public class LogoutResponse {

    @JsonProperty("response")
    private HttpStatus response;

    public HttpStatus getResponse() {
	return this.response;
    }

    public void setResponse(final HttpStatus response) {
	this.response = response;
    }
}
