/*
 * Adds one bankAbbvName string to BaseRequest, read and written by a plain getter and setter.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class UserBankDetailsRequest extends BaseRequest {

	@Valid
	private String bankAbbvName;

	public String getBankAbbvName() {
		return bankAbbvName;
	}

	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}
	
}
