package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Account statement filter: the account id and type and the statement period value.
 */
public class AccountStatement extends RestAPIRequestObjectData {

	private String accountId;

	private String accountType;

	private String value;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
