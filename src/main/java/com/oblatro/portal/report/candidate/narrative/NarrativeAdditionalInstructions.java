/*
 * Narrative candidate restricted to the type_code resolved from
 * N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS at construction. It exposes the single alias
 * NarrativeAdditionalInstructions in place of the base's empty list.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

@SuppressWarnings("serial")
public class NarrativeAdditionalInstructions extends Narrative {

    public NarrativeAdditionalInstructions() {
        super("N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS", "NarrativeAdditionalInstructions");
    }

    @Override
    public String[] getAliases() {
        Vector aliases = new Vector(1);
        aliases.add("NarrativeAdditionalInstructions");
        return (String[]) aliases.toArray(new String[1]);
    }
}
