/*
 * Report candidate named mixcrossreference and backed by the CrossReference product. It resolves
 * no references, renames no fields, places no permission restriction and changes nothing at
 * execution time.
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
public class MixCrossReference extends Candidate {

	protected MixCrossReference() {
		super("mixcrossreference");
		type = com.oblatro.portal.product.common.CrossReference.class;
		instance = new com.oblatro.portal.product.common.CrossReference();
	}

	@Override
	public String[] getAliases() {
		// Three aliases, matching the array size passed to toArray.
		Vector aliases = new Vector(3);
		aliases.add("mixcrossreference");
		aliases.add("MixCrossReference");
		aliases.add("ProductMixCrossReference");
		return (String[]) aliases.toArray(new String[3]);
	}

	@Override
	public ReferenceField getReference(final String fieldName) {
		// Returning null means no "Reference@field" name resolves on this candidate.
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
