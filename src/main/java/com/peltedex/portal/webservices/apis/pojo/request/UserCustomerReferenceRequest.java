/*
 * Holds a CustomerReferencesRequest object as the requestData payload of a BaseRequest; the setter
 * stores the reference as given, and the field starts null.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.CustomerReferencesRequest;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class UserCustomerReferenceRequest extends BaseRequest {
	private CustomerReferencesRequest requestData;

	public CustomerReferencesRequest getRequestData() {
		return requestData;
	}

	public void setRequestData(CustomerReferencesRequest requestData) {
		this.requestData = requestData;
	}
}
