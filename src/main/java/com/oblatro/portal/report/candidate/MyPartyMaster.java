/*
 * Report candidate named myparty_master and backed by MasterCounterparty. It exposes the master
 * table's fields unchanged, with no references, no permission restriction and no per-request
 * filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * 
 * This candidate defines the common report properties that can be applied to all
 * the Counterparty master tables.
 * 
 */
public class MyPartyMaster extends Candidate {

	public MyPartyMaster() {
		super("myparty_master");
		type = MasterCounterparty.class;
		instance = new MasterCounterparty();
	}

	@Override
	public String[] getAliases() {
		// Two aliases, matching the array size passed to toArray.
		List aliases = new ArrayList(2);
		aliases.add("myparty_master");
		aliases.add("MyPartyMaster");
		return (String[]) aliases.toArray(new String[2]);
	}

	@Override
	public ReferenceField getReference(final String fieldName) {
		// No "Reference@field" name resolves on this candidate.
		return null;
	}

	@Override
	public String getTranslatedFieldName(final String fieldName) {
		return fieldName;
	}

	@Override
	public boolean hasPermission(RunData runData) {
		return true;
	}

	/**
	 * Adds no per-request filters.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
	}

}
