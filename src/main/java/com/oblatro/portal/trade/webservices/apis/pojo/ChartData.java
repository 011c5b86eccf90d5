/*
 * Holds one chart data point as six plain strings: amount, currency, timestamp, expiry date and
 * the transaction type and subtype. No Jackson annotations are present, so the bean property names
 * are used for JSON as they stand.
 */
package com.oblatro.portal.trade.webservices.apis.pojo;

public class ChartData {

	private String amount;

	private String currency;

	/**
	 * Kept as text, like every other field here, so the date is never parsed or checked here.
	 */
	private String dateAndTime;

	private String expiryDate;

	private String tnxType;

	private String subTnxType;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getTnxType() {
		return tnxType;
	}

	public void setTnxType(String tnxType) {
		this.tnxType = tnxType;
	}

	public String getSubTnxType() {
		return subTnxType;
	}

	public void setSubTnxType(String subTnxType) {
		this.subTnxType = subTnxType;
	}
}
