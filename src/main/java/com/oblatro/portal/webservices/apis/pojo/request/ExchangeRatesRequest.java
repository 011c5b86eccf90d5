package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Exchange rates request: the pair of ISO currency codes to quote.
 */
public class ExchangeRatesRequest {

	private String fromCurrency;

	private String toCurrency;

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
}
