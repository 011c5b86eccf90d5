/*
 * Request body that adds an AllowedActions payload to BaseRequest. @Valid makes validation descend
 * into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AllowedActionsRequest extends BaseRequest {

	@Valid
	private AllowedActions requestData;
    
	public AllowedActions getRequestData() {
        return requestData;
    }
    
    public void setRequestData(AllowedActions requestData) {
        this.requestData = requestData;  
    }
}
