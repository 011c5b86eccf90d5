/*
 * Bundles three views of an account-balance result on top of ResultData: one total in a base
 * currency, one total per currency, and one entry per account. The object only holds and prints
 * these; it never checks that the per-currency totals or individual balances add up to the
 * base-currency total.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.Arrays;

public class AccountBalanceInfoResponse extends ResultData {
	
	/**
	 * A single total; null when never set.
	 */
	private AccountBalanceInfoCurrency totalAccountBalanceOnBaseCurrency;

	/**
	 * One entry per currency; order and contents are whatever the caller supplied.
	 */
	private AccountBalanceInfoCurrency[] totalAccountBalanceBasedOnCurrency;

	/**
	 * One entry per account, not grouped or sorted here.
	 */
	private AccountBalanceInfo[] individualAccountBalances;

	public AccountBalanceInfoResponse() {
	}
	
	/**
	 * Stores the arrays by reference, so later changes a caller makes to them show up in this
	 * response, and the getters hand back those same arrays.
	 */
	public AccountBalanceInfoResponse(
			AccountBalanceInfoCurrency totalAccountBalanceOnBaseCurrency,
			AccountBalanceInfoCurrency[] totalAccountBalanceBasedOnCurrency,
			AccountBalanceInfo[] individualAccountBalances) {
		// Runs ResultData's no-argument constructor before the fields are assigned.
		super();
		this.totalAccountBalanceOnBaseCurrency = totalAccountBalanceOnBaseCurrency;
		this.totalAccountBalanceBasedOnCurrency = totalAccountBalanceBasedOnCurrency;
		this.individualAccountBalances = individualAccountBalances;
	}

	/**
	 * @return the totalAccountBalanceOnBaseCurrency
	 */
	public AccountBalanceInfoCurrency getTotalAccountBalanceOnBaseCurrency() {
		return totalAccountBalanceOnBaseCurrency;
	}

	/**
	 * @param totalAccountBalanceOnBaseCurrency
	 *            the totalAccountBalanceOnBaseCurrency to set
	 */
	public void setTotalAccountBalanceOnBaseCurrency(
			AccountBalanceInfoCurrency totalAccountBalanceOnBaseCurrency) {
		this.totalAccountBalanceOnBaseCurrency = totalAccountBalanceOnBaseCurrency;
	}

	/**
	 * @return the totalAccountBalanceBasedOnCurrency
	 */
	public AccountBalanceInfoCurrency[] getTotalAccountBalanceBasedOnCurrency() {
		return totalAccountBalanceBasedOnCurrency;
	}

	/**
	 * @param totalAccountBalanceBasedOnCurrency
	 *            the totalAccountBalanceBasedOnCurrency to set
	 */
	public void setTotalAccountBalanceBasedOnCurrency(
			AccountBalanceInfoCurrency[] totalAccountBalanceBasedOnCurrency) {
		this.totalAccountBalanceBasedOnCurrency = totalAccountBalanceBasedOnCurrency;
	}

	/**
	 * @return the individualAccountBalances
	 */
	public AccountBalanceInfo[] getIndividualAccountBalances() {
		return individualAccountBalances;
	}

	/**
	 * @param individualAccountBalances
	 *            the individualAccountBalances to set
	 */
	public void setIndividualAccountBalances(
			AccountBalanceInfo[] individualAccountBalances) {
		this.individualAccountBalances = individualAccountBalances;
	}

	/**
	 * Arrays.toString prints each element through its own toString, and a null array prints as
	 * "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "AccountBalanceInfoResponse [totalAccountBalanceOnBaseCurrency="
				+ totalAccountBalanceOnBaseCurrency
				+ ", totalAccountBalanceBasedOnCurrency="
				+ Arrays.toString(totalAccountBalanceBasedOnCurrency)
				+ ", individualAccountBalances="
				+ Arrays.toString(individualAccountBalances) + "]";
	}


}
