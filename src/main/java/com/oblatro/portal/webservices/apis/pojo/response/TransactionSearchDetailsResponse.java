/*
 * Wraps a list of TransactionSearchDetails in a Spring component bean, exposed through one getter
 * and setter.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TransactionSearchDetailsResponse {
	private List<TransactionSearchDetails> transactionSearchDetailsList ;

	public List<TransactionSearchDetails> getTransactionSearchDetailsList() {
		return transactionSearchDetailsList;
	}

	public void setTransactionSearchDetailsList(
			List<TransactionSearchDetails> transactionSearchDetailsList) {
		this.transactionSearchDetailsList = transactionSearchDetailsList;
	}

	/**
	 * Delegates to the list's own toString, which calls each element's toString; an unset list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "TransactionSearchDetailsResponse [transactionSearchDetailsList="
				+ transactionSearchDetailsList + "]";
	}
	
	
	
}
