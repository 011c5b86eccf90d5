/*
 * Wraps a SecureEmailSubmit. @Valid on requestData cascades validation so the payload's five
 * required fields are checked, though a null requestData itself passes.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class SecureEmailSubmitRequest extends BaseRequest {
	@Valid
	private SecureEmailSubmit requestData;
	
	public SecureEmailSubmit getRequestData() {
        return requestData;
    }
    public void setRequestData(SecureEmailSubmit requestData) {
        this.requestData = requestData;
    }
}
