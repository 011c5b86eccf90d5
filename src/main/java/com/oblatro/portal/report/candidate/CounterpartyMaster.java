/*
 * Report source named "counterparty_master" over MasterCounterparty rows, with no references,
 * unchanged field names, no permission check and no per-request filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class CounterpartyMaster extends Candidate {

	public CounterpartyMaster() {
		super("counterparty_master");
		type = MasterCounterparty.class;
		instance = new MasterCounterparty();
	}

	@Override
	public String[] getAliases() {
		List aliases = new ArrayList(2);
		aliases.add("counterparty_master");
		aliases.add("CounterpartyMaster");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(String aFieldName) {

		// No prefixed field resolves: any "X@y" name gives null.
		return null;
	}

	@Override
	public String getTranslatedFieldName(String aFieldName) {

		return aFieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {

		return true;
	}

	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {

		// Adds no filter, so requests are never narrowed by user.
		return;
	}

}
