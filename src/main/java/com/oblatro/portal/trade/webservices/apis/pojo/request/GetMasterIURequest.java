/*
 * Places a GetMasterIURequestData object under requestData on top of the BaseRequest fields, and
 * the getter hands back that same nested object.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GetMasterIURequest extends BaseRequest {
	
	private GetMasterIURequestData requestData;

	/**
	 * @return the requestData
	 */
	public GetMasterIURequestData getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(GetMasterIURequestData requestData) {
		this.requestData = requestData;
	}
   

}
