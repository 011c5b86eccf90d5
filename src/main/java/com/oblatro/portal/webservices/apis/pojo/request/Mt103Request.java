/*
 * Wraps an Mt103 payload. @Valid on requestData makes validation of this request cascade into any
 * constraints Mt103 inherits, while a null payload is skipped rather than rejected.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class Mt103Request extends BaseRequest {
	@Valid
	private Mt103 requestData;
	public Mt103 getRequestData() {return requestData;}
	public void setRequestData(Mt103 requestData) {this.requestData = requestData;}
}
