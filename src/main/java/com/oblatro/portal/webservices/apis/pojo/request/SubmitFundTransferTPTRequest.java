/*
 * Wraps a SubmitFundTransferTPT as requestData on top of BaseRequest. @Valid makes validating this
 * wrapper also check the transfer's constrained fields, but a null requestData is skipped.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
  * SubmitFundTransferTPTRequest request pojo
 */
public class SubmitFundTransferTPTRequest extends BaseRequest {

	@Valid
	private SubmitFundTransferTPT requestData;

	public SubmitFundTransferTPT getRequestData() {
		return requestData;
	}

	public void setRequestData(final SubmitFundTransferTPT requestData) {
		this.requestData = requestData;
	}

}
