/*
 * Request body that adds an AccountTransferList payload to BaseRequest. @Valid makes its four
 * required fields be checked as well.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AccountTransferListRequest extends BaseRequest {

	@Valid
	private AccountTransferList requestData;
    
    public AccountTransferList getRequestData() {
        return requestData;
    }
    
    public void setRequestData(AccountTransferList requestData) {
        this.requestData = requestData;
    }
}
