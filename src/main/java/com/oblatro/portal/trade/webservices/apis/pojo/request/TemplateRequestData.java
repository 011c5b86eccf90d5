/*
 * Wraps a Template as requestData on a BaseRequest; with no @Valid here, bean validation does not
 * descend into it.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class TemplateRequestData extends BaseRequest{

	private Template requestData;

	public Template getRequestData() {
		return requestData;
	}

	public void setRequestData(Template requestData) {
		this.requestData = requestData;
	}

	
}
