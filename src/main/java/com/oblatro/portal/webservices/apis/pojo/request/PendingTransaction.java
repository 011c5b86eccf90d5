/*
 * Holds nine text values with no conversion, so dates and amounts stay in whatever format the
 * client sent. Nothing here checks that startDate comes before endDate or that minAmount is no
 * greater than maxAmount, and any value may be null. The parent class keeps any keys beyond these
 * nine.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * Filters of the pending list: the date range, the amount range with its currency, the product
 * and the entity.
 */
public class PendingTransaction extends RestAPIRequestObjectData {

	private String startDate;

	private String endDate;

	private String minAmount;

	private String maxAmount;

	/**
	 * Each end of the amount range has its own currency field, so the two ends may name different
	 * currencies. currencyCode is a third, separate currency value.
	 */
	private String minAmountCurrency;

	private String maxAmountCurrency;

	private String currencyCode;

	private String productCode;

	private String entity;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getMinAmountCurrency() {
		return minAmountCurrency;
	}

	public void setMinAmountCurrency(String minAmountCurrency) {
		this.minAmountCurrency = minAmountCurrency;
	}

	public String getMaxAmountCurrency() {
		return maxAmountCurrency;
	}

	public void setMaxAmountCurrency(String maxAmountCurrency) {
		this.maxAmountCurrency = maxAmountCurrency;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
