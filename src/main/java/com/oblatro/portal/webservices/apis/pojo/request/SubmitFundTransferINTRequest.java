/*
 * Wraps one SubmitFundTransferINT as requestData; @Valid cascades its constraints, while a null
 * requestData passes because cascading skips null.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class SubmitFundTransferINTRequest extends BaseRequest {

	@Valid
	private SubmitFundTransferINT requestData;

	public SubmitFundTransferINT getRequestData() {
		return requestData;
	}

	public void setRequestData(SubmitFundTransferINT requestData) {
		this.requestData = requestData;
	}

	

}
