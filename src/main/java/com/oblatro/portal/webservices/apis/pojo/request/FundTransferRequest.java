/*
 * Request body that adds a FundTransfer payload to BaseRequest. @Valid makes validation descend
 * into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class FundTransferRequest extends BaseRequest{
	@Valid
	private FundTransfer requestData;
    
    public FundTransfer getRequestData() {
        return requestData;
    }
    public void setRequestData(FundTransfer requestData) {
        this.requestData = requestData;
    }
	
}
