/*
 * Request body that adds an FxRates payload to BaseRequest. @Valid makes validation descend into
 * that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class FxRatesRequest extends BaseRequest {
	
	@Valid
	private FxRates requestData;
    
    public FxRates getRequestData() {
        return requestData;
    }
    
    public void setRequestData(FxRates requestData) {
        this.requestData = requestData;
    }

}
