/*
 * Response that carries one transaction's details alongside the fields inherited from ResultData,
 * exposed through a plain getter and setter.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.oblatro.portal.trade.webservices.apis.pojo.request.Transaction;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

/**
 * With ignoreUnknown set, JSON that has properties this class lacks still deserializes; the extra
 * properties are simply dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTransactionResponseData extends ResultData {

	private Transaction transactionDetails;

	public Transaction getTransactionDetails() {
		return transactionDetails;
	}

	public void setTransactionDetails(Transaction transactionDetails) {
		this.transactionDetails = transactionDetails;
	}
}
