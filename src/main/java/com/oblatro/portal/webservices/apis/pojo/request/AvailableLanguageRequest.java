/*
 * Request body that adds an AvailableLanguage payload to BaseRequest. @Valid makes validation
 * descend into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AvailableLanguageRequest extends BaseRequest {

	@Valid
	private AvailableLanguage requestData;
    
    public AvailableLanguage getRequestData() {
        return requestData;
    }
    
    public void setRequestData(AvailableLanguage requestData) {
        this.requestData = requestData;  

    }
	
}
