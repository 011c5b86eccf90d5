/*
 * Carries a Currency object as its requestData payload on top of BaseRequest; the setter stores
 * the given reference as is, including null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.Currency;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class CurrencyRequest extends BaseRequest {
	private Currency requestData;

	public Currency getRequestData() {
		return requestData;
	}

	public void setRequestData(Currency requestData) {
		this.requestData = requestData;
	}
}
