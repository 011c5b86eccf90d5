/*
 * Holds a page of transaction rows with a row count and a label. numRows is kept as text, so it is
 * never checked against the actual length of items. As a default-scoped component, one shared
 * instance is created when scanned.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import org.springframework.stereotype.Component;

@Component
public class ApprovedTransactionsByBankResponse {

	private String numRows;

	private String label;

	/**
	 * One element per transaction row, stored by reference.
	 */
	private ApprovedTransactionsByBankResponseItems[] items;

	public String getNumRows() {
		return numRows;
	}

	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ApprovedTransactionsByBankResponseItems[] getItems() {
		return items;
	}

	public void setItems(ApprovedTransactionsByBankResponseItems[] items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "ClassPojo [numRows = " + numRows + ", label = " + label
				+ ", items = " + items + "]";
	}

}
