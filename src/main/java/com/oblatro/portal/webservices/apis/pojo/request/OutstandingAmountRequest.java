package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Outstanding amount request. currency is the optional ISO code the amounts are shown in.
 */
public class OutstandingAmountRequest {

	private String currency;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
