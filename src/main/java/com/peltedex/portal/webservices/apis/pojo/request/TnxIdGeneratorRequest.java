/*
 * Adds no fields of its own, so an instance carries only what BaseRequest defines.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class TnxIdGeneratorRequest extends BaseRequest{
	
	public TnxIdGeneratorRequest() {
		super();
	}

}
