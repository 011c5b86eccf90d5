/*
 * Carries a Language object as its requestData payload on top of BaseRequest; the setter stores
 * the given reference as is, including null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.Language;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class LanguageRequest extends BaseRequest {
	private Language requestData;

	public Language getRequestData() {
		return requestData;
	}

	public void setRequestData(Language requestData) {
		this.requestData = requestData;
	}
}
