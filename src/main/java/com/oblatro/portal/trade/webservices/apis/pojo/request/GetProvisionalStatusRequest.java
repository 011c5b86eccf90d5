/*
 * Carries a GetProvisionalStatusRequestData object under requestData alongside the BaseRequest
 * fields; Jackson fills it from the nested JSON object, and it stays null when that key is absent.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GetProvisionalStatusRequest extends BaseRequest{

	private GetProvisionalStatusRequestData requestData;

	/**
	 * @return the requestData
	 */
	public GetProvisionalStatusRequestData getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(GetProvisionalStatusRequestData requestData) {
		this.requestData = requestData;
	}
}
