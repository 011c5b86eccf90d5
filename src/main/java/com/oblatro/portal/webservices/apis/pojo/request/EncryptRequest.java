/*
 * Request body that adds an Encrypt payload to BaseRequest. @Valid makes validation descend into
 * that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class EncryptRequest  extends BaseRequest {
	
	@Valid
	private Encrypt requestData;
    
    public Encrypt getRequestData() {
        return requestData;
    }
    
    public void setRequestData(Encrypt requestData) {
        this.requestData = requestData;  
    }

}
