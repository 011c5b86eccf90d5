/*
 * Period-of-presentation narrative template; its candidate name NarrativePeriodOfPresentation
 * differs from the class name, and its single alias appends Template to that candidate name.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplatePeriodPresentation extends NarrativeTemplate {

	public NarrativeTemplatePeriodPresentation() {
		super("N009_NARRATIVE_PERIOD_PRESENTATION", "NarrativePeriodOfPresentation");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativePeriodOfPresentationTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
