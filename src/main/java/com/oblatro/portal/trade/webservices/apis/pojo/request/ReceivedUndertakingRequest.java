/*
 * Wraps a ReceivedUndertaking, taken from the parent pojo package, under requestData next to the
 * BaseRequest fields.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.trade.webservices.apis.pojo.ReceivedUndertaking;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class ReceivedUndertakingRequest extends BaseRequest {

	/**
	 * Valid makes validating this request also check the ReceivedUndertaking's constraints, and
	 * nothing nested is checked when requestData is null.
	 */
	@Valid
	private ReceivedUndertaking requestData;

	/**
	 * @return the requestData
	 */
	public ReceivedUndertaking getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(ReceivedUndertaking requestData) {
		this.requestData = requestData;
	}

   

}
