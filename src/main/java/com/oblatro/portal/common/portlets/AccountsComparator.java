/*
 * Sorts accounts by the string value of their account ids.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;

import java.util.Comparator;

public class AccountsComparator implements Comparator<Account> {

	/**
	 * Compares account ids as Strings
	 */
	@Override
	public int compare(final Account a1, final Account a2) {
		// The comparison is lexicographic, so "10" sorts before "9".
		return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
	}
}
