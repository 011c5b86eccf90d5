package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Details of one pending transaction. error holds the reason when the details could not be read.
 */
public class TransactionDetailsResponseData extends ResultData {

	private TransactionDetailsRecord record;

	private String error;

	public TransactionDetailsRecord getRecord() {
		return record;
	}

	public void setRecord(TransactionDetailsRecord record) {
		this.record = record;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
