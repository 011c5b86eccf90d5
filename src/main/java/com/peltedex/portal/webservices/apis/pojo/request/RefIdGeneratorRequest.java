/*
 * Carries a RefIdGeneratorRequestData payload as requestData on top of BaseRequest; it stays null
 * until setRequestData is called.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class RefIdGeneratorRequest extends BaseRequest {

	private RefIdGeneratorRequestData requestData;

	public RefIdGeneratorRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(RefIdGeneratorRequestData requestData) {
		this.requestData = requestData;
	}

}
