/*
 * Holds a source currency, its principal country and an array of rate entries, on top of the
 * fields it inherits from ResultData. Values come in through the three-argument constructor or the
 * setters, and the no-argument constructor leaves all three null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class ExchangeRatesResponse extends ResultData {
	private String fromCurrency;
	private String fromCurrencyPrincipalCountry;
	private ExchangeRatesResponseData[] exchangeRatesResponseData;

	public ExchangeRatesResponse() {
	}

	/**
	 * Keeps the given array itself, not a copy, and the getter hands back that same array, so
	 * changes to its elements are shared with the caller.
	 */
	public ExchangeRatesResponse(String fromCurrency, String fromCurrencyPrincipalCountry,
			ExchangeRatesResponseData[] exchangeRatesResponseData) {
		this.fromCurrency = fromCurrency;
		this.fromCurrencyPrincipalCountry = fromCurrencyPrincipalCountry;
		this.exchangeRatesResponseData = exchangeRatesResponseData;
	}

	public String getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(String fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public String getFromCurrencyPrincipalCountry() {
		return fromCurrencyPrincipalCountry;
	}

	public void setFromCurrencyPrincipalCountry(String fromCurrencyPrincipalCountry) {
		this.fromCurrencyPrincipalCountry = fromCurrencyPrincipalCountry;
	}

	public ExchangeRatesResponseData[] getExchangeRatesResponseData() {
		return exchangeRatesResponseData;
	}

	public void setExchangeRatesResponseData(ExchangeRatesResponseData[] exchangeRatesResponseData) {
		this.exchangeRatesResponseData = exchangeRatesResponseData;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each entry's own toString, or "null" for a null array. Inherited
		// ResultData fields are not included.
		return new StringBuilder("ExchangeRatesResponse [fromCurrency=").append(fromCurrency)
				.append(", fromCurrencyPrincipalCountry=").append(fromCurrencyPrincipalCountry)
				.append(", exchangeRatesResponseData=").append(Arrays.toString(exchangeRatesResponseData)).append("]")
				.toString();
	}

}
