/*
 * Contract for account lookups, with a set of string keys that name kinds of account, actions and
 * features. Apart from hasUserAccounts, each query method takes the requesting user and may throw
 * GTPException; several also take a company id and a type or action string. AccountManager reaches
 * an implementation through Turbine using SERVICE_NAME.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface AccountService {
	/**
	 * Key passed to Turbine's getService by AccountManager, so it must match the name under which
	 * an implementation is registered.
	 */
	public static final String SERVICE_NAME = "AccountService";

	/**
	 * Each key's value is the same text as its constant name, so a value read back from a request
	 * or a log matches the identifier exactly.
	 */
	public static final String ACT_INTERNAL_ORDERING = "ACT_INTERNAL_ORDERING";
	public static final String ACT_INTERNAL_BENEFICIARY = "ACT_INTERNAL_BENEFICIARY";
	public static final String CCY_INTERNAL = "CCY_INTERNAL";
	public static final String ACT_EXTERNAL_ORDERING = "ACT_EXTERNAL_ORDERING";
	public static final String ACT_EXTERNAL_BENEFICIARY = "ACT_EXTERNAL_BENEFICIARY";
	public static final String CCY_EXTERNAL = "CCY_EXTERNAL";
	public static final String ACT_EXTERNAL_SAME_BANK_BENEFICIARY = "ACT_EXTERNAL_SAME_BANK_BENEFICIARY";
	public static final String ACT_EXTERNAL_SWIACT_BENEFICIARY = "ACT_EXTERNAL_SWIACT_BENEFICIARY";
	public static final String ACT_BILL_PAYEE = "ACT_BILL_PAYEE";
	public static final String ACT_STATEMENT = "ACT_STATEMENT";
	public static final String SWEEPING = "SWEEPING";
	public static final String BALANCE = "BALANCE";
	public static final String STATEMENT = "STATEMENT";
	public static final String FIX_DEPOSIT = "FIX_DEPOSIT";
	public static final String ACT_LOAN = "ACT_LOAN";
	public static final String CCY_LOAN = "CCY_LOAN";
	public static final String CHEQUE_BOOK = "CHEQUE_BOOK";
	public static final String CORRESPONDENCE = "CORRESPONDENCE";
	public static final String UPLOAD_MT940 = "UPLOAD_MT940";
	public static final String REGIONAL_VIEW = "REGIONAL_VIEW";

	/**
	 * Keys for account categories such as beneficiary, bill and SWIFT accounts, kept apart from
	 * the action keys above.
	 */
	public static final String BENEFICIARY_ACCOUNT = "BENEFICIARY_ACCOUNT";
	public static final String SWIFT_ACCOUNT = "SWIFT_ACCOUNT";
	public static final String AVAILABLE_BILL_ACCOUNT = "AVAILABLE_BILL_ACCOUNT";
	public static final String BILL_ACCOUNT = "BILL_ACCOUNT";
	public static final String OTHER_ACCOUNT = "OTHER_ACCOUNT";
	public static final String BANK_BILL_ACCOUNT = "BANK_BILL_ACCOUNT";
	
	/**
	 * Keys for the balance and transaction alert features.
	 */
	public static final String ACT_BALANCE_ALERT = "ACT_BALANCE_ALERT";
	public static final String ACT_TRANSACTION_ALERT = "ACT_TRANSACTION_ALERT";

	/**
	 * Checks one account number against a user, a company and a type string; the database
	 * implementation below always answers false.
	 */
	public boolean hasAccountPermission(GTPUser user, BigDecimal companyId,
			String type, String accountNumber) throws GTPException;

	/**
	 * The one query that AccountManager.getUserAccounts forwards, returning the whole set of
	 * accounts for the user.
	 */
	public UserAccountSet getUserAccounts(GTPUser user) throws GTPException;

	public ArrayList getAccountsByType(GTPUser user, BigDecimal companyId,
			String type) throws GTPException;

	/**
	 * Same inputs as getAccountsByType plus a currency string that results are to match.
	 */
	public ArrayList getAccounts(GTPUser user, BigDecimal companyId,
			String type, String matchingCurr) throws GTPException;

	public Collection getCurrencies(GTPUser user, String action)
			throws GTPException;

	public ArrayList getBillAccountsUsedBy(GTPUser user) throws GTPException;

	public ArrayList getAvailableBillAccounts(GTPUser user) throws GTPException;

	public List getAccountTypes(GTPUser user, BigDecimal companyId,
			String action) throws GTPException;
	
	/**
	 * Has no parameters and declares no checked exception, unlike the other queries here.
	 */
	public boolean hasUserAccounts();
	
	/**
	 * Takes no user or company, so any filtering is left to the implementation.
	 */
	public List retrieveAccounts() throws GTPException;
}
