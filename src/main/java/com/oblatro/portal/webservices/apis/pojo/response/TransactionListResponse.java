package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

/**
 * One page of transactions in progress and the number of rows found.
 */
public class TransactionListResponse {

	private int numRows;

	private List<TransactionDetails> transactionList;

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	public List<TransactionDetails> getTransactionList() {
		return transactionList;
	}

	public void setTransactionList(List<TransactionDetails> transactionList) {
		this.transactionList = transactionList;
	}
}
