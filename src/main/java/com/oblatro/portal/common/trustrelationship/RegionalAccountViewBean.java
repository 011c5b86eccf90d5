/*
 * Holds one account row for display as six values: account number, amount, currency, abbreviated
 * company name, customer reference and description. Each field starts as null and is set and read
 * only through its plain accessor, with no checks or conversion.
 */
package com.oblatro.portal.common.trustrelationship;

import java.math.BigDecimal;

public class RegionalAccountViewBean {
	private String accountno = null;
	/**
	 * The amount is a BigDecimal, so getAmount returns null until setAmount is called, and callers
	 * must handle that.
	 */
	private BigDecimal amount = null;
	private String currency = null;
	private String compAbbvName = null;
	private String custReference = null;
	private String description = null;
	public String getAccountno() {
		return accountno;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public String getCompAbbvName() {
		return compAbbvName;
	}
	public String getCurrency() {
		return currency;
	}
	public String getCustReference() {
		return custReference;
	}
	public String getDescription() {
		return description;
	}
	public void setAccountno(String accountno) {
		this.accountno = accountno;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public void setCompAbbvName(String compAbbvName) {
		this.compAbbvName = compAbbvName;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setCustReference(String custReference) {
		this.custReference = custReference;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
