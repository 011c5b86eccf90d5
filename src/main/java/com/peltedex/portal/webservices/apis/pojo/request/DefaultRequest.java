package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

/**
 * Adds no fields, so everything a caller sends is carried by BaseRequest.
 */
public class DefaultRequest extends BaseRequest {
//nothing to declare here as request would be blank

	/**
	 * Base Constructor
	 */
	public DefaultRequest() {
		super();
	}
	
}
