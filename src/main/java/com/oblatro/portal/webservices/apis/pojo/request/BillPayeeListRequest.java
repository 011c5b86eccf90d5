/*
 * Request body that adds a BillPayeeList payload to BaseRequest. @Valid makes its three required
 * fields be checked.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class BillPayeeListRequest   extends BaseRequest{
	@Valid
	private BillPayeeList requestData;
    
    public BillPayeeList getRequestData() {
        return requestData;
    }
    public void setRequestData(BillPayeeList requestData) {
        this.requestData = requestData;
    }
}
