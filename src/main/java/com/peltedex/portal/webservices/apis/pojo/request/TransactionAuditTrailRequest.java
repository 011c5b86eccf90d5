/*
 * Wraps a TransactionAuditTrailRequestData payload as requestData inside a BaseRequest; the field
 * starts null and holds whatever reference the setter last received.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.TransactionAuditTrailRequestData;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class TransactionAuditTrailRequest extends BaseRequest {

	private TransactionAuditTrailRequestData requestData;

	public TransactionAuditTrailRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(TransactionAuditTrailRequestData requestData) {
		this.requestData = requestData;
	}
}
