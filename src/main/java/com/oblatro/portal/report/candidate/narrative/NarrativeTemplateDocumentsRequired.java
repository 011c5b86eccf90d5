/*
 * Documents-required narrative template registered as NarrativeDocsRequired; its only alias adds
 * Template, and the parent filters rows by the resolved business code.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeTemplateDocumentsRequired extends NarrativeTemplate {

	public NarrativeTemplateDocumentsRequired() {
		super("N009_NARRATIVE_DOCUMENTS_REQUIRED", "NarrativeDocsRequired");
	}
	
	@Override
	public String[] getAliases() {
		final Vector aliases = new Vector(1);
		aliases.add("NarrativeDocsRequiredTemplate");
		return (String[])aliases.toArray(new String[1]);
	}

}
