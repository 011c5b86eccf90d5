/*
 * Both values are stored as received, with no check of type or currency code. Keys other than
 * these two are handled by the parent class.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Account details filter: account type and account currency.
 */
public class AccountDetails extends RestAPIRequestObjectData {

	private String accountType;

	private String accountCurrency;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAccountCurrency() {
		return accountCurrency;
	}

	public void setAccountCurrency(String accountCurrency) {
		this.accountCurrency = accountCurrency;
	}
}
