/*
 * Narrative-template candidate named NarrativeAdditionalAmount, filtered on its own business type
 * code, with one alias formed by appending Template to that name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateAdditionalAmount extends NarrativeTemplate {

	public NarrativeTemplateAdditionalAmount() {
		super("N009_NARRATIVE_ADDITIONAL_AMOUNT", "NarrativeAdditionalAmount");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeAdditionalAmountTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
