package com.oblatro.portal.webservices.apis.pojo.response;

public class AccountSummaryListValue extends RestAPIResponseObjectData {
	/**
	 * The amount is text. account_ccy and localisation are stored beside it but are never applied
	 * to it here.
	 */
	private String value;
	private String account_ccy;
	private String localisation;
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return the account_ccy
	 */
	public String getAccount_ccy() {
		return account_ccy;
	}
	/**
	 * @param account_ccy the account_ccy to set
	 */
	public void setAccount_ccy(String account_ccy) {
		this.account_ccy = account_ccy;
	}
	/**
	 * @return the localisation
	 */
	public String getLocalisation() {
		return localisation;
	}
	/**
	 * @param localisation the localisation to set
	 */
	public void setLocalisation(String localisation) {
		this.localisation = localisation;
	}

}
