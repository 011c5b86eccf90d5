/*
 * Request body that adds an EntityList payload to BaseRequest. @Valid makes validation descend
 * into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class EntityListRequest  extends BaseRequest {
	
	@Valid
	private EntityList requestData;
    
    public EntityList getRequestData() {
        return requestData;
    }
    
    public void setRequestData(EntityList requestData) {
        this.requestData = requestData;  
    }

}
