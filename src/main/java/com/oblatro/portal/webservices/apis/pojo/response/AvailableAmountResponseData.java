package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Available amount of one product, in the requested currency, formatted in the user's amount
 * format.
 */
public class AvailableAmountResponseData extends RestAPIResponseObjectData {

	private String product;

	private String ccy;

	private String amount;

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
