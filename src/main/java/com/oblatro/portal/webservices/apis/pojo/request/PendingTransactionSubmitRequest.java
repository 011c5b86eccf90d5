/*
 * Wraps a PendingTransactionSubmit. @Valid on requestData cascades validation so the four required
 * payload fields are checked, though a null requestData itself passes.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

public class PendingTransactionSubmitRequest extends BaseRequest {
	@Valid
	private PendingTransactionSubmit requestData;
	public PendingTransactionSubmit getRequestData() {
        return requestData;
    }
    public void setRequestData(PendingTransactionSubmit requestData) {
        this.requestData = requestData;
    }
}
