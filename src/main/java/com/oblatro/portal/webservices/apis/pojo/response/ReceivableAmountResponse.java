/*
 * Response payload with a base currency, a total receivable amount and an array of per-entry
 * receivable amount data, alongside whatever ResultData contributes. Amounts are strings and
 * nothing here parses or sums them, so the total is set by the caller and is not derived from the
 * array.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class ReceivableAmountResponse extends ResultData {

	private String baseCurrency;
	private String totalReceivableAmount;
	/**
	 * Kept by reference in the constructor and accessors, so edits to the caller's array show
	 * through here.
	 */
	private ReceivableAmountResponseData[] receivableAmount;

	public ReceivableAmountResponse() {
	}

	/**
	 * @param baseCurrency
	 * @param totalReceivableAmount
	 * @param receivableAmount
	 */
	public ReceivableAmountResponse(String baseCurrency, String totalReceivableAmount,
			ReceivableAmountResponseData[] receivableAmount) {
		this.baseCurrency = baseCurrency;
		this.totalReceivableAmount = totalReceivableAmount;
		this.receivableAmount = receivableAmount;
	}

	public String getBaseCurrency() {
		return baseCurrency;
	}

	public void setBaseCurrency(String baseCurrency) {
		this.baseCurrency = baseCurrency;
	}

	public String getTotalReceivableAmount() {
		return totalReceivableAmount;
	}

	public void setTotalReceivableAmount(String totalReceivableAmount) {
		this.totalReceivableAmount = totalReceivableAmount;
	}

	public ReceivableAmountResponseData[] getReceivableAmount() {
		return receivableAmount;
	}

	public void setReceivableAmount(ReceivableAmountResponseData[] receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each element through its own toString, or null for an unset
		// array.
		return new StringBuilder("ReceivableAmountResponse [")
				.append("baseCurrency=").append(this.baseCurrency)
				.append(", totalReceivableAmount=").append(this.totalReceivableAmount)
				.append(", receivableAmount=").append(Arrays.toString(this.receivableAmount))
				.append("]").toString();
	}
}
