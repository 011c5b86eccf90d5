/*
 * Wraps a DefaultValues payload as requestData inside a BaseRequest; the field holds whatever
 * reference the setter last received and starts as null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.DefaultValues;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class DefaultValuesRequest extends BaseRequest {
	private DefaultValues requestData;

	public DefaultValues getRequestData() {
		return requestData;
	}

	public void setRequestData(DefaultValues requestData) {
		this.requestData = requestData;
	}
}
