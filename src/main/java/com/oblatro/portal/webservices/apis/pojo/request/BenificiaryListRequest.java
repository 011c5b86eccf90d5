/*
 * Request body that adds a BeneficiaryList payload to BaseRequest. @Valid makes that payload's
 * four required fields be checked as well.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class BenificiaryListRequest extends BaseRequest {

	@Valid
	private BeneficiaryList requestData;
    
    public BeneficiaryList getRequestData() {
        return requestData;
    }
    
    public void setRequestData(BeneficiaryList requestData) {
        this.requestData = requestData;  

    }
}
