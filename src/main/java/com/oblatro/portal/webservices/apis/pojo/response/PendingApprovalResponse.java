/*
 * Carries an array of pending approval items plus a row count, extending ResultData; numRows is an
 * int that defaults to 0 and is set independently of the array's length.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class PendingApprovalResponse extends ResultData {

	private PendingApprovalResponseDataItems[] transactionsList;
	private int numRows;

	public PendingApprovalResponseDataItems[] getTransactionsList() {
		return transactionsList;
	}

	public void setTransactionsList(PendingApprovalResponseDataItems[] transactionsList) {
		this.transactionsList = transactionsList;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

}
