/*
 * Extends BaseRequest with an AccountsList payload, whose constraints run through @Valid when this
 * request is validated.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AccountsListRequest extends BaseRequest{

	@Valid
	private AccountsList requestData;

	public AccountsList getRequestData() {
		return requestData;
	}

	public void setRequestData(AccountsList requestData) {
		this.requestData = requestData;
	}
}
