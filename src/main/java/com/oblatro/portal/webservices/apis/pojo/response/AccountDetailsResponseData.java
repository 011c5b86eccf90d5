package com.oblatro.portal.webservices.apis.pojo.response;

/**
  * AccountDetailsResponseData response pojo
 */
public class AccountDetailsResponseData extends ResultData {
	private String userDefaultCurrency;
	private String token;
	/**
	 * An array of arrays of items. The inner arrays may have different lengths, so each row must
	 * be sized on its own.
	 */
	private AccountDetailsItems items[][];
	/**
	 * sum holds the totals by account type, as the account summary list; numRows is a string, so a count such as "25"
	 * has to be parsed before any arithmetic.
	 * Nothing here ties numRows to the length of items.
	 */
	private AccountSummaryListItems sum[];
	private String numRows;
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
	public AccountDetailsItems[][] getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(AccountDetailsItems[][] items) {
		this.items = items;
	}
	/**
	 * @return the sum
	 */
	public AccountSummaryListItems[] getSum() {
		return sum;
	}
	/**
	 * @param sum the sum to set
	 */
	public void setSum(AccountSummaryListItems[] sum) {
		this.sum = sum;
	}
	/**
	 * @return the numRows
	 */
	public String getNumRows() {
		return numRows;
	}
	/**
	 * @param numRows the numRows to set
	 */
	public void setNumRows(String numRows) {
		this.numRows = numRows;
	}

}
