/*
 * Candidate for the legacy period of presentation narrative key, built on Narrative and aliased
 * with a Master suffix.
 */
package com.oblatro.portal.report.candidate.narrative;

import java.util.Vector;

public class NarrativeMasterLegacyPeriodOfPresentation extends Narrative {

    public NarrativeMasterLegacyPeriodOfPresentation() {
        // Same key and name pattern as the NarrativeMaster subclasses, but passed to Narrative's
        // constructor instead.
        super("N009_NARRATIVE_LEGACY_PERIOD_OF_PRESENTATION",
                "NarrativeLegacyPeriodOfPresentation");
    }

    @Override
    public String[] getAliases() {
        final Vector<String> aliases = new Vector<String>(1);
        aliases.add("NarrativeLegacyPeriodOfPresentationMaster");
        return aliases.toArray(new String[1]);
    }
}
