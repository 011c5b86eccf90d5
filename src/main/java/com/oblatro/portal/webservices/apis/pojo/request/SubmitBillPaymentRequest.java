/*
 * Wraps a SubmitBillPayment as requestData beside the inherited userData.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.Valid;

/**
 * SubmitBillPaymentRequest request pojo
 */
public class SubmitBillPaymentRequest extends BaseRequest {

	@Valid
	private SubmitBillPayment requestData;

	public SubmitBillPayment getRequestData() {
		return requestData;
	}

	public void setRequestData(SubmitBillPayment requestData) {
		this.requestData = requestData;
	}
}
