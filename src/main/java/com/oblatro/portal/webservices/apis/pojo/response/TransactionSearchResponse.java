/*
 * Wraps a list of TransactionSearch objects in a Spring component. The list is stored and returned
 * as given, and toString prints null while it is unset.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TransactionSearchResponse {
	private List<TransactionSearch> transactionSearchList;

	public List<TransactionSearch> getTransactionSearchList() {
		return transactionSearchList;
	}

	public void setTransactionSearchList(
			List<TransactionSearch> transactionSearchList) {
		this.transactionSearchList = transactionSearchList;
	}

	@Override
	public String toString() {
		return "TransactionSearchResponse [transactionSearchList="
				+ transactionSearchList + "]";
	}
	
}
