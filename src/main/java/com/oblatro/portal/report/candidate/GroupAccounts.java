/*
 * Exposes the group-to-account mapping as a list candidate named "group_accounts", backed by
 * AccountGroupMapping. Fields written as "Account@column" resolve through an outer join on
 * account_id to the "account" candidate. The field "convertedAmt" is read from "amt". Access
 * depends on GTPSecurityCheck approving "ab_access" for the user's entities, and no extra filters
 * are added at execution time.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.AccountGroupMapping;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class GroupAccounts extends Candidate {
	private static final String ACCOUNT = "Account";

	protected GroupAccounts() {
		super("group_accounts");
		type = AccountGroupMapping.class;
		instance = new AccountGroupMapping();
	}

	@Override
	public String[] getAliases() {
		List<String> aliases = new ArrayList<>(2);
		aliases.add("group_accounts");
		aliases.add("GroupAccounts");
		return aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(String fieldName) {
		// The reference name is the text before '@'; a name with no '@' makes indexOf return -1,
		// so substring throws StringIndexOutOfBoundsException.
		String referenceName = fieldName
				.substring(0, fieldName.indexOf('@'));

		// Matched case-insensitively, so "account@x" also resolves here; every other reference
		// name returns null.
		if (referenceName.equalsIgnoreCase(ACCOUNT)) {
			Candidate statement = CandidateFactory.newCandidate("account");
			Filter filter = new Filter();
			// The outer join keeps mapping rows that have no matching account row.
			filter.addOuterJoin("account_id", statement, "account_id", ACCOUNT);

			return new ReferenceField(ACCOUNT, statement.getField(new Column(
					fieldName.substring(fieldName.indexOf('@') + 1))),
					statement, filter);
		}
		return null;
	}

	/**
	 * Field translation for product_code specific variations in the DB
	 */
	@Override
	public String getTranslatedFieldName(String fieldName) {
		String returnValue = "";
		// Only "convertedAmt" is renamed; every other name, including null, is returned unchanged.
		if ("convertedAmt".equals(fieldName))
			returnValue = "amt";
		else
			returnValue = fieldName;
		return returnValue;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		GTPAccessControlList acl = ((GTPRunData) runData).getUserAcl();
		return GTPSecurityCheck.hasPermission(acl, "ab_access",
				((GTPUser) runData.getUser()).getEntities());
	}

	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
		// Implementation intentionally left blank
	}
}
