/*
 * Wraps a SaveTask as requestData on a BaseRequest; @Valid makes bean validation descend into the
 * nested task.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class SaveTaskRequest extends BaseRequest{
	
	@Valid
	private SaveTask requestData;

	public SaveTask getRequestData() {
		return requestData;
	}

	public void setRequestData(SaveTask requestData) {
		this.requestData = requestData;
	}

}
