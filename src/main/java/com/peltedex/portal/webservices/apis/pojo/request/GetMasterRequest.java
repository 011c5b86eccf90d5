/*
 * Carries a GetMasterRequestData payload as requestData on top of BaseRequest; it stays null until
 * setRequestData is called.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GetMasterRequest extends BaseRequest{
	
	private GetMasterRequestData requestData;

	public GetMasterRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(GetMasterRequestData requestData) {
		this.requestData = requestData;
	}	

}
