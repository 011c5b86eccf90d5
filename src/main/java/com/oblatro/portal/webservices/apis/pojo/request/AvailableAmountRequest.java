package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Available amount request. currency is the optional ISO code the amounts are shown in.
 */
public class AvailableAmountRequest {

	private String currency;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
