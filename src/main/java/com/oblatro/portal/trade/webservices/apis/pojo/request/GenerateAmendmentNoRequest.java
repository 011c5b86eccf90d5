/*
 * Wraps a GenerateAmendmentNoRequestData payload in a BaseRequest under the requestData key; a
 * body without that key leaves it null.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class GenerateAmendmentNoRequest extends BaseRequest{
	
	private GenerateAmendmentNoRequestData requestData;

	public GenerateAmendmentNoRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(GenerateAmendmentNoRequestData requestData) {
		this.requestData = requestData;
	}

}
