/*
 * Adds an array of TransactionhistoryUserListItems to ResultData; the getter returns the stored
 * array itself, not a copy.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class TransactionhistoryUserListResponseData extends ResultData{

	public TransactionhistoryUserListItems[] getItems() {
		return items;
	}

	public void setItems(TransactionhistoryUserListItems[] items) {
		this.items = items;
	}

	private TransactionhistoryUserListItems[] items;
}
