/*
 * Has the same shape as the bill payment wrapper, with a SubmitFundTransferDOM as requestData
 * beside the inherited userData.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * SubmitFundTransferDOMRequest request pojo
 */
public class SubmitFundTransferDOMRequest extends BaseRequest {

	/**
	 * Validation cascades into requestData when it is present, and a null value is not rejected.
	 */
	@Valid
	private SubmitFundTransferDOM requestData;

	public SubmitFundTransferDOM getRequestData() {
		return requestData;
	}

	public void setRequestData(SubmitFundTransferDOM requestData) {
		this.requestData = requestData;
	}
}
