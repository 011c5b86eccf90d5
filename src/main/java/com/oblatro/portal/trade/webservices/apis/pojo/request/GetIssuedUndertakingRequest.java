/*
 * Wraps a GetIssuedUndertakingRequestData payload under the requestData key of a BaseRequest; in
 * that payload only tnx_id accepts both tnxId and tnx_id.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GetIssuedUndertakingRequest extends BaseRequest {
	
	private GetIssuedUndertakingRequestData requestData;

	/**
	 * @return the requestData
	 */
	public GetIssuedUndertakingRequestData getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(GetIssuedUndertakingRequestData requestData) {
		this.requestData = requestData;
	}
	
   

}
