/*
 * Holds an IssuedUndertaking payload under requestData next to the BaseRequest fields.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class IssuedUndertakingRequest extends BaseRequest {
	/**
	 * Valid makes bean validation descend into the IssuedUndertaking so its constraints are
	 * checked, while a null requestData is skipped.
	 */
	@Valid
	private IssuedUndertaking requestData;

	/**
	 * @return the requestData
	 */
	public IssuedUndertaking getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(IssuedUndertaking requestData) {
		this.requestData = requestData;
	}

}
