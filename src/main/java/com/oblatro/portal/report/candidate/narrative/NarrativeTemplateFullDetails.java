/*
 * Full-details narrative template candidate, restricted by the parent to rows of its resolved
 * business code and reachable through one Template-suffixed alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateFullDetails extends NarrativeTemplate {

	public NarrativeTemplateFullDetails() {
		super("N009_NARRATIVE_FULL_DETAILS", "NarrativeFullDetails");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeFullDetailsTemplate");
		return (String[])aliases.toArray(new String[1]);
	}
}
