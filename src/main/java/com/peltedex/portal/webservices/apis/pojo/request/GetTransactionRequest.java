/*
 * Carries a GetTransactionRequestData payload as requestData on top of BaseRequest; it stays null
 * until setRequestData is called.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GetTransactionRequest extends BaseRequest {
	private GetTransactionRequestData requestData;

	public GetTransactionRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(GetTransactionRequestData requestData) {
		this.requestData = requestData;
	}
}
