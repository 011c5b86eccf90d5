package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Currency conversion request: the amount in fromCurrency to convert into toCurrency. The amount
 * is kept as text and its format is checked by the controller.
 */
public class CurrencyConversionRequest {

	private String fromCurrency;

	private String toCurrency;

	private String fromCurrencyAmount;

	public String getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(String fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public String getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(String toCurrency) {
		this.toCurrency = toCurrency;
	}

	public String getFromCurrencyAmount() {
		return fromCurrencyAmount;
	}

	public void setFromCurrencyAmount(String fromCurrencyAmount) {
		this.fromCurrencyAmount = fromCurrencyAmount;
	}
}
