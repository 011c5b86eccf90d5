/*
 * Response payload holding a base currency, a total outstanding amount and an array of per-entry
 * outstanding amount data, alongside whatever ResultData contributes. Amounts are kept as strings,
 * so nothing here parses, converts or sums them. The total is whatever the caller sets and is not
 * derived from the array.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class OutstandingAmountResponse extends ResultData {

	private String baseCurrency;
	private String totalOutstandingAmount;
	/**
	 * Stored and returned by reference in both the constructor and the accessors, so changes made
	 * to the caller's array show through here.
	 */
	private OutstandingAmountResponseData[] outstandingAmount;

	public OutstandingAmountResponse() {
	}

	/**
	 * @param baseCurrency
	 * @param totalOutstandingAmount
	 * @param outstandingAmount
	 */
	public OutstandingAmountResponse(String baseCurrency, String totalOutstandingAmount,
			OutstandingAmountResponseData[] outstandingAmount) {
		this.baseCurrency = baseCurrency;
		this.totalOutstandingAmount = totalOutstandingAmount;
		this.outstandingAmount = outstandingAmount;
	}

	public String getBaseCurrency() {
		return baseCurrency;
	}

	public void setBaseCurrency(String baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	public String getTotalOutstandingAmount() {
		return totalOutstandingAmount;
	}

	public void setTotalOutstandingAmount(String totalOutstandingAmount) {
		this.totalOutstandingAmount = totalOutstandingAmount;
	}

	public OutstandingAmountResponseData[] getOutstandingAmount() {
		return outstandingAmount;
	}

	public void setOutstandingAmount(OutstandingAmountResponseData[] outstandingAmount) {
		this.outstandingAmount = outstandingAmount;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each element through its own toString, and prints null when the
		// array is unset.
		return new StringBuilder("OutstandingAmountResponse [")
				.append("baseCurrency=").append(this.baseCurrency)
				.append(", totalOutstandingAmount=").append(this.totalOutstandingAmount)
				.append(", outstandingAmount=").append(Arrays.toString(this.outstandingAmount))
				.append("]").toString();
	}
}
