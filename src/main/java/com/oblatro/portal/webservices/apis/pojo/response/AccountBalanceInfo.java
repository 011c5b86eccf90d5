package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Balance of one account: the account number, its currency and the amount, formatted in the
 * user's amount format.
 */
public class AccountBalanceInfo extends RestAPIResponseObjectData {

	private String accountNumber;

	private String currencyCode;

	private String amount;

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
