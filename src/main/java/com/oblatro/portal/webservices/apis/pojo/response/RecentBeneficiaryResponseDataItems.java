/*
 * Holds one recent beneficiary entry as plain strings: identifiers, product codes, status, amount,
 * currency, account number, counterparty name, date and entity. No value is parsed, formatted or
 * checked, so amounts and dates are kept exactly as supplied and every field may be null.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/***
 * RecentBeneficiaryResponseDataItems represents recent beneficiary response items
 * structure.
 */

public class RecentBeneficiaryResponseDataItems {

	private String systemId;
	private String subProductCode;
	private String productCode;
	/**
	 * A String rather than a number, so its precision and formatting come from whatever set it.
	 */
	private String transactionAmount;
	private String productStatusCode;
	private String currency;
	private String accountNumber;
	private String counterPartyName;
	/**
	 * Stored as text; no date format is enforced here.
	 */
	private String transactionDate;
	private String entity;
	/**
	 * Printed by toString under the label BORefId, not boRefId, so searches in log output should
	 * use that label.
	 */
	private String boRefId;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSubProductCode() {
		return subProductCode;
	}

	public void setSubProductCode(String subProductCode) {
		this.subProductCode = subProductCode;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getProductStatusCode() {
		return productStatusCode;
	}

	public void setProductStatusCode(String productStatusCode) {
		this.productStatusCode = productStatusCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCounterPartyName() {
		return counterPartyName;
	}

	public void setCounterPartyName(String counterPartyName) {
		this.counterPartyName = counterPartyName;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getBoRefId() {
		return boRefId;
	}

	public void setBoRefId(String boRefId) {
		this.boRefId = boRefId;
	}

	@Override
	public String toString() {
		// The output starts with the label ClassPojo instead of the class name, and it places
		// BORefId before transactionDate rather than following declaration order.
		StringBuilder finalTxnResponse = new StringBuilder();
		// Each null field appends as the text null, so the string is built even for an empty
		// instance.
		finalTxnResponse.append("ClassPojo [systemId = ").append(this.systemId)
				.append(", subProductCode = ").append(this.subProductCode)
				.append(", productCode = ").append(this.productCode)
				.append(", transactionAmount = ").append(this.transactionAmount)
				.append(", productStatusCode = ").append(this.productStatusCode)
				.append(", currency = ").append(this.currency)
				.append(", accountNumber = ").append(this.accountNumber)
				.append(", counterPartyName = ").append(this.counterPartyName)
				.append(", BORefId = ").append(this.boRefId)
				.append(", transactionDate = ").append(this.transactionDate)
				.append(", entity = ").append(this.entity).append("]");
		return finalTxnResponse.toString();
	}

}
