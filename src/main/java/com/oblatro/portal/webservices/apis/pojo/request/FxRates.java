/*
 * All five values are Strings stored as received, and the parent class keeps any keys beyond them.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * FX rate request: the currency pair, the amount, the product and the bank it is quoted by.
 */
public class FxRates extends RestAPIRequestObjectData {

	private String fromCur;

	private String toCur;

	/**
	 * Because amount is text, its number format and any separators are passed on exactly as the
	 * client sent them. No numeric type parses or rounds the value here.
	 */
	private String amount;

	private String productCode;

	private String bankAbbvName;

	public String getFromCur() {
		return fromCur;
	}

	public void setFromCur(String fromCur) {
		this.fromCur = fromCur;
	}

	public String getToCur() {
		return toCur;
	}

	public void setToCur(String toCur) {
		this.toCur = toCur;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getBankAbbvName() {
		return bankAbbvName;
	}

	public void setBankAbbvName(String bankAbbvName) {
		this.bankAbbvName = bankAbbvName;
	}
}
