/*
 * Request body that adds a ChangePassword payload to BaseRequest. @Valid makes the three non-blank
 * password constraints be checked.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class ChangePasswordRequest extends BaseRequest {
	
	@Valid
	private ChangePassword requestData;
    
    public ChangePassword getRequestData() {
        return requestData;
    }
    
    public void setRequestData(ChangePassword requestData) {
        this.requestData = requestData;  

    }

}
