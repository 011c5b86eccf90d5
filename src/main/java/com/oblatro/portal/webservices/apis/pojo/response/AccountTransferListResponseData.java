package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Extends JSONResultData rather than ResultData, unlike the other response classes here.
 */
public class AccountTransferListResponseData extends JSONResultData {

	private AccountTransferListItems[] items;

	/**
	 * @return the items
	 */
	public AccountTransferListItems[] getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(AccountTransferListItems[] items) {
		this.items = items;
	}
}
