/*
 * Request body that adds a BillPayment payload to BaseRequest. @Valid makes its featureid
 * constraint be checked.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class BillPaymentRequest extends BaseRequest {

	@Valid
	private BillPayment requestData;
    
    public BillPayment getRequestData() {
        return requestData;
    }
    
    public void setRequestData(BillPayment requestData) {
        this.requestData = requestData;  

    }
}
