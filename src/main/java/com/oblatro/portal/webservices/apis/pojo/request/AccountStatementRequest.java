/*
 * Request body that adds an AccountStatement payload to BaseRequest. @Valid makes validation
 * descend into that payload's constraints.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class AccountStatementRequest extends BaseRequest 
{
	@Valid
	private AccountStatement requestData;
    
    public AccountStatement getRequestData() {
        return requestData;
    }
    
    public void setRequestData(AccountStatement requestData) { 
        this.requestData = requestData;  

    }
	
}
