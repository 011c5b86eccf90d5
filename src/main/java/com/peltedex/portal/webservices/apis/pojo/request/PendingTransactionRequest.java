/*
 * Wraps PendingTransactionRequestData in a BaseRequest. Unlike the requestData field used by
 * several other requests here, the payload property is named pendingTransactionRequestData, so a
 * bean-property mapper sees it under that name.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.PendingTransactionRequestData;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class PendingTransactionRequest extends BaseRequest {

	private PendingTransactionRequestData pendingTransactionRequestData;

	public PendingTransactionRequestData getPendingTransactionRequestData() {
		return pendingTransactionRequestData;
	}

	public void setPendingTransactionRequestData(PendingTransactionRequestData pendingTransactionRequestData) {
		this.pendingTransactionRequestData = pendingTransactionRequestData;
	}

}
