/*
 * Report candidate named mixdualcrossreference, backed by the same CrossReference product class as
 * MixCrossReference. It has its own aliases, resolves no references, keeps field names as given
 * and allows every user.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

/**
 * This candidate defines the common report properties that can be applied to all
 * the cross reference logical products.
 * 
 */
public class MixDualCrossReference extends Candidate {

	protected MixDualCrossReference() {
		super("mixdualcrossreference");
		type = com.oblatro.portal.product.common.CrossReference.class;
		instance = new com.oblatro.portal.product.common.CrossReference();
	}

	@Override
	public String[] getAliases() {
		// Three aliases, matching the array size passed to toArray.
		Vector aliases = new Vector(3);
		aliases.add("mixdualcrossreference");
		aliases.add("MixDualCrossReference");
		aliases.add("ProductMixDualCrossReference");
		return (String[]) aliases.toArray(new String[3]);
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
	 * Adds no per-request filters, so only constructor-time state applies.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef) {
	}

}
