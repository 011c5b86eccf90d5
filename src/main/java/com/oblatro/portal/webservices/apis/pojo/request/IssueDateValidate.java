/*
 * Payload for the issue-date validation endpoint. token and list_keys must each hold
 * non-whitespace text, and the controller copies both into its run-data parameters.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class IssueDateValidate extends RestAPIRequestObjectData{

	@NotBlank
	@NotNull
	@NotEmpty
	private String token;
	
	@NotBlank
	@NotNull
	@NotEmpty
	private String list_keys;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getList_keys() {
		return list_keys;
	}

	public void setList_keys(String list_keys) {
		this.list_keys = list_keys;
	}
	
	
}
