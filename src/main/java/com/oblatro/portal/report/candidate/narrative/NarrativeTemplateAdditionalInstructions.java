/*
 * Specialises the narrative template for additional-instructions narratives: the parent turns the
 * business code into the row filter, and getAliases reports a single Template-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateAdditionalInstructions extends NarrativeTemplate {

	public NarrativeTemplateAdditionalInstructions() {
		super("N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS", "NarrativeAdditionalInstructions");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeAdditionalInstructionsTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
