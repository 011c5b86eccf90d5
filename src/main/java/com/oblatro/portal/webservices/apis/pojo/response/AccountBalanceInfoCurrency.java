package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * A balance total in one currency: the ISO currency code and the amount, formatted in the user's
 * amount format.
 */
public class AccountBalanceInfoCurrency extends RestAPIResponseObjectData {

	private String currencyCode;

	private String amount;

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
