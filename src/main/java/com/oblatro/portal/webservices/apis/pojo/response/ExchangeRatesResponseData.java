package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * The ExchangeRatesResponseData class contains the data details of exchange rates for a currency.
 *
 */
public class ExchangeRatesResponseData {

	/** The currencyCode. */
	private String	currencyCode;

	/** The buyTtRate. */
	private String	buyTtRate;

	/** The midTtRate. */
	private String	midTtRate;

	/** The sellTtRate. */
	private String	sellTtRate;

	/** The currencyPrincipalCountry. */
	private String	currencyPrincipalCountry;

	/**
	 * Instantiates a new exchange rates response data.
	 */
	public ExchangeRatesResponseData() {
		// Leaves every field null; values arrive only through the setters afterwards.
		super();
	}

	/**
	 * Instantiates a new exchange rates response data.
	 *
	 * @param currencyCode
	 *            the currency code
	 * @param buyTtRate
	 *            the buy tt rate
	 * @param midTtRate
	 *            the mid tt rate
	 * @param sellTtRate
	 *            the sell tt rate
	 * @param currencyPrincipalCountry
	 *            the currency principal country
	 */
	public ExchangeRatesResponseData(final String currencyCode, final String buyTtRate,
			final String midTtRate, final String sellTtRate, final String currencyPrincipalCountry) {
		// Stores the five references as given, with no check, so null or blank values pass
		// straight through.
		super();
		this.currencyCode = currencyCode;
		this.buyTtRate = buyTtRate;
		this.midTtRate = midTtRate;
		this.sellTtRate = sellTtRate;
		this.currencyPrincipalCountry = currencyPrincipalCountry;
	}

	/**
	 * Gets the currency code.
	 *
	 * @return the currencyCode
	 */
	public String getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * Sets the currency code.
	 *
	 * @param currencyCode
	 *            the currencyCode to set
	 */
	public void setCurrencyCode(final String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Gets the buy tt rate.
	 *
	 * @return the buyTtRate
	 */
	public String getBuyTtRate() {
		// Rates are kept as text with no parsing or rounding, so a value such as "1.2345" comes
		// back exactly as it was set, trailing zeros included.
		return buyTtRate;
	}

	/**
	 * Sets the buy tt rate.
	 *
	 * @param buyTtRate
	 *            the buyTtRate to set
	 */
	public void setBuyTtRate(final String buyTtRate) {
		this.buyTtRate = buyTtRate;
	}

	public String getMidTtRate() {
		return midTtRate;
	}

	public void setMidTtRate(final String midTtRate) {
		this.midTtRate = midTtRate;
	}

	public String getSellTtRate() {
		return sellTtRate;
	}

	public void setSellTtRate(final String sellTtRate) {
		this.sellTtRate = sellTtRate;
	}

	public String getCurrencyPrincipalCountry() {
		return currencyPrincipalCountry;
	}

	public void setCurrencyPrincipalCountry(final String currencyPrincipalCountry) {
		this.currencyPrincipalCountry = currencyPrincipalCountry;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order; a null field appears as the word null.
		return "ExchangeRatesResponseData [currencyCode=" + currencyCode + ", buyTtRate=" + buyTtRate
				+ ", midTtRate=" + midTtRate + ", sellTtRate=" + sellTtRate
				+ ", currencyPrincipalCountry=" + currencyPrincipalCountry + "]";
	}
}
