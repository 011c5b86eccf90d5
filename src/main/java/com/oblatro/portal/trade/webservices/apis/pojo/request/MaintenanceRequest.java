/*
 * Wraps a Product as requestData next to the BaseRequest fields, so maintenance calls accept
 * Product's camelCase or snake_case keys nested one level down.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

import javax.validation.Valid;

public class MaintenanceRequest extends BaseRequest {
	/**
	 * Valid cascades validation into the Product when requestData is present.
	 */
	@Valid
	private Product requestData;

	/**
	 * @return the requestData
	 */
	public Product getRequestData() {
		return requestData;
	}

	/**
	 * @param requestData the requestData to set
	 */
	public void setRequestData(Product requestData) {
		this.requestData = requestData;
	}

}
