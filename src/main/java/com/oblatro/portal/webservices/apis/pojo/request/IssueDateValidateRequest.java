/*
 * Request body read by the issue-date controller. @Valid makes the token and list_keys constraints
 * report into that controller's Errors argument.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class IssueDateValidateRequest extends BaseRequest {

	@Valid
	private IssueDateValidate requestData;
    
    public IssueDateValidate getRequestData() {
        return requestData;
    }
    
    public void setRequestData(IssueDateValidate requestData) {
        this.requestData = requestData;  

    }
	
	
}
