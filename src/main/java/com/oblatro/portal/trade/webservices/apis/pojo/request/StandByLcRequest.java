/*
 * Wraps a StandByLcModel as requestData on a BaseRequest; @Valid makes bean validation descend
 * into the nested model.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class StandByLcRequest extends BaseRequest{

	@Valid
	private StandByLcModel requestData;

	public StandByLcModel getRequestData() {
		return requestData;
	}

	public void setRequestData(StandByLcModel requestData) {
		this.requestData = requestData;
	}
}
