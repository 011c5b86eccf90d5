/*
 * Wraps TransactionHistoryRequestData in a BaseRequest. Unlike the requestData field used by
 * several other requests here, the property is named transactionHistoryRequestData, so a
 * bean-property mapper sees it under that name.
 */
package com.peltedex.portal.webservices.apis.pojo.request;

import com.peltedex.portal.webservices.apis.pojo.TransactionHistoryRequestData;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;

public class TransactionHistoryRequest extends BaseRequest {

	private TransactionHistoryRequestData transactionHistoryRequestData;

	public TransactionHistoryRequestData getTransactionHistoryRequestData() {
		return transactionHistoryRequestData;
	}

	public void setTransactionHistoryRequestData(TransactionHistoryRequestData transactionHistoryRequestData) {
		this.transactionHistoryRequestData = transactionHistoryRequestData;
	}

}
