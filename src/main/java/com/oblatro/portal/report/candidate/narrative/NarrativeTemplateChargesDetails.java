/*
 * Narrative-template candidate for charges-details narratives; the parent resolves its business
 * code into the row filter, and the class answers to one extra alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateChargesDetails extends NarrativeTemplate {

	public NarrativeTemplateChargesDetails() {
		super("N009_NARRATIVE_CHARGES_DETAILS", "NarrativeChargesDetails");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeChargesDetailsTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
