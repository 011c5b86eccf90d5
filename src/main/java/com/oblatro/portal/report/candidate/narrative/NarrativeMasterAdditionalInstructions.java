/*
 * Master narrative candidate for the additional instructions type, with its own Master-suffixed
 * alias.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterAdditionalInstructions extends NarrativeMaster {

    public NarrativeMasterAdditionalInstructions() {
        // The candidate name and the alias differ only by the Master suffix.
        super("N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS", "NarrativeAdditionalInstructions");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeAdditionalInstructionsMaster");
        return aliases.toArray(new String[1]);
    }
}
