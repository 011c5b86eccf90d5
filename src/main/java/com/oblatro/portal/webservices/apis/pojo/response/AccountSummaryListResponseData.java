package com.oblatro.portal.webservices.apis.pojo.response;

/**
  * AccountSummaryListResponseData response pojo
 */
public class AccountSummaryListResponseData extends ResultData {
	private String userDefaultCurrency;
	private String token;
	/**
	 * A flat array, unlike the two-level items in the details and statement responses.
	 */
	private AccountSummaryListItems[] items;
	/**
	 * @return the userDefaultCurrency
	 */
	public String getUserDefaultCurrency() {
		return userDefaultCurrency;
	}
	/**
	 * @param userDefaultCurrency the userDefaultCurrency to set
	 */
	public void setUserDefaultCurrency(String userDefaultCurrency) {
		this.userDefaultCurrency = userDefaultCurrency;
	}
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * @return the items
	 */
	public AccountSummaryListItems[] getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(AccountSummaryListItems[] items) {
		this.items = items;
	}
}
