/*
 * Wraps one SubmitFundTransferMT103 as requestData; @Valid cascades its constraints, while a null
 * requestData passes because cascading skips null.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class SubmitFundTransferMT103Request extends BaseRequest {

	@Valid
	private SubmitFundTransferMT103 requestData;

	public SubmitFundTransferMT103 getRequestData() {
		return requestData;
	}

	public void setRequestData(SubmitFundTransferMT103 requestData) {
		this.requestData = requestData;
	}

	
}
