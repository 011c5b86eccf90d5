/*
 * Virtual report candidate for customer accounts, used to filter rather than to map a table of its
 * own. The constructor binds the common CustomerAccount type and a template instance, and
 * getAliases gives the names it is known by. getReference lets a report reach Account fields
 * through an outer join on the account id. Permission is always granted, field names come back
 * unchanged and the execution context is left as it is.
 */
package com.oblatro.portal.report.candidate.systemfeatures;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.candidate.CandidateFactory;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A candidate peer with a virtual table instance of an account object. It doesn't represent a
 * database table and is used only for filtering purposes.
 * 
 */
public class CustomerAccount extends Candidate
{
   // ========================================================================
   // ================================ INIT ==================================
   // ========================================================================

	public CustomerAccount()
	{
		// Registers the candidate under customerAccount, the same string as its first alias.
		super("customerAccount");

		type = com.oblatro.portal.cash.product.ab.common.CustomerAccount.class;
		instance = new com.oblatro.portal.cash.product.ab.common.CustomerAccount();
	}

	// ========================================================================
	// ============================ ABSTRACT METHODS ==========================
	// ========================================================================

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	@Override
	public String[] getAliases()
	{
		List aliases = new ArrayList(2);
		aliases.add("customerAccount");
		aliases.add("CustomerAccount");

		return (String[]) aliases.toArray(new String[2]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	@Override
	public ReferenceField getReference(String rfn)
	{
		ReferenceField ref;

		// The reference name is the text before the first '@' and the column is the text after it,
		// so 'Account@status' gives 'Account' here and 'status' below; input without '@' makes
		// indexOf return -1 and substring throw, so callers must use the 'Reference@column' form.
		String name = rfn.substring(0, rfn.indexOf('@'));

		// Matched case-insensitively, so 'account@status' resolves too; any other reference name
		// falls through to null.
		if (name.equalsIgnoreCase("Account"))
		{
			Candidate account = CandidateFactory.newCandidate("Account");
			Filter filter = new Filter();

			filter.addOuterJoin(Candidate.ACCOUNT_ID, account, Candidate.ACCOUNT_ID, "Account");
			ref =
				new ReferenceField("Account",
					account.getField(new Column(rfn.substring(rfn.indexOf('@') + 1))), account,
					filter);

			return ref;
		}

		return null;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
	 */
	@Override
	public String getTranslatedFieldName(String aName)
	{
		return aName;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(RunData)
	 */
	@Override
	public boolean hasPermission(RunData someRunData)
	{
		return true;
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#updateExecutionContext(RunData, ListDef)
	 */
	@Override
	public void updateExecutionContext(RunData someRunData, ListDef listDef)
	{
		return;
	}
}
