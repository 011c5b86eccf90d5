package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Page of transactions: each row is the array of its cells. numRows is the number of rows found,
 * as text.
 */
public class TransactionhistoryListResponseData extends ResultData {

	private ListItemsResponseData[][] items;

	private String label;

	private String numRows;

	public ListItemsResponseData[][] getItems() {
		return items;
	}

	public void setItems(ListItemsResponseData[][] items) {
		this.items = items;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNumRows() {
		return numRows;
	}

	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}
}
