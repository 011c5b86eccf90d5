package com.oblatro.portal.webservices.apis.pojo.response;

/**
  * AccountStatementListResponseData response pojo
 */
public class AccountStatementListResponseData extends ResultData {
	private String response;
	private String userDefaultCurrency;
	/**
	 * An array of arrays of statement lines. The inner arrays may differ in length, and numRows is
	 * stored separately rather than derived from them.
	 */
	private AccountStatementListItems[][] items;
	private String limit_range;
	private String numRows;
	/**
	 * @return the items
	 */
	public AccountStatementListItems[][] getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(AccountStatementListItems[][] items) {
		this.items = items;
	}
	/**
	 * @return the limit_range
	 */
	public String getLimit_range() {
		return limit_range;
	}
	/**
	 * @param limit_range the limit_range to set
	 */
	public void setLimit_range(String limit_range) {
		this.limit_range = limit_range;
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
	/**
	 * Overrides ResultData's accessors, so reads and writes go to the response field declared in
	 * this class.
	 */
	@Override
	public String getResponse() {
		return response;
	}
	@Override
	public void setResponse(String response) {
		this.response = response;
	}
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
}
