/*
 * Request body that adds a ChangeLanguage payload to BaseRequest. @Valid makes validation descend
 * into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class ChangeLanguageRequest extends BaseRequest {
	
	@Valid
	private ChangeLanguage requestData;
    
    public ChangeLanguage getRequestData() {
        return requestData;
    }
    
    public void setRequestData(ChangeLanguage requestData) {
        this.requestData = requestData;  

    }

}
